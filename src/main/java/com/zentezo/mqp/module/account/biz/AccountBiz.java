/*
 * Checks account form input and sends account requests to fixed service URLs: password reset, bank
 * card lookup, system messages, binding, deleting and auto-pay setup. Each request method puts its
 * fields in a Gson JsonObject, wraps it with a URL in a RequestEntity, and runs it with an
 * anonymous UIConsumingTask. Methods that take a UICallBack leave the reply to the caller. The
 * others parse the reply, treat head.msgCode 200 as success, and call methods on the activity
 * passed as context, so that context must be of the activity class they cast to. The static check
 * methods signal a broken rule by throwing an Exception whose message is a localized resource
 * string.
 */
package com.zentezo.mqp.module.account.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Account;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.News;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.biz.BaseBiz;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.account.ui.BindingAccountActivity;
import com.zentezo.mqp.module.account.ui.SettingActivity;
import com.zentezo.mqp.module.login.biz.MyClickListener;
import com.zentezo.mqp.common.utils.PasswordUtil;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public class AccountBiz implements BaseBiz<Entity>
{
    /**
     * The BaseBiz methods below return null or do nothing, so nothing reaches this class through
     * the generic interface.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List getList(Entity t)
    {
        return null;
    }

    @Override
    public Entity get(Entity t)
    {
        return null;
    }

    @Override
    public void add(Entity t)
    {
    }

    @Override
    public void delete(Entity t)
    {
    }

    @Override
    public void modify(Entity t)
    {
    }

    @Override
    public void cancel()
    {
    }

    /**
     * 验证手机号码是否已注册
     * 
     * @param oldPhoneNum
     *            :需要验证的手机号码
     * @return boolean:true表示号码已注册，反之未注册
     */
    public static boolean checkPhoneNumberIsRegist(String oldPhoneNum)
    {
        // Returns false for any input, so a caller reads every number as not registered.
        return false;
    }


    /**
     * 验证电费号码是否可用
     * 
     * @throws Exception
     *             捕捉不符合规则的错误信息抛出
     */
    public static void checkNumberAvailable(Context context, String electricityNum, int type)
            throws Exception
    {
        // TextUtils.isEmpty is true for both null and "", so a null number takes this branch and
        // never reaches the matches calls below.
        if (TextUtils.isEmpty(electricityNum))
        {
            String text;
            // Only type 0 uses the electricity wording ("电"); every other type value uses the
            // broadcast TV wording ("广电") in the same message template.
            if (type == 0)
            {
                text = context.getString(R.string.bindingElectricityNumberIsEmptyError, "电");
            }
            else
            {
                text = context.getString(R.string.bindingElectricityNumberIsEmptyError, "广电");
            }
            throw new Exception(text);
        }
        else 
        {
            // For type 0 the number must be exactly 10 digits: "0123456789" passes, "012345678"
            // fails on length, and "01234x6789" fails the digit test.
            if (type == 0)
            {
                // String.matches must match the whole input, so "^[0-9]*" accepts only strings
                // made entirely of digits.
                if (!electricityNum.matches("^[0-9]*") || 10 != electricityNum.length() ) { throw new Exception(
                        context.getString(R.string.bindAccountReeor, "电")); }
            }
            else
            {
                // Any type other than 0 needs digits only, with no length rule, so "7" passes
                // here.
                if (!electricityNum.matches("^[0-9]*"))
                {
                    throw new Exception(context.getString(R.string.bindAccountReeor, "广电"));
                }
            }
        }
    }

    /**
     * 检测旧密码是否可用
     * 
     * @throws Exception
     *             捕捉不符合规则的错误信息抛出
     */
    public static void checkOldPasswordAvailable(Context context, String oldPassword)
            throws Exception
    {
        // Only emptiness is checked; the old password is not compared with anything stored
        // locally.
        if (TextUtils.isEmpty(oldPassword))
        {
            String text = context.getString(R.string.oldPasswordIsEmptyError);
            throw new Exception(text);
        }
    }

    /**
     * 检测第一次输入密码是否可用
     * 
     * @throws Exception
     *             捕捉不符合规则的错误信息抛出
     */
    public static void checkFirstNewPasswordAvailable(Context context, String newPasswordFirst)
            throws Exception
    {
        if (TextUtils.isEmpty(newPasswordFirst))
        {
            String text = context.getString(R.string.newPasswordIsEmptyError);
            throw new Exception(text);
        }
        else
        {
            // The strength rule comes from PasswordUtil.isAvailablePassword, so changing that
            // method changes what this check accepts.
            if (!PasswordUtil.isAvailablePassword(newPasswordFirst)) { throw new Exception(
                    context.getString(R.string.newPasswordISNotAvailableError)); }
        }
    }

    /**
     * 检测第二次输入密码是否可用
     * 
     * @throws Exception
     *             捕捉不符合规则的错误信息抛出
     */
    public static void checkSecondNewPasswordAvailable(Context context, String newPasswordFirst, String newPasswordSecond)
            throws Exception
    {
        if (TextUtils.isEmpty(newPasswordSecond))
        {
            String text = context.getString(R.string.secondNewPasswordIsEmptyError);
            throw new Exception(text);
        }
        else
        {
            // This is an exact, case-sensitive comparison with the first entry; the second entry
            // is not run through the strength rule again.
            if (!newPasswordSecond.equals(newPasswordFirst)) { throw new Exception(
                    context.getString(R.string.newPasswordNotEqualsError)); }
        }
    }


    /**
     * 重置密码
     * 
     * @param phoneNumber
     *            电话号
     * @param newPwd
     *            新密码
     * @param oldPwd
     *            旧密码
     * @param context
     *            上下文
     */
    public static void reSetPassword(final String phoneNumber,final String newPwd , final String oldPwd, final Context context)
    {
        // The body carries the phone number, the new password and the old password as given, with
        // no hashing in this method.
        JsonObject object = new JsonObject();
        object.addProperty("phoneNumber", phoneNumber);
        object.addProperty("password", newPwd);
        object.addProperty("oldPassword", oldPwd);
        // The type field is always 1 for this request.
        object.addProperty("type", 1);
        
        RequestEntity request = new RequestEntity("https://www.mobile-service.example/server/user?method=resetPwd", object);

        // The reply is handled only in callInMain, and context must be a SettingActivity, because
        // it is cast to one on both success and failure.
        new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack()
        {
            @Override
            public void callInMain(String result)
            {
                if (result != null)
                {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResponseEntity<Entity> at runtime so the parser can build the nested head
                    // and body.
                    Type type = new TypeToken<ResponseEntity<Entity>>()
                    {
                    }.getType();
                    ResponseEntity<Entity> responseEntity = JsonParser.json2Object(result, type);

                    RespondHead head = responseEntity.head;
                    
                    if (head != null)
                    {
                        Log.i("dev","22222"+head.msgCode);
                        
                        // On code 200 the activity is told the password was set; any other code
                        // shows the server's message in a dialog with a single ensure button. A
                        // null result or a null head shows nothing.
                        if (200 == head.msgCode)
                        {
                            ((SettingActivity) context).setPasswordSuccess();
                        }
                        else
                        {
                            ((SettingActivity) context).showAlertDialog(null, head.message, context.getString(R.string.ensure),
                                    new MyClickListener(), null, null);
                        }
                    }
                }
            }
        }, context)
        {

            // The task's doCancel and dealWithData hooks do nothing here; all reply handling
            // happens in the callback above.
            @Override
            protected void doCancel()
            {
                
                
            }

            @Override
            protected void dealWithData(RequestEntity requestEntity, ResponseEntity<Entity> response)
            {
               
                
            }
        }.execute(request);

    }
    
    /**
     * 获取银行相关信息
     * 
     * @param phoneNumber
     *            电话号
     * @param context
     *            上下文
     */
    public void getBankInfo(String phoneNumber, final Context context)
    {
        JsonObject object = new JsonObject();
        object.addProperty("phoneNumber", phoneNumber);
        
        // Uses the same getBankCard endpoint as checkBank, but this method parses the reply itself
        // instead of handing it to a caller.
        RequestEntity requestEntity = new RequestEntity("https://www.mobile-service.example/server/pay?method=getBankCard", object);
        
        new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack()
        {
            @Override
            public void callInMain(String result)
            {
                if (result != null)
                {
                    // The reply is parsed as ResponseEntity<Account> even though the task is typed
                    // with Entity, because the callback works from the raw result string.
                    Type type = new TypeToken<ResponseEntity<Account>>()
                    {
                    }.getType();
                    ResponseEntity<Account> responseEntity = JsonParser.json2Object(result, type);

                    RespondHead head = responseEntity.head;
                    
                    if (head != null)
                    {
                        Log.i("dev","22222"+head.msgCode);
                        
                        if (200 == head.msgCode)
                        {
                            Account account = responseEntity.body;
                            // A success reply with no body changes nothing on screen; otherwise
                            // the SettingActivity receives the account's bankCode.
                            if (null != account)
                            {
                                ((SettingActivity) context).setBanText(account.bankCode);
                            }
                        }
                        else
                        {
                            ((SettingActivity) context).showAlertDialog(null, head.message, context.getString(R.string.ensure),
                                    new MyClickListener(), null, null);
                        }
                    }
                }
            }
        }, context)
        {

            @Override
            protected void doCancel()
            {
                
                
            }

            @Override
            protected void dealWithData(RequestEntity requestEntity, ResponseEntity<Entity> response)
            {
               
                
            }
        }.execute(requestEntity);

    }
    
    
    /**
     * 获取系统消息
     * 
     * @param phoneNumber
     *            电话号
     * @param id
     *            id号
     * @param context
     *            上下文
     */
    public void getSysNews(String phoneNumber, final int id, final Context context)
    {
        JsonObject object = new JsonObject();
        // Each call asks for at most 10 messages.
        object.addProperty("resultSize", 10);
        object.addProperty("phoneNumber", phoneNumber);
        // The id is sent as a number; callers pass -1 for the first load.
        object.addProperty("id", id);
        
        RequestEntity requestEntity = new RequestEntity("https://www.mobile-service.example/server/user?method=getSysMessages", object);
        
        new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack()
        {
            @Override
            public void callInMain(String result)
            {
                if (result != null)
                {
                    Type type = new TypeToken<ResponseEntity<News>>()
                    {
                    }.getType();
                    ResponseEntity<News> responseEntity = JsonParser.json2Object(result, type);

                    RespondHead head = responseEntity.head;
                    
                    if (head != null)
                    {
                        Log.i("dev","22222"+head.msgCode);
                        
                        if (200 == head.msgCode)
                        {
                            News newsList = responseEntity.body;

                            if (null != newsList)
                            {
                                // An id of -1 fills the list through initList; any other id goes
                                // to initListDown, so the same request serves both the first load
                                // and later loads.
                                if (-1 == id)
                                {
                                    ((SettingActivity) context).initList(newsList.list);
                                }
                                else
                                {
                                    ((SettingActivity) context).initListDown(newsList.list);
                                }
                            }
                        }
                        else
                        {
                            ((SettingActivity) context).showAlertDialog(null, head.message, context.getString(R.string.ensure),
                                    new MyClickListener(), null, null);
                        }
                    }
                }
            }
        }, context)
        {

            @Override
            protected void doCancel()
            {
                
                
            }

            @Override
            protected void dealWithData(RequestEntity requestEntity, ResponseEntity<Entity> response)
            {
               
                
            }
        }.execute(requestEntity);

    }
    
    
    /**
     * 重置电费账户
     * 
     * @param factory
     *            创建请求的工厂
     * @param context
     *            上下文
     * @param updatetype
     *            添加或修改类型
     * @param callBack
     *            接口回调
     */
    public void resetElecAccount(RequestEntityFactory factory, Context context, int updatetype, UICallBack callBack)
    {
        JsonObject object = new JsonObject();
        object.addProperty("phoneNumber", factory.phoneNumber);
        object.addProperty("userNumber", factory.userNumber);
        // Only updatetype 0 sends oldNumber. For example, updatetype 1 sends just phoneNumber and
        // userNumber.
        if (updatetype == 0)
        {
            object.addProperty("oldNumber", factory.oldNumber);
        }
        RequestEntity requestEntity = new RequestEntity("https://www.mobile-service.example/server/elec?method=bind", object);
        
        // The reply goes straight to the caller's callBack, and dealWithData does nothing, so the
        // caller must parse the response and check its code.
        new UIConsumingTask<ResponseEntity<Entity>>(callBack, context)
        {
            @Override
            protected void doCancel()
            {

            }

            @Override
            protected void dealWithData(RequestEntity request, ResponseEntity<Entity> response)
            {
            }

        }.execute(requestEntity);
    }

    /**
     * 重置广电账户
     * 
     * @param factory
     *            创建请求的工厂
     * @param context
     *            上下文
     * @param callBack
     *            接口回调
     */

    public void resetTvAccount(RequestEntityFactory factory,Context context, UICallBack callBack)
    {
        JsonObject object = new JsonObject();
        object.addProperty("phoneNumber", factory.phoneNumber);
        object.addProperty("serviceCode", factory.serviceCode);
        object.addProperty("number", factory.number);
        object.addProperty("bindType", factory.bindType);
        // oldNumber is added only when bindType is 2; the bindType value itself is always sent.
        if (factory.bindType == 2)
        {
            object.addProperty("oldNumber", factory.oldNumber);
        }
        RequestEntity requestEntity = new RequestEntity("https://www.mobile-service.example/server/guangdian?method=bind", object);
        new UIConsumingTask<ResponseEntity<Entity>>(callBack, context)
        {
            @Override
            protected void doCancel()
            {

            }

            @Override
            protected void dealWithData(RequestEntity request, ResponseEntity<Entity> response)
            {
            }

        }.execute(requestEntity);
    }
    
    
    
    /**
     * 删除账户
     * 
     * @param factory
     *            创建请求的工厂
     * @param context
     *            上下文
     * @param typeNum
     *            1,删除的是广电账户,其他,删除电费账户
     * 
     */
    public void deleteAcoount(final RequestEntityFactory factory, final Context context, final int typeNum)
    {
        JsonObject object = new JsonObject();
        object.addProperty("phoneNumber", factory.phoneNumber);
        object.addProperty("userNumber", factory.userNumber);
        RequestEntity requestEntity = null;
        // typeNum 1 sends serviceCode to the broadcast TV delete endpoint; any other value sends
        // only the phone and user numbers to the electricity delete endpoint.
        if (typeNum == 1)
        {
            object.addProperty("serviceCode", factory.serviceCode);
            requestEntity = new RequestEntity("https://www.mobile-service.example/server/guangdian?method=deleteUserNumber", object);
        }
        else 
        {
            requestEntity = new RequestEntity("https://www.mobile-service.example/server/elec?method=deleteUser", object);
        }
        
        new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack()
        {
            @Override
            public void callInMain(String result)
            {
                if (result != null)
                {
                    Type type = new TypeToken<ResponseEntity<Entity>>()
                    {
                    }.getType();
                    ResponseEntity<Entity> request = JsonParser.json2Object(result, type);

                    RespondHead head = request.head;
                    if (head != null)
                    {
                        Log.i("dev","22222"+head.msgCode);
                        // On success the local record is removed first, then the
                        // BindingAccountActivity is told, so context must be that activity. On
                        // failure context is only cast to BaseActivity to show the server message.
                        if (200 == head.msgCode)
                        {
                            // Only typeNum 0 maps to local type 0. Any other value, including 1,
                            // maps by serviceCode: "JNGD" gives 1, "LYGD" gives 2, and anything
                            // else, null included, gives 3.
                            int accounType = 0;

                            if (typeNum == 0)
                            {
                                accounType = 0;
                            }
                            else
                            {
                                if ("JNGD".equals(factory.serviceCode))
                                {
                                    accounType = 1;
                                }
                                else if ("LYGD".equals(factory.serviceCode))
                                {
                                    accounType = 2;
                                }
                                else
                                {
                                    accounType = 3;
                                }

                            }
                            // The local account is deleted only after the server returns 200,
                            // keyed by phone number, user number and the derived type.
                            LoginDao.getInstance().deleteAccountByPhoneAndType(context, factory.phoneNumber, factory.userNumber,
                                    accounType);
                            ((BindingAccountActivity) context).reSetSuccess();
                        }

                        else
                        {
                            ((BaseActivity) context).showAlertDialog(null, head.message, context.getString(R.string.ensure),
                                    new MyClickListener(), null, null);
                        }
                    }

                }
            }
        }, context)
        {
            @Override
            protected void doCancel()
            {

            }

            @Override
            protected void dealWithData(RequestEntity request, ResponseEntity<Entity> response)
            {
                
            }

        }.execute(requestEntity);
    }

    /**
     * 自动扣费设置
     * 
     * @param factory
     *            创建请求的工厂
     * @param context
     *            上下文
     * @param callBack
     *            接口回调
     */
    public void autoPaySet (final RequestEntityFactory factory, Context context,UICallBack callBack)
    {
        JsonObject object = new JsonObject();
        object.addProperty("userNumber", factory.userNumber);
        object.addProperty("phoneNumber", factory.phoneNumber);
        // payType is copied from the factory unchanged, and the caller's callBack gets the raw
        // reply.
        object.addProperty("payType", factory.payType);

        RequestEntity requestEntity = new RequestEntity("https://www.mobile-service.example/server/elec?method=autoPaySet", object);
        
        new UIConsumingTask<ResponseEntity<Entity>>(callBack, context)
        {
            @Override
            protected void doCancel()
            {

            }

            @Override
            protected void dealWithData(RequestEntity request, ResponseEntity<Entity> response)
            {
                
            }

        }.execute(requestEntity);
    }
    
    
    /**
     * 查询用户银行签约信息
     * 
     * @param factory
     *            创建请求的工厂
     * @param context
     *            上下文
     * 
     */
    
    public void checkBank (final RequestEntityFactory factory, Context context,UICallBack callBack)
    {
        JsonObject object = new JsonObject();
        object.addProperty("phoneNumber", factory.phoneNumber);

        // Sends the same request as getBankInfo, but the reply goes to the caller's callBack, so
        // no SettingActivity is needed.
        RequestEntity requestEntity = new RequestEntity("https://www.mobile-service.example/server/pay?method=getBankCard", object);
        
        new UIConsumingTask<ResponseEntity<Entity>>(callBack, context)
        {
            @Override
            protected void doCancel()
            {

            }

            @Override
            protected void dealWithData(RequestEntity request, ResponseEntity<Entity> response)
            {
                
            }

        }.execute(requestEntity);
    }
}
