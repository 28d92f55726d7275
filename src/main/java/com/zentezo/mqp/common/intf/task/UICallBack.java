package com.zentezo.mqp.common.intf.task;

/**
 * interface to UI
 */
public interface UICallBack
{
    /**
     * 通知主线程
     * 
     * @param resultObj
     *            返回的数据
     */
    public void callInMain(String resultObj);
}
