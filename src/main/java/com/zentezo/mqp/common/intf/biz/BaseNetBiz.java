/*
 * Abstract base that implements cancel by aborting httpClient; subclasses must set httpClient
 * themselves and supply the data methods.
 */
package com.zentezo.mqp.common.intf.biz;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;

/**
 * Biz层业务接口
 *
 * @param <E>
 */
public abstract class BaseNetBiz<E extends Entity> implements BaseBiz<E>{
	
	protected HttpClientComponent httpClient;

	private static final String TAG ="BaseBiz";

	@Override
	public void cancel() {
		// Any exception, including one from a null httpClient, is caught and logged instead of
		// reaching the caller.
		try {
			httpClient.abort();
		} catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
		}
	}
	
	
}
