package com.zentezo.mqp.module.television.ui;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;

/**
 * television 模块页面的基类
 */
public abstract class TelevisionBaseActivity<E extends Entity> extends BaseActivity<E> {}
