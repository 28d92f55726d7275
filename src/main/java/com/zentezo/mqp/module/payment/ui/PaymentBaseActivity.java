package com.zentezo.mqp.module.payment.ui;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;

/**
 * payment 模块页面的基类
 */
public abstract class PaymentBaseActivity<E extends Entity> extends BaseActivity<E> {}
