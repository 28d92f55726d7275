/*
 * Turns ConsumingTask into a network call. The background job sends an AES-encoded request and
 * decodes whatever string comes back. jobDone then passes the decoded text to the UICallBack on
 * the UI thread. httpRequest returns either the server's response or a locally built, encoded
 * error head, so doJob decodes both paths the same way. When the context is not the application
 * context, it is cast to BaseActivity so its loading dialog can be hidden before the callback.
 */
package com.zentezo.mqp.common.intf.task;

import android.content.Context;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.common.utils.AESCoderUtil;
import com.zentezo.mqp.common.utils.NetworkUtil;
import com.zentezo.mqp.network.HttpClientComponent;
import com.google.gson.JsonObject;
import com.iss.ua.common.utils.log.LogUtil;

public abstract class UIConsumingTask<E extends ResponseEntity<Entity>> extends ConsumingTask {
    
    private static final String TAG = "UIConsumingTask";
    private NetworkUtil networkUtil;
    private Context mContext;
    private UICallBack mCallBack;
    
    /**
     *[entity that with UI] 
     */
    private Entity entity;
    
    public Entity getEntity() {
        return entity;
    }
    
    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /**
     * The context is used for the network check in httpRequest and for hiding the dialog in
     * jobDone, so it must not be null.
     */
    public UIConsumingTask(UICallBack callBack, Context context)
    {
        mCallBack = callBack;
        networkUtil = new NetworkUtil();
        mContext = context;
    }

    @Override
    protected void jobPre()
    {
    }

    @Override
    protected String doJob(RequestEntity entity)
    {
        // The response is encoded on both the success and the error path. Decoding it here, on the
        // background thread, lets jobDone receive plain text.
        String dataBase64 = this.httpRequest(entity);
        //decode the data
        String result = AESCoderUtil.deCodeString(dataBase64);
        LogUtil.i(TAG, "doJob()" + result);
        return result;
    }

    private void doInThread(final RequestEntity requestParams, final ResponseEntity<Entity> result)
    {
        dealWithData(requestParams, result);
    }

    @Override
    protected void jobDone(String entity)
    {
        //通知UI刷新
    	LogUtil.d(TAG, "jobDone");

        // Comparing with the application context separates an activity from the app-wide context.
        // The context must be either a BaseActivity or the application context. Any other Context
        // type fails the cast, ConsumingTask logs the exception, and the callback is then skipped.
        if (mContext.getApplicationContext() != mContext)
        {
            ((BaseActivity) mContext).hideSyncLoadingDialog();
        }
        mCallBack.callInMain(entity);
    }

    @Override
    protected void updateProgress(Object entity)
    {

    }
    
    /**
     * 发送加密后的请求，失败时返回加密的错误头
     * 
     * @param request
     * @return 加密的响应数据
     */
    protected String httpRequest(RequestEntity request)
    {
        //如果网络没有连接上。
        JsonObject head = new JsonObject();
        // headMes is nested under the key head, giving an object shaped like
        // {"head":{"msgCode":-9,"message":...}}. This matches the head.msgCode field that
        // BaseActivity.getUpdateInt reads from a parsed response.
        JsonObject headMes = new JsonObject();
        String resp;
        // The offline check comes first, so no HTTP client is created when there is no network.
        if (!networkUtil.isOnNet(mContext))
        {
        	headMes.addProperty("msgCode", -9);
        	headMes.addProperty("message", "网络错误");
        	head.add("head", headMes);
            resp = AESCoderUtil.enCodeString(head.toString());
            return resp;
        }
        HttpClientComponent httpComponent = new HttpClientComponent();
        
        try {
        	// The statistics endpoint takes a JSON array as its root node, so only that URL is
        	// serialized with toJsonAraayString. Every other request uses toJsonString, and either
        	// body is encoded before sending.
        	String respString = null;
        	//统计接口使用数组作为根节点
        	if(request.url.equals("https://www.mqp-server.example/server/sysClient?method=statistics")){
        		LogUtil.d(TAG, request.toJsonAraayString());
        		respString = httpComponent.request(request.url, AESCoderUtil.enCodeString(request.toJsonAraayString()));
        	}else{
        		LogUtil.d(TAG, request.toJsonString());
        		respString = httpComponent.request(request.url, AESCoderUtil.enCodeString(request.toJsonString()));
        	}
			// A null reply from the client becomes the same encoded error head as the offline
			// case.
			if(respString != null){
				resp = respString;
			}else{
				headMes.addProperty("msgCode", -9);
	        	headMes.addProperty("message", "网络错误");
	        	head.add("head", headMes);
	        	resp = AESCoderUtil.enCodeString(head.toString());
			}
		} catch (Exception e) {
			// Any exception during serialization, encoding or the request is logged and replaced
			// by the error head. The caller therefore gets a string instead of an exception.
			headMes.addProperty("msgCode", -9);
        	headMes.addProperty("message", "网络错误");
        	head.add("head", headMes);
        	resp = AESCoderUtil.enCodeString(head.toString());
			LogUtil.e(TAG, e);
		}
        
        return resp;
    }
    
    protected ResponseEntity<Entity> doParseResponse(String result)
    {
        return null;
    }
    
    protected abstract void dealWithData(RequestEntity requestParams, ResponseEntity<Entity> result);

}
