/*
 * Wraps Android's AsyncTask so a subclass supplies five hooks: setup on the UI thread, a
 * background job that receives the first RequestEntity, a result handler, a progress handler and a
 * cancel hook. Exceptions from the setup, job and result hooks are logged instead of propagated. A
 * failing doJob therefore yields a null result that still reaches jobDone.
 */
package com.zentezo.mqp.common.intf.task;

import android.os.AsyncTask;

import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.iss.ua.common.utils.log.LogUtil;

/**
 * AsyncTask that hands each stage to an abstract hook and logs its failures
 */
public abstract class ConsumingTask extends AsyncTask<RequestEntity, Object, String>
{
    private static final String TAG = "ConsumingTask";
    
    protected abstract void jobPre();
    
    protected abstract String doJob(RequestEntity params);
    
    protected abstract void jobDone(String result);
    
    protected abstract void updateProgress(Object entity);

    protected abstract void doCancel();
    
    @Override
    protected void onPreExecute() {
        try{
            jobPre();
        }catch(Exception e){
            LogUtil.e(TAG, e, e.getMessage());
        }
    }

    @Override
    protected String doInBackground(RequestEntity... params) {
        String obj = null;
        try{
            // Only the first argument is used. If the task is executed with no arguments, the
            // index error is caught and logged, and the result stays null.
            obj =  doJob(params[0]);
        }catch(Exception e){
            LogUtil.e(TAG, e, e.getMessage());
        }
        return obj;
    }

    @Override
    protected void onPostExecute(String result)
    {
        try {
            jobDone(result);
        }
        catch (Exception e) {
            LogUtil.e(TAG, e, e.getMessage());
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Unlike the other hooks, exceptions here are not caught, and only the first published
        // value is forwarded.
        updateProgress(values[0]);
    }

    /**
     * cancel the task
     */
	public void cancel() 
	{
    	// cancel(true) may interrupt the worker thread, and AsyncTask then skips onPostExecute, so
    	// jobDone does not run. doCancel runs afterwards on the caller's thread.
    	cancel(true);
    	doCancel();
    }
}
