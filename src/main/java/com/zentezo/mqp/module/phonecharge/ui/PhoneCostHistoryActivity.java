package com.zentezo.mqp.module.phonecharge.ui;

import android.app.Activity;

/**
 * 话费缴纳记录
 */
public class PhoneCostHistoryActivity extends Activity {

}
