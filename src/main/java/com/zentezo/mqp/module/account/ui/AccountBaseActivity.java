package com.zentezo.mqp.module.account.ui;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;

/**
 * account 模块页面的基类
 */
public abstract class AccountBaseActivity<E extends Entity> extends BaseActivity<E> {

	protected abstract void loadData();
}
