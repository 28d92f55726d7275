/*
 * Requests the current call balance for a phone number and returns the parsed reply to a
 * BizListener. queryPhoneCost sends only the phone number as JSON, logs the request and stores the
 * started UIConsumingTask in mTask. The task's UICallBack turns the response string into a
 * ResponseEntity of PhoneChargeEntity, copies the head's code and message onto the body, and then
 * calls the listener. cancel() ties the two together: it cancels the stored task and clears the
 * listener, so any reply that still reaches the handler afterwards is not delivered. The remaining
 * BaseBiz methods do nothing.
 */
package com.zentezo.mqp.module.phonecharge.biz;

import android.content.Context;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.PhoneChargeEntity;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.biz.BaseBiz;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public class QueryPhoneCostBiz implements BaseBiz
{
    public static final int BIZ_CODE_SUCCESS = 1;

    public static final int BIZ_CODE_FAILED = 2;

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
        // Only the most recent task is held, so queries started earlier on this instance cannot be
        // cancelled here.
        if (mTask != null)
        {
            mTask.cancel();
        }
        // Clearing the listener is what stops delivery, because the handler checks mCallback
        // before it calls onBack. Nothing sets the listener again, so after cancel this instance
        // never delivers another result.
        if (mCallback != null)
        {
            mCallback = null;
        }
    }

    public QueryPhoneCostBiz(BizListener callback)
    {
        this.mCallback = callback;
    }

    private BizListener mCallback = null;

    /**
     * Overwritten on each queryPhoneCost call, so it always refers to the latest request.
     */
    private UIConsumingTask<ResponseEntity<Entity>> mTask = null;

    public void queryPhoneCost(final Context context, final PhoneChargeEntity entity)
    {
        JsonObject reqJson = new JsonObject();
        reqJson.addProperty("phoneNumber", entity.phoneNumber);
        RequestEntity reqEntity = new RequestEntity("https://www.portal.example/server/pay?method=getBalanceOfCalls",
                reqJson);

        LogUtil.i(">>>PhoneCharge>QueryPhoneCost : Request");
        LogUtil.i(">>>PhoneCharge>QueryPhoneCost : Request Url : " + reqEntity.url);
        // Logs the full JSON body, which here holds only the phone number.
        LogUtil.i(">>>PhoneCharge>QueryPhoneCost : Request Data : " + reqJson.toString());

        mTask = new UIConsumingTask<ResponseEntity<Entity>>(
                new UICallBack()
                {

                    @Override
                    public void callInMain(String respString)
                    {
                        // When the response string is null, handling ends here and the listener is
                        // not called.
                        if (respString != null)
                        {
                            // The TypeToken subclass keeps the generic argument, so the parser
                            // builds ResponseEntity<PhoneChargeEntity> and not an erased type.
                            Type type = new TypeToken<ResponseEntity<PhoneChargeEntity>>()
                            {
                            }.getType();
                            ResponseEntity<PhoneChargeEntity> responseEntity = JsonParser.json2Object(
                                                                                                      respString,
                                                                                                      type);
                            PhoneChargeEntity respEntity = responseEntity.body;
                            // A missing body becomes a blank entity, so onBack always receives a
                            // non-null object.
                            if (respEntity == null)
                            {
                                respEntity = new PhoneChargeEntity();
                            }
                            // These defaults apply when the head is absent. For example, a
                            // body-only reply arrives with rcode -9 and an empty msg.
                            int retCode = -9;
                            String msg = "";
                            if (responseEntity.head != null)
                            {
                                retCode = responseEntity.head.msgCode;
                                msg = responseEntity.head.message;
                            }
                            respEntity.rcode = retCode;
                            respEntity.msg = msg;
                            // This is null after cancel(), so late results are silently dropped.
                            if (mCallback != null)
                            {
                                mCallback.onBack(respEntity);
                            }
                        }
                    }

                },
                context)
                {

                    @Override
                    protected void dealWithData(RequestEntity request, ResponseEntity<Entity> response)
                    {

                    }

                    @Override
                    protected void doCancel()
                    {

                    }

                };
        mTask.execute(reqEntity);
    }

}
