package com.zentezo.mqp.module;

import android.content.Intent;
import android.view.View;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.component.phone.PhoneUtile;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.about.ui.AboutUsActivity;
import com.zentezo.mqp.module.account.ui.AccountTabActivity;
import com.zentezo.mqp.module.electricity.ui.ElectricityTabActivity;
import com.zentezo.mqp.module.feedback.ui.FeedBackActivity;
import com.zentezo.mqp.module.login.ui.LoginActivity;
import com.zentezo.mqp.module.phonecharge.ui.PhoneChargeTabActivity;
import com.zentezo.mqp.module.television.ui.TelevisionTabActivity;
import com.zentezo.mqp.network.RequestEntityFactory;

/**
 * 首页：各业务模块的入口
 */
public class HomeActivity extends BaseActivity<Entity> {

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_ONLY_CONTENT);
		setContentLayout(R.layout.home);
	}

	@Override
	protected void bindEvents() {
		int[] tiles = { R.id.electric, R.id.tv, R.id.phone, R.id.manage, R.id.opinion, R.id.aboutUs };
		for (int tile : tiles) {
			findViewById(tile).setOnClickListener(clickEvent);
		}
	}

	@Override
	protected void initDatas() {
		// 取本机号码（登录页据此填写）并上报统计
		new PhoneUtile(this).checkIsphone(true);
		// 静默检查新版本
		RequestEntityFactory upEntityFactory = new RequestEntityFactory();
		upEntityFactory.clientType = "1";
		upEntityFactory.versionNum = getCurrVersion(this);
		updateBiz.checkUpdate(upEntityFactory, this, getUpdateInt(1));
	}

	@Override
	protected void onClickEvent(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.electric:
			intent.setClass(this, ElectricityTabActivity.class);
			break;
		case R.id.tv:
			intent.setClass(this, TelevisionTabActivity.class);
			break;
		case R.id.phone:
			intent.setClass(this, PhoneChargeTabActivity.class);
			break;
		case R.id.manage:
			if (Login.islogined) {
				intent.setClass(this, AccountTabActivity.class);
			} else {
				Login.isaccount = true;
				intent.setClass(this, LoginActivity.class);
			}
			break;
		case R.id.opinion:
			intent.setClass(this, FeedBackActivity.class);
			break;
		case R.id.aboutUs:
			intent.setClass(this, AboutUsActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
