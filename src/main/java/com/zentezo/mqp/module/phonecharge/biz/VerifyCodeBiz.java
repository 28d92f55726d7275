/*
 * Fetches a verification code from the server and passes the result to an OnVerifyCodeBack
 * listener. getVerifyCode posts an empty JSON body, and the UIConsumingTask's UICallBack parses
 * the reply into a ResponseEntity of VerifyCode. If the body is missing, it substitutes a blank
 * VerifyCode, then copies the head's code and message onto it before calling onBizCodeBack. The
 * listener is set at construction and never cleared, and cancel() is empty, so a started request
 * cannot be stopped through this class.
 */
package com.zentezo.mqp.module.phonecharge.biz;

import android.content.Context;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.VerifyCode;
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

public class VerifyCodeBiz implements BaseBiz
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
     * A separate listener type is needed because the result is a VerifyCode rather than a
     * PhoneChargeEntity, so BizListener cannot carry it.
     */
    public static interface OnVerifyCodeBack
    {
        public void onBizCodeBack(VerifyCode entity);
    }

    public VerifyCodeBiz(OnVerifyCodeBack listener)
    {
        mCallback = listener;
    }

    private OnVerifyCodeBack mCallback = null;

    public void getVerifyCode(final Context context)
    {
        LogUtil.i(">>PhoneCharge>GetVerifyCode");
        // The request takes no parameters; the empty object is still sent as the body.
        JsonObject reqJson = new JsonObject();
        RequestEntity reqEntity = new RequestEntity("https://www.portal.example/server/generateGraph", reqJson);

        // A new task is created on each call and no reference to it is kept.
        UIConsumingTask<ResponseEntity<Entity>> task = new UIConsumingTask<ResponseEntity<Entity>>(
                new UICallBack()
                {

                    @Override
                    public void callInMain(String respString)
                    {
                        // When the response string is null, nothing is parsed and the listener is
                        // not called.
                        if (respString != null)
                        {
                            // The TypeToken subclass keeps the generic argument, so the parser can
                            // produce ResponseEntity<VerifyCode> instead of a raw type.
                            Type type = new TypeToken<ResponseEntity<VerifyCode>>()
                            {
                            }.getType();
                            ResponseEntity<VerifyCode> responseEntity = JsonParser.json2Object(
                                                                                               respString,
                                                                                               type);
                            VerifyCode respEntity = responseEntity.body;
                            // A missing body becomes a blank VerifyCode, so the listener always
                            // gets an object carrying rcode and msg.
                            if (respEntity == null)
                            {
                                respEntity = new VerifyCode();
                            }
                            // These defaults apply without a head. For example, a reply holding
                            // only a body yields rcode -9 and msg "".
                            int retCode = -9;
                            String msg = "";
                            if (responseEntity.head != null)
                            {
                                retCode = responseEntity.head.msgCode;
                                msg = responseEntity.head.message;
                            }
                            respEntity.rcode = retCode;
                            respEntity.msg = msg;
                            // With a null listener the parsed result is discarded.
                            if (mCallback != null)
                            {
                                mCallback.onBizCodeBack(respEntity);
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
