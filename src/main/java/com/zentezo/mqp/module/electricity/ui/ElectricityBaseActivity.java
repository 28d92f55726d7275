package com.zentezo.mqp.module.electricity.ui;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;

/**
 * electricity 模块页面的基类
 */
public abstract class ElectricityBaseActivity<E extends Entity> extends BaseActivity<E> {}
