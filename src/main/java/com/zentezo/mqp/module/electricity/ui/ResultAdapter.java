package com.zentezo.mqp.module.electricity.ui;

import com.zentezo.mqp.common.entity.MonthAccout;
import com.zentezo.mqp.common.intf.ui.AppBaseAdapter;

/**
 * 电费查询结果列表的适配器（ElectricityInfoAcitvity 只声明了它）
 */
public abstract class ResultAdapter extends AppBaseAdapter<MonthAccout> {
}
