/*
 * Sends a prepaid phone top-up request built from a PhoneChargeEntity and reports the server's
 * reply through a BizListener given at construction. chargePhone puts the phone number, card
 * number, card password and operation number into a JSON body, wraps it in a RequestEntity and
 * hands it to a UIConsumingTask. The task's UICallBack parses the response string into a
 * ResponseEntity of PhoneChargeEntity, copies the head's code and message onto the body, and
 * passes it to the listener. The BaseBiz methods, cancel included, have empty bodies, so
 * chargePhone is the only entry point that does anything.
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

public class PhoneChargeBiz implements BaseBiz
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
     * The listener may be null; the response handler checks it before calling onBack, so with a
     * null listener the result is dropped.
     */
    public PhoneChargeBiz(BizListener callback)
    {
        this.mCallback = callback;
    }

    private BizListener mCallback = null;

    /**
     * Builds and starts a new task on each call and keeps no reference to it, so cancel() has
     * nothing to stop.
     */
    public void chargePhone(final Context context, final PhoneChargeEntity entity)
    {
        JsonObject reqJson = new JsonObject();
        reqJson.addProperty("phoneNumber", entity.phoneNumber);
        // The entity's cardNumber field is sent under the key cardNum, not cardNumber.
        reqJson.addProperty("cardNum", entity.cardNumber);
        reqJson.addProperty("cardPassword", entity.cardPassword);
        reqJson.addProperty("operationMsisdn", entity.operationMsisdn);
        RequestEntity reqEntity = new RequestEntity("https://www.portal.example/server/calls?method=callsPrepaidPhone",
                reqJson);

        LogUtil.i(">>>PhoneCharge>ChargePhone : Request");
        LogUtil.i(">>>PhoneCharge>ChargePhone : Request Url : " + reqEntity.url);

        UIConsumingTask<ResponseEntity<Entity>> task = new UIConsumingTask<ResponseEntity<Entity>>(
                new UICallBack()
                {

                    @Override
                    public void callInMain(String respString)
                    {
                        // When the response string is null, handling ends here and the listener is
                        // not called.
                        if (respString != null)
                        {
                            // The anonymous TypeToken subclass keeps the generic argument, so the
                            // parser can build ResponseEntity<PhoneChargeEntity> instead of an
                            // erased raw type.
                            Type type = new TypeToken<ResponseEntity<PhoneChargeEntity>>()
                            {
                            }.getType();
                            ResponseEntity<PhoneChargeEntity> responseEntity = JsonParser.json2Object(
                                                                                                      respString,
                                                                                                      type);
                            PhoneChargeEntity respEntity = responseEntity.body;
                            // A missing body is replaced by a blank entity, so the listener always
                            // gets a non-null object that carries rcode and msg.
                            if (respEntity == null)
                            {
                                respEntity = new PhoneChargeEntity();
                            }
                            // These are the defaults when the reply has no head. For example, a
                            // reply with only a body reaches the listener with rcode -9 and msg
                            // "".
                            int retCode = -9;
                            String msg = "";
                            if (responseEntity.head != null)
                            {
                                retCode = responseEntity.head.msgCode;
                                msg = responseEntity.head.message;
                            }
                            // The head's status overwrites any rcode and msg values the parsed
                            // body already held.
                            respEntity.rcode = retCode;
                            respEntity.msg = msg;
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
        task.execute(reqEntity);
    }

}
