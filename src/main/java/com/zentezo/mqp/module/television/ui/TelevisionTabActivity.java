/*
 * Builds the TV section's three tabs: query and payment, ordered programs, and account center,
 * each hosting its activity through an Intent, with the first tab selected. It then installs an
 * interceptor on the TabHost, cast to MyTabHost, that checks Login.islogined before a switch. A
 * switch to tab 2 is always reported as intercepted, and the code instead starts
 * AccountTabActivity when logged in or LoginActivity when not. For tab 1, the switch is
 * intercepted and LoginActivity started only when not logged in. Tab 0 always passes.
 */
package com.zentezo.mqp.module.television.ui;

import android.content.Intent;
import android.widget.TabHost;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.intf.ui.BaseTabActivity;
import com.zentezo.mqp.common.intf.ui.MyTabHost;
import com.zentezo.mqp.module.account.ui.AccountTabActivity;
import com.zentezo.mqp.module.login.ui.LoginActivity;

/**
 * 
* @title TelevisionTabActivity
* @description Tv的TabActivity
 */
public class TelevisionTabActivity extends BaseTabActivity {

    @Override
    protected void addTab(TabHost tabHost) {
        /**查询与缴费*/
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.checkOrContributeElectricity))
                .setIndicator(customIndicator(getString(R.string.checkOrContributeTv), R.drawable.sl_television_check, true))
                .setContent(new Intent(this, TelvisionCheckActivity.class)));

        /**已订购节目*/
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.usedElectricity))
                .setIndicator(customIndicator(getString(R.string.orderedProgram), R.drawable.sl_television_info, true))
                .setContent(new Intent(this, TelvisionInfoActivity.class)));

        /**帐号中心*/
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.accountManager))
                .setIndicator(customIndicator(getString(R.string.accountManager), R.drawable.sl_account_center, false))
                .setContent(new Intent(this, AccountTabActivity.class)));
        // 默认设置首页为显示的页面
        tabHost.setCurrentTab(0);

        // 设置自定义选项卡拦截
        MyTabHost myTabHost = (MyTabHost) tabHost;
        // tabId is the index in addTab order (0 query, 1 ordered programs, 2 account); the cast
        // above requires the layout's TabHost to be a MyTabHost.
        myTabHost.setOnTabChangeInterceptor(new MyTabHost.OnTabChangeInterceptor() {
            @Override
            public boolean onTabChangeInterceptor(int tabId) {
                // Defaults to intercepting; only the branches that let the switch through set it
                // to false.
                boolean isResIntercept = true;// 拦截响应
                Intent intent = new Intent();

                if (tabId == 2) {//个人中心
                    if (Login.islogined) {// 已登陆
                        intent.setClass(TelevisionTabActivity.this, AccountTabActivity.class);
                        TelevisionTabActivity.this.startActivity(intent);
                    } else {// 没有登陆
                        intent.setClass(TelevisionTabActivity.this, LoginActivity.class);
                        TelevisionTabActivity.this.startActivity(intent);
                    }
                } else if (tabId == 1) {// 预购记录
                    if (!Login.islogined) {// 未登陆,跳到登陆页面
                        intent.setClass(TelevisionTabActivity.this, LoginActivity.class);
                        TelevisionTabActivity.this.startActivity(intent);
                    } else {
                        isResIntercept = false;
                    }
                } else {
                    isResIntercept = false;
                }
                return isResIntercept;
            }
        });
    }

    /**
     * Left empty; tab gating is done by the interceptor installed in addTab.
     */
    @Override
    protected void registOnTabChangeEvent(TabHost tabHost) {
    }

}
