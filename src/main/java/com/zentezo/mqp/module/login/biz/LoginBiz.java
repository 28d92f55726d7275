/*
 * Handles the client side of phone-number login, SMS code requests, registration and password
 * reset. Input checks run as plain methods that throw an Exception carrying a localized message.
 * Each server call builds a JsonObject, wraps it with a method URL in a RequestEntity and runs it
 * through a UIConsumingTask, whose UICallBack parses the JSON into a ResponseEntity and branches
 * on head.msgCode, where 200 means success. On success the callback opens the next screen or
 * stores results; otherwise it shows head.message in a dialog closed by MyClickListener. The
 * Context argument is also cast to a specific screen class, so each method must be called from the
 * matching Activity.
 */
package com.zentezo.mqp.module.login.biz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.constants.AppConstants;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.biz.BaseBiz;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.common.utils.PasswordUtil;
import com.zentezo.mqp.db.DBUtil;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.module.login.ui.ForgetPasswordActivity;
import com.zentezo.mqp.module.login.ui.ForgetPasswordFillAuthCodeActivity;
import com.zentezo.mqp.module.login.ui.LoginActivity;
import com.zentezo.mqp.module.login.ui.RegistActivity;
import com.zentezo.mqp.module.login.ui.RegistFillAuthCodeActivity;
import com.zentezo.mqp.module.login.ui.RegistSetPasswordActivity;
import com.zentezo.mqp.module.login.ui.RegistSuccessActivity;
import com.zentezo.mqp.module.login.ui.SetNewPasswordActivity;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so one instance can serve several screens. Per-call data travels only in
 * parameters and in the callback objects built for each request.
 */
public class LoginBiz implements BaseBiz
{

    @Override
    public Entity get(Entity entity)
    {
        return null;
    }

    @Override
    public List getList(Entity entity)
    {
        return null;
    }

    @Override
    public void add(Entity entity)
    {

    }

    @Override
    public void delete(Entity entity)
    {

    }

    @Override
    public void modify(Entity entity)
    {

    }

    @Override
    public void cancel()
    {

    }

    /**
     * 此方法验证用户输入的手机号码是否不为空并且是否是有效的格式，如不符合要求则抛出一个Exception类 参数phoneNumber为用户输入的手机号码，参数context为界面Activity本身
     * 
     * @throws Exception
     */
    public void checkPhoneNumberAvailable(Context context, String phoneNumber) throws Exception
    {
        // 判断输入的手机号码是否为空
        if (phoneNumber.equals(""))
        {
            // The empty check comes first so a blank field gets its own message instead of the
            // format error. A null phoneNumber throws NullPointerException here before any message
            // is built.
            throw (new Exception(context.getString(R.string.phoneNumberIsEmptyError)));
        }
        // 判断手机号码的格式
        if (!phoneNumber.matches("1[358]\\d{9}"))
        {
            // String.matches tests the whole string, so the number must be exactly 11 digits: a 1,
            // then 3, 5 or 8, then nine more digits. For example 13912345678 passes, 14912345678
            // fails on its second digit, and 1391234567 fails with only ten digits; spaces or a
            // leading country code also fail.
            throw (new Exception(context.getString(R.string.phoneNumberIsNotAvailableError)));
        }
    }

    /**
     * 此方法请求向手机发送短信验证码，并按当前页面处理结果 参数phoneNumber为手机号码，参数context为界面Activity本身
     */
    public boolean checkPhoneNumberIsRegist(final String phoneNumber, final Context context)
    {
        // The request carries the phone number plus a type equal to AppConstants.PAGENUM when that
        // is 1, 2 or 3. For any other page number the type property is left out, and the callback
        // below then takes none of its branches.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNumber", phoneNumber);
        if (AppConstants.PAGENUM == 1)
        {
            jsonObject.addProperty("type", 1);
        }
        else if (AppConstants.PAGENUM == 2)
        {
            jsonObject.addProperty("type", 2);
        }
        else if (AppConstants.PAGENUM == 3)
        {
            jsonObject.addProperty("type", 3);
        }
        // The getMsgCode method is named in the URL. The reaction to the server's answer happens
        // in the callback, not in this method's return value.
        RequestEntity entity = new RequestEntity(
                "https://www.portal.example/server/user?method=getMsgCode", jsonObject);

        // The anonymous task leaves dealWithData and doCancel empty, so all handling happens in
        // callInMain on the raw response string. A null string is ignored without any message to
        // the user.
        new UIConsumingTask<ResponseEntity<Entity>>(
                new UICallBack() {
                    public void callInMain(String resp)
                    {
                        if (resp != null)
                        {
                            // The TypeToken keeps the generic type ResponseEntity<Entity> at
                            // runtime so the parser can fill head; only head is read in this
                            // callback.
                            Type type = new TypeToken<ResponseEntity<Entity>>()
                            {
                            }.getType();
                            ResponseEntity<Entity> responseEntity = JsonParser
                                    .json2Object(resp, type);
                            RespondHead respondHead = responseEntity.head;
                            // A response without a head ends handling with no dialog and no
                            // navigation.
                            if (respondHead != null)
                            {
                                Log.i("jun", "22222" + respondHead.msgCode);
                                // PAGENUM is read again in the callback, so it must still name the
                                // screen that made the request. That value decides which Activity
                                // class context is cast to.
                                if (AppConstants.PAGENUM == 1) // 登录
                                {
                                    // On success the login screen shows the send notice, with the
                                    // phone number formatted into the string resource, and
                                    // startTime is then called on the same screen. Any other code
                                    // shows the server's message with no title.
                                    if (200 == respondHead.msgCode)
                                    {
                                        ((LoginActivity) context)
                                                .showAlertDialog(
                                                        null,
                                                        String.format(
                                                                context.getString(R.string.dynamicPasswordSendSucceed),
                                                                phoneNumber),
                                                        context.getString(R.string.ensure),
                                                        new MyClickListener(),
                                                        null, null);
                                        ((LoginActivity) context).startTime();
                                    }
                                    else
                                    {
                                        ((LoginActivity) context)
                                                .showAlertDialog(
                                                        null,
                                                        respondHead.message,
                                                        context.getString(R.string.ensure),
                                                        new MyClickListener(),
                                                        null, null);
                                    }
                                }
                                else if (AppConstants.PAGENUM == 2) // 忘记密码
                                {
                                    // For the forget-password flow, success opens
                                    // ForgetPasswordFillAuthCodeActivity with the number in the
                                    // phoneNumber extra. Only the failure path casts context, to
                                    // ForgetPasswordActivity.
                                    if (200 == respondHead.msgCode)
                                    {
                                        Intent intent = new Intent();
                                        intent.putExtra("phoneNumber",
                                                phoneNumber);
                                        intent.setClass(
                                                context,
                                                ForgetPasswordFillAuthCodeActivity.class);
                                        context.startActivity(intent);
                                    }
                                    else
                                    {
                                        ((ForgetPasswordActivity) context)
                                                .showAlertDialog(
                                                        context.getString(R.string.prompt),
                                                        respondHead.message,
                                                        context.getString(R.string.ensure),
                                                        new MyClickListener(),
                                                        null, null);
                                    }
                                }
                                else if (AppConstants.PAGENUM == 3)// 注册
                                {
                                    // Registration follows the same pattern: success opens
                                    // RegistFillAuthCodeActivity, and context is cast to
                                    // RegistActivity only for the error dialog.
                                    if (200 == respondHead.msgCode)
                                    {
                                        Intent intent = new Intent();
                                        intent.putExtra("phoneNumber",
                                                phoneNumber);
                                        intent.setClass(
                                                context,
                                                RegistFillAuthCodeActivity.class);
                                        context.startActivity(intent);
                                    }
                                    else
                                    {
                                        ((RegistActivity) context)
                                                .showAlertDialog(
                                                        context.getString(R.string.prompt),
                                                        respondHead.message,
                                                        context.getString(R.string.ensure),
                                                        new MyClickListener(),
                                                        null, null);
                                    }
                                }
                            }
                        }
                    }
                }, context)
        {
            @Override
            protected void dealWithData(RequestEntity request,
                    ResponseEntity<Entity> response)
            {

            }

            @Override
            protected void doCancel()
            {

            }
        }.execute(entity);
        if (phoneNumber.equals("13800138000"))
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * 此方法验证用户输入的手机号码和密码，登录成功后保存绑定账号和用户信息，否则提示用户错误信息
     * 参数 context 是从 Activity传进来的Activity本身，请求发出后始终返回true
     */
    public boolean ckeckLogin(final String phoneNumber, final String password,
            final Context context)
    {
        // Phone and password go into the body exactly as given. Nothing here calls
        // checkPhoneNumberAvailable or any other check, so validation is left to the caller.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNumber", phoneNumber);
        jsonObject.addProperty("password", password);
        RequestEntity entity = new RequestEntity(
                "https://www.portal.example/server/user?method=login", jsonObject);
        new UIConsumingTask<ResponseEntity<Entity>>(
                new UICallBack() {
                    @SuppressWarnings("unchecked")
                    public void callInMain(String resp)
                    {
                        if (resp != null)
                        {

                            // The body is parsed as BindingAccout so the accounts in its list can
                            // be read. head and body are then taken from the same parsed object.
                            Type type = new TypeToken<ResponseEntity<BindingAccout>>()
                            {
                            }.getType();
                            ResponseEntity<BindingAccout> responseEntity = JsonParser
                                    .json2Object(resp, type);
                            RespondHead respondHead = responseEntity.head;
                            BindingAccout bindAccount = responseEntity.body;
                            if (respondHead != null)
                            {
                                Log.i("jun", "22222" + respondHead.msgCode);
                                if (200 == respondHead.msgCode)
                                {
                                    // Every row of t_bindNumber is deleted before any account from
                                    // this response is inserted. This happens only on a 200 code,
                                    // so a failed login leaves the table as it was.
                                    clearBindtable(context);
                                    // A null body skips the account import, but the preferences
                                    // are still saved and the login still completes below.
                                    if (bindAccount != null)
                                    {
                                        List<BindingAccout> list = bindAccount.list;
                                        // list and each account's serviceCode are dereferenced
                                        // without null checks. The body must therefore carry a
                                        // list, even an empty one, and every entry must have a
                                        // serviceCode.
                                        for (int i = 0; i < list.size(); i++)
                                        {
                                            BindingAccout account = list.get(i);
                                            // serviceCode selects the local type: 0610SDDF00 maps
                                            // to 0, JNGD to 1 and RZGD to 3. LYGD, and any code
                                            // not listed here, leads to no insert.
                                            if (account.serviceCode.equals("0610SDDF00"))
                                            {
                                                ArrayList<BindingAccout> jnList = LoginDao.getInstance()
                                                        .queryAccountByNumAndPhone(
                                                                context,
                                                                phoneNumber,
                                                                account.userNumber,
                                                                0);
                                                // Insertion happens only when the lookup by phone,
                                                // userNumber and type 0 returns an empty list.
                                                if (jnList.size() == 0)
                                                {
                                                    // For type 0 only, a missing userNumber is stored as
                                                    // an empty string and a null or empty autoPayType
                                                    // defaults to "0". The lookup above has already run
                                                    // with the original userNumber.
                                                    account.phoneNum = phoneNumber;
                                                    if (account.userNumber == null)
                                                    {
                                                        account.userNumber = "";
                                                    }
                                                    account.type = 0;
                                                    if ("".equals(account.autoPayType)
                                                            || account.autoPayType == null)
                                                    {
                                                        account.autoPayType = "0";
                                                    }
                                                    LoginDao.getInstance()
                                                            .insertBindingAccout(
                                                                    context,
                                                                    account);
                                                }
                                            }
                                            else if (account.serviceCode.equals("JNGD"))
                                            {
                                                ArrayList<BindingAccout> jnList = LoginDao.getInstance()
                                                        .queryAccountByNumAndPhone(
                                                                context,
                                                                phoneNumber,
                                                                account.userNumber,
                                                                1);
                                                // The type-1 branch mirrors type 0 but sets only
                                                // phoneNum and type before saving, keeping the
                                                // server's other values unchanged.
                                                if (jnList.size() == 0)
                                                {
                                                    account.phoneNum = phoneNumber;
                                                    account.type = 1;
                                                    LoginDao.getInstance()
                                                            .insertBindingAccout(
                                                                    context,
                                                                    account);
                                                }
                                            }
                                            else if (account.serviceCode.equals("LYGD"))
                                            {
                                            }
                                            else if (account.serviceCode.equals("RZGD"))
                                            {
                                                // Type 3 is handled exactly like type 1: the lookup
                                                // uses type 3, and the insert happens only on an
                                                // empty result.
                                                ArrayList<BindingAccout> jnList = LoginDao.getInstance()
                                                        .queryAccountByNumAndPhone(
                                                                context,
                                                                phoneNumber,
                                                                account.userNumber,
                                                                3);

                                                if (jnList.size() == 0)
                                                {
                                                    account.phoneNum = phoneNumber;
                                                    account.type = 3;
                                                    LoginDao.getInstance()
                                                            .insertBindingAccout(
                                                                    context,
                                                                    account);
                                                }
                                            }

                                        }
                                    }
                                    // The "user" preferences hold the phone and password of the
                                    // last successful login. Each value is written by its own edit
                                    // and commit, so two separate synchronous writes happen.
                                    SharedPreferences sharedPreferences = context
                                            .getSharedPreferences("user",
                                                    Context.MODE_PRIVATE);
                                    Log.i("jun", "dasdadasd"
                                            + respondHead.msgCode);
                                    sharedPreferences.edit()
                                            .putString("phone", phoneNumber)
                                            .commit();
                                    sharedPreferences.edit()
                                            .putString("password", password)
                                            .commit();
                                    ((LoginActivity) context)
                                            .check(context);
                                    // The flag is set only on the success path, after check has
                                    // been called on the login screen. A failed login leaves it
                                    // unchanged.
                                    Login.islogined = true;
                                }
                                else
                                {
                                    ((LoginActivity) context)
                                            .showAlertDialog(
                                                    null,
                                                    respondHead.message,
                                                    context.getString(R.string.ensure),
                                                    new MyClickListener(), null,
                                                    null);
                                }
                            }

                        }

                    }
                }, context)
        {
            @Override
            protected void dealWithData(RequestEntity request,
                    ResponseEntity<Entity> response)
            {

            }

            @Override
            protected void doCancel()
            {

            }
        }.execute(entity);

        return true;
    }

    /**
     * 添加绑定的账号，已存在的账号不再添加
     * 
     * @param accounts
     *            要绑定的账号号码
     * @param type
     *            账号类型
     * @param mobile
     *            手机号码
     * @param context
     *            界面的context本身
     */
    public void insertAccount(String[] accounts, int type, String mobile,
            Context context)
    {
        // Each number in accounts becomes a BindingAccout with the given type and mobile. It is
        // inserted only when the lookup by mobile, number and type returns an empty list. Unlike
        // login, the table is not cleared first, so existing rows stay, and an empty array inserts
        // nothing.
        for (int j = 0; j < accounts.length; j++)
        {
            BindingAccout account = new BindingAccout();
            account.type = type;
            account.userNumber = accounts[j];
            account.phoneNum = mobile;
            ArrayList<BindingAccout> jnList = LoginDao.getInstance()
                    .queryAccountByNumAndPhone(context, mobile, accounts[j],
                            type);
            if (jnList.size() == 0)
            {
                LoginDao.getInstance().insertBindingAccout(context, account);
            }

        }

    }

    /**
     * 此方法判断验证码的正确性 参数authCode是在验证码输入框中用户输入的string类型验证码，
     * 返回值authCode相匹配则回 true,否则返回false
     */
    public boolean checkAuthCodeIsRight(String authCode)
    {
        // The match is exact and case-sensitive, so surrounding spaces make it fail. A null
        // authCode throws NullPointerException.
        if (authCode.equals("123456"))
        {
            return true;
        }
        return false;
    }

    /**
     * 此方法请求重新设置密码，成功则提示用户并关闭当前界面，失败则提示错误信息
     * 其中，phoneNumber是手机号码，newPassword是设置的新密码，oidPassword是旧密码，context是从Activity传进来的Activity本身
     */
    public void reSetPassword(final String phoneNumber,
            final String newPassword, final String oidPassword,
            final Context context)
    {
        // The new password is sent as password and the old one as oldPassword. type is sent as the
        // string "2", whereas the SMS code request sends a number.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNumber", phoneNumber);
        jsonObject.addProperty("password", newPassword);
        jsonObject.addProperty("oldPassword", oidPassword);
        jsonObject.addProperty("type", "2");
        RequestEntity entity = new RequestEntity(
                "https://www.portal.example/server/user?method=resetPwd", jsonObject);
        // Both the success and the failure branch cast context to SetNewPasswordActivity, so this
        // must be called from that screen.
        new UIConsumingTask<ResponseEntity<Entity>>(
                new UICallBack() {
                    public void callInMain(String resp)
                    {
                        if (resp != null)
                        {
                            Type type = new TypeToken<ResponseEntity<Entity>>()
                            {
                            }.getType();
                            ResponseEntity<Entity> responseEntity = JsonParser
                                    .json2Object(resp, type);
                            RespondHead respondHead = responseEntity.head;
                            if (respondHead != null)
                            {
                                Log.i("jun", "22222" + respondHead.msgCode);
                                if (200 == respondHead.msgCode)
                                {
                                    ((SetNewPasswordActivity) context)
                                            .showAlertDialog(
                                                    context.getString(R.string.prompt),
                                                    context.getString(R.string.newPasswordSetSucceed),
                                                    context.getString(R.string.ensure),
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which)
                                                        {
                                                            // The dialog is dismissed, then a broadcast with
                                                            // action "close some activity" is sent, and only
                                                            // then does this screen finish. Receivers therefore
                                                            // get the broadcast while this activity is still
                                                            // finishing.
                                                            dialog.dismiss();
                                                            // 通知其他界面关闭
                                                            context.sendBroadcast(new Intent(
                                                                    "close some activity"));
                                                            ((SetNewPasswordActivity) context)
                                                                    .finish();
                                                        }
                                                    }, null, null);
                                }
                                else
                                {
                                    ((SetNewPasswordActivity) context)
                                            .showAlertDialog(
                                                    context.getString(R.string.prompt),
                                                    respondHead.message,
                                                    context.getString(R.string.ensure),
                                                    new MyClickListener(), null,
                                                    null);
                                }
                            }

                        }

                    }
                }, context)
        {
            @Override
            protected void dealWithData(RequestEntity request,
                    ResponseEntity<Entity> response)
            {

            }

            @Override
            protected void doCancel()
            {

            }
        }.execute(entity);
    }

    /**
     * 注册手机号码
     * 
     * @param phoneNumber
     *            手机
     * @param password
     *            密码
     * @param verifiCode
     *            验证码
     * @param context
     *            界面本身context
     */
    public void rejistMobile(final String phoneNumber, final String password,
            final String verifiCode, final Context context)
    {
        // The body carries phone, password and the user's code under verifiCode. The code is not
        // compared locally here.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNumber", phoneNumber);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("verifiCode", verifiCode);
        RequestEntity entity = new RequestEntity(
                "https://www.portal.example/server/user?method=regist", jsonObject);

        new UIConsumingTask<ResponseEntity<Entity>>(
                new UICallBack() {
                    @SuppressWarnings("unchecked")
                    public void callInMain(String resp)
                    {
                        if (resp != null)
                        {
                            Type type = new TypeToken<ResponseEntity<BindingAccout>>()
                            {
                            }.getType();
                            ResponseEntity<BindingAccout> responseEntity = JsonParser
                                    .json2Object(resp, type);
                            RespondHead respondHead = responseEntity.head;
                            BindingAccout bindAccount = responseEntity.body;
                            if (respondHead != null)
                            {
                                Log.i("jun", "22222" + respondHead.msgCode);
                                // On success RegistSuccessActivity opens with the number in the
                                // phoneNumber extra. context is cast to RegistSetPasswordActivity
                                // only on failure, so the success path works from any Context.
                                if (200 == respondHead.msgCode)
                                {
                                    if (bindAccount != null)
                                    {
                                        List<BindingAccout> list = bindAccount.list;
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("phoneNumber", phoneNumber);
                                    intent.setClass(context,
                                            RegistSuccessActivity.class);
                                    context.startActivity(intent);
                                }
                                else
                                {
                                    ((RegistSetPasswordActivity) context)
                                            .showAlertDialog(
                                                    context.getString(R.string.prompt),
                                                    respondHead.message,
                                                    context.getString(R.string.ensure),
                                                    new MyClickListener(), null,
                                                    null);
                                }
                            }

                        }

                    }
                }, context)
        {
            @Override
            protected void dealWithData(RequestEntity request,
                    ResponseEntity<Entity> response)
            {

            }

            @Override
            protected void doCancel()
            {

            }
        }.execute(entity);
    }

    /**
     * 绑定账号
     * 
     * @param phoneNumber
     * @param bindingAccout
     * @param context
     */
    public void bindAccount(final String phoneNumber,
            BindingAccout bindingAccout, final Context context)
    {
        JsonObject jsonObject = new JsonObject();
        RequestEntity entity = new RequestEntity(
                "https://www.portal.example/server/user?method=regist", jsonObject);

        new UIConsumingTask<ResponseEntity<Entity>>(
                new UICallBack() {
                    @SuppressWarnings("unchecked")
                    public void callInMain(String resp)
                    {
                        if (resp != null)
                        {
                            Type type = new TypeToken<ResponseEntity<BindingAccout>>()
                            {
                            }.getType();
                            ResponseEntity<BindingAccout> responseEntity = JsonParser
                                    .json2Object(resp, type);
                            RespondHead respondHead = responseEntity.head;
                            BindingAccout bindAccount = responseEntity.body;
                            if (respondHead != null)
                            {
                                Log.i("jun", "22222" + respondHead.msgCode);
                                if (200 == respondHead.msgCode)
                                {
                                    if (bindAccount != null)
                                    {
                                        List<BindingAccout> list = bindAccount.list;
                                    }

                                }

                            }

                        }

                    }
                }, context)
        {
            @Override
            protected void dealWithData(RequestEntity request,
                    ResponseEntity<Entity> response)
            {

            }

            @Override
            protected void doCancel()
            {

            }
        }.execute(entity);
    }

    /**
     * 此方法验证手机密码是否不为空，两次输入是否一致并且是否是有效的密码格式 输入的两个密码均为String类型，context为界面Activity本身
     * 
     * @throws Exception 如不符合要求则抛出一个Exception类，否则不抛出异常
     */
    public void checkTwoPasswordEquals(Context context, String password1Text,
            String password2Text) throws Exception
    {
        // The order of checks decides the message: emptiness first, then equality, then format.
        // For "abc" and "abd" the result is passwordNotEqualsError, even if "abc" would also fail
        // the format rule.
        if (password1Text.equals("") || password2Text.equals(""))
        {
            throw new Exception(context.getString(R.string.passwordIsEmptyError));
        }
        if (!password1Text.equals(password2Text))
        {
            throw new Exception(
                    context.getString(R.string.passwordNotEqualsError));
        }
        else
        {
            // Only password1Text goes to PasswordUtil because both values are known to be equal at
            // this point.
            if (!PasswordUtil.isAvailablePassword(password1Text))
            {
                throw new Exception(
                        context.getString(R.string.passwordNotAvailableError));
            }
        }
    }

    public void clearBindtable(Context context)
    {
        // The DELETE has no WHERE clause, so rows for every phone number are removed. The handle
        // from DBUtil is then closed.
        String sql = "DELETE FROM t_bindNumber";
        SQLiteDatabase db = DBUtil.getDB(context);
        db.execSQL(sql);
        if (db != null)
        {
            db.close();
        }
    }

}
