/*
 * Fetches the user's transaction records ten at a time from the order service and hands them to
 * TransactionManagementActivity. getTransactionList builds the JSON body and runs it on a
 * UIConsumingTask. Its callback parses the reply as ResponseEntity<Orders>, checks for code 200,
 * and fills or extends the activity's list depending on id. The BaseBiz methods return null or do
 * nothing.
 */
package com.zentezo.mqp.module.account.biz;

import android.content.Context;
import android.util.Log;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Orders;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.biz.BaseBiz;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.module.account.ui.TransactionManagementActivity;
import com.zentezo.mqp.module.login.biz.MyClickListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TransationBiz implements BaseBiz<Entity>
{
    public TransationBiz()
    {
    }
    
    /**
     * These BaseBiz members carry no behaviour; getTransactionList is the only method here that
     * sends a request.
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
        // Returns false for any input, so every number reads as not registered.
        return false;
    }

    /**
     * 获取交易记录
     * 
     * @param phoneNumber
     *            电话号
     * @param id
     *            id号
     * @param context
     *            上下文
     */
    public void getTransactionList(final int id,String phoneNumber, final Context context)
    {
        // The body asks for 10 records per call, starting from the given id.
        JsonObject object = new JsonObject();
        object.addProperty("phoneNumber", phoneNumber);
        object.addProperty("resultSize", 10);
        // Unlike getSysNews, the id is sent as a string, so 25 becomes "25" and -1 becomes "-1".
        object.addProperty("id", id+"");
        
        RequestEntity request = new RequestEntity("https://www.mobile-service.example/server/order?method=getOrders", object);
        
        
        // context must be a TransactionManagementActivity, because it is cast to one for both the
        // list update and the error dialog.
        new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack()
        {
            @Override
            public void callInMain(String result)
            {
                if (result != null)
                {
                    // The TypeToken subclass keeps the generic Orders type so the parser can build
                    // the typed body.
                    Type type = new TypeToken<ResponseEntity<Orders>>()
                    {
                    }.getType();
                    
                    ResponseEntity<Orders> oders = JsonParser.json2Object(result, type);

                    RespondHead head = oders.head;
                    
                    if (head != null)
                    {
                        Log.i("dev","22222"+head.msgCode);
                               
                        if (200 == head.msgCode)
                        {
                            Orders od = oders.body;
                            // The list is passed on as parsed; this method does not filter or copy
                            // it.
                            ArrayList<Orders.OrderList> list = od.orderList;
                        
                            // An id of -1 fills the list through initList; any other id goes to
                            // initListDown. A non-200 code shows the server message in a dialog,
                            // and a null result or head shows nothing.
                            if (-1 == id)
                            {
                                ((TransactionManagementActivity) context).initList(list);
                            }
                            else
                            {
                                ((TransactionManagementActivity) context).initListDown(list);
                            }
                        }
                        else
                        {
                            ((TransactionManagementActivity) context).showAlertDialog(null, head.message, context.getString(R.string.ensure),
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
        }.execute(request);

    }

}
