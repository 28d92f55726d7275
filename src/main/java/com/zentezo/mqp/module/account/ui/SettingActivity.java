/*
 * Runs the settings screen as four panels inside one layout: a menu, a change-password form, bank
 * card details and a paged news list. Each menu click in onClickEvent shows one panel, hides the
 * other three, sets the title and calls displayNextStepView, while displayLastStepView brings the
 * menu back. Requests go to AccountBiz with the phone number from the user preferences and this
 * activity. The public methods setBanText, initList, initListDown and setPasswordSuccess update
 * the panels with request results.
 */
package com.zentezo.mqp.module.account.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.News;
import com.zentezo.mqp.common.intf.ui.RefreshListView;
import com.zentezo.mqp.module.HomeActivity;
import com.zentezo.mqp.module.about.ui.AboutUsActivity;
import com.zentezo.mqp.module.account.biz.AccountBiz;
import com.zentezo.mqp.module.feedback.ui.FeedBackActivity;
import com.zentezo.mqp.module.login.biz.LoginBiz;
import com.zentezo.mqp.network.RequestEntityFactory;

import java.util.ArrayList;

public class SettingActivity extends AccountBaseActivity<Entity> {
	private TextView bankTv;
	private TextView bankcardTv;
	private TextView bankcardnumTv;
	private TextView bankcarduserTv;
	private TextView updatepasswordTv;
	private TextView bankcardinfoTv;
	private TextView newsTv;
	private TextView helpTv;
	private TextView opinionTv;
	private TextView aboutusTv;
	private TextView update;
	private Button cancelTv;
	private View stepOneV;
	private View stepTwoV;
	private View stepThreeV;
	private View stepFourV;
	private EditText oldpasswordEd;
	private EditText firstnewpasswordEd;
	private EditText secondnewpasswordEd;
	private Button updatenewpasswordBtn;
	private NewsAdapter adapter;
	private int id;// 已加载的最后一条消息的ID，加载更多时传入
	private RefreshListView resultsLv;
	private boolean isFirstRefresh = true;

	private AccountBiz accountBiz;
	private LoginBiz loginBiz;
	/**
	 * Holds every loaded news item: initList replaces its contents and initListDown appends to it.
	 * The adapter is given this same list, and the field is never reassigned in this class.
	 */
	ArrayList<News> allNewsList = new ArrayList<News>();

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.setting);
		setContentLayout(R.layout.account_setting);
		setHasLoginBtn();

		// The four panel views must be looked up before the visibility calls below, which would
		// throw a NullPointerException on unset fields.
		initStepOneUI();
		initStepTowUI();
		initStepThreeUI();
		initStepFourUI();

		resultsLv = (RefreshListView) findViewById(R.id.lv_news);
		bankTv = (TextView) findViewById(R.id.tv_setting_bank);
		bankcardTv = (TextView) findViewById(R.id.tv_setting_bank_card);
		bankcardnumTv = (TextView) findViewById(R.id.tv_setting_bank_card_num);
		bankcarduserTv = (TextView) findViewById(R.id.tv_setting_bank_card_user);
		updatepasswordTv = (TextView) findViewById(R.id.tv_update_password_btn);
		bankcardinfoTv = (TextView) findViewById(R.id.tv_bank_card_info_btn);
		newsTv = (TextView) findViewById(R.id.tv_news_btn);
		helpTv = (TextView) findViewById(R.id.tv_help_btn);
		opinionTv = (TextView) findViewById(R.id.tv_opinion_btn);
		aboutusTv = (TextView) findViewById(R.id.tv_about_us_btn);
		cancelTv = (Button) findViewById(R.id.tv_cancel_btn);
		oldpasswordEd = (EditText) findViewById(R.id.ed_old_password);
		firstnewpasswordEd = (EditText) findViewById(R.id.ed_first_new_password);
		secondnewpasswordEd = (EditText) findViewById(R.id.ed_second_new_password);
		updatenewpasswordBtn = (Button) findViewById(R.id.btn_update_new_password);
		update = (TextView) findViewById(R.id.update);

		stepOneV.setVisibility(View.VISIBLE);
		stepTwoV.setVisibility(View.GONE);
		stepThreeV.setVisibility(View.GONE);
		stepFourV.setVisibility(View.GONE);

		// Pull-to-refresh asks for news with -1, the same value the news menu item uses for a
		// first page. Load-more instead passes the id of the last item held.
		resultsLv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				accountBiz.getSysNews(user.getString("phone", ""), -1,
						SettingActivity.this);
			}

			public void onMoreRefresh() {
				// With an empty list, id keeps its previous value, which is 0 on first use.
				if (allNewsList.size() > 0) {
					id = allNewsList.get(allNewsList.size() - 1).id;
				}
				accountBiz.getSysNews(user.getString("phone", ""), id,
						SettingActivity.this);
			}
		});
	}

	private void initStepOneUI() {
		stepOneV = (LinearLayout) findViewById(R.id.ll_setting);
	}

	private void initStepTowUI() {
		stepTwoV = (LinearLayout) findViewById(R.id.ll_update_new_password);
	}

	private void initStepThreeUI() {
		stepThreeV = (LinearLayout) findViewById(R.id.ll_bank_card_info);
	}

	private void initStepFourUI() {
		stepFourV = (LinearLayout) findViewById(R.id.ll_news_lv);
	}
	
	@Override
	protected void displayLastStepView() {
		// Undoes a panel switch made in onClickEvent: the menu panel shows again under the
		// settings title.
		super.displayLastStepView();
		stepOneV.setVisibility(View.VISIBLE);
		stepTwoV.setVisibility(View.GONE);
		stepThreeV.setVisibility(View.GONE);
		stepFourV.setVisibility(View.GONE);
		this.setTitleValue(R.string.setting);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void bindEvents() {
		updatepasswordTv.setOnClickListener(clickEvent);
		bankcardinfoTv.setOnClickListener(clickEvent);
		newsTv.setOnClickListener(clickEvent);
		opinionTv.setOnClickListener(clickEvent);
		helpTv.setOnClickListener(clickEvent);
		aboutusTv.setOnClickListener(clickEvent);
		cancelTv.setOnClickListener(clickEvent);
		updatenewpasswordBtn.setOnClickListener(clickEvent);
		update.setOnClickListener(clickEvent);
	}

	@Override
	protected void initDatas() {
		accountBiz = new AccountBiz();
		loginBiz = new LoginBiz();
		bankcardTv.setText("关联卡");
	}

	@Override
	protected void onClickEvent(View v) {
		// One Intent is created up front, and only the three cases that start another activity use
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_update_password_btn:// 修改密码
			stepOneV.setVisibility(View.GONE);
			stepTwoV.setVisibility(View.VISIBLE);
			stepThreeV.setVisibility(View.GONE);
			stepFourV.setVisibility(View.GONE);
			this.setTitleValue(R.string.setNewPassword);
			displayNextStepView();
			break;
		case R.id.tv_bank_card_info_btn:// 银行卡信息
			stepOneV.setVisibility(View.GONE);
			stepTwoV.setVisibility(View.GONE);
			stepThreeV.setVisibility(View.VISIBLE);
			stepFourV.setVisibility(View.GONE);
			this.setTitleValue(R.string.associationCardInformation);
			// Bank info is fetched with the phone number stored in the user preferences, or an
			// empty string if none is stored.
			showSyncLoadingDialog();
			accountBiz.getBankInfo(user.getString("phone", ""), SettingActivity.this);
			displayNextStepView();
			break;
		case R.id.tv_news_btn:
			stepOneV.setVisibility(View.GONE);
			stepTwoV.setVisibility(View.GONE);
			stepThreeV.setVisibility(View.GONE);
			stepFourV.setVisibility(View.VISIBLE);
			this.setTitleValue(R.string.news);
			showSyncLoadingDialog();
			// The list is emptied before the first-page request, so old items do not stay while it
			// loads.
			if (allNewsList != null) {
				allNewsList.clear();
			}
			accountBiz.getSysNews(user.getString("phone", ""), -1, this);
			displayNextStepView();
			break;
		case R.id.tv_opinion_btn:
			intent.setClass(SettingActivity.this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_help_btn:
			intent.setClass(SettingActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_about_us_btn:
			intent.setClass(SettingActivity.this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_update_new_password:
			if (v.getId() == R.id.btn_update_new_password) {
				// A new non-cancelable dialog is stored in the shared alertDialog field before the
				// password steps run, as the cancel case does before its confirmation.
				alertDialog = new AlertDialog.Builder(this).setCancelable(false).create();
				doNextStep();
			}
			break;
		case R.id.update:
			// The update check sends client type "1" and the installed version returned by
			// getCurrVersion.
			RequestEntityFactory upEntityFactory = new RequestEntityFactory();
			upEntityFactory.clientType="1";
			// 获取当前版本号
			upEntityFactory.versionNum = getCurrVersion(this);
			showSyncLoadingDialog();
			updateBiz.checkUpdate(upEntityFactory,this,getUpdateInt(0));
			break;
		case R.id.tv_cancel_btn:
			alertDialog = new AlertDialog.Builder(this).setCancelable(false).create();
			// Cancel only closes the dialog. Confirm marks the user as logged out, both in the
			// preferences and in the static Login.islogined, then returns to HomeActivity with
			// FLAG_ACTIVITY_CLEAR_TOP so the activities above it are finished.
			showAlertDialog(null, getString(R.string.quitOrNot),
					getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							// 消除登录信息
							user.edit().putBoolean("islogined", false)
									.commit();
							Login.islogined = false;
							Intent intent = new Intent();
							// 跳转到首页
							intent.setClass(SettingActivity.this, HomeActivity.class);
							// 清除首页之上的Activity
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * Runs the password change as ordered steps: check the old password, then check that both new
	 * entries match, then send the reset with the second entry. Any exception thrown by a step
	 * skips the later steps and shows its message in a dialog.
	 */
	private void doNextStep() {
		try {
			String oldpassword = oldpasswordEd.getText().toString().trim();
			String firstnewpassword = firstnewpasswordEd.getText().toString()
					.trim();
			String secondnewpassword = secondnewpasswordEd.getText().toString()
					.trim();
			AccountBiz.checkOldPasswordAvailable(this,//判断旧密码的正确性
					oldpassword);
			loginBiz.checkTwoPasswordEquals(this,//判断两次密码是否相等
					firstnewpassword, secondnewpassword);
			AccountBiz.reSetPassword(user.getString("phone", ""),//修改密码
					secondnewpassword, oldpassword, this);

		} catch (Exception e) {
			showAlertDialog1(e.getMessage());
		}
	}

	/**
	 * Shows a success dialog with a single close button; clicking it returns to the menu panel
	 * through displayLastStepView and then dismisses the dialog.
	 */
	public void setPasswordSuccess() {
		showAlertDialog(null, getString(R.string.setNewPasswordIsSuccessed),
				getString(R.string.close), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						stepOneV.setVisibility(View.VISIBLE);
						stepTwoV.setVisibility(View.GONE);
						stepThreeV.setVisibility(View.GONE);
						stepFourV.setVisibility(View.GONE);
						displayLastStepView();
						dialog.dismiss();
					}
				}, null, null);
	}

	static class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView content;
		public LinearLayout rl_news_item;
	}

	/**
	 * Loads a first page: the shared list's contents are swapped and a new adapter is set, while a
	 * null page leaves the list as it was. onRefreshComplete runs in both cases, so the refresh
	 * header always stops.
	 */
	public void initList(ArrayList<News> newList) {
		if (newList != null) {
			allNewsList.clear();
			allNewsList.addAll(newList);
			adapter = new NewsAdapter(this, allNewsList);
			resultsLv.setAdapter(adapter);
		}
		resultsLv.onRefreshComplete();
	}

	/**
	 * Appends a further page to the shared list and redraws it. Nothing is added until initList
	 * has created the adapter, or when the page is null. onMoreRefshComplete runs in every case.
	 */
	public void initListDown(ArrayList<News> newList) {
		if (adapter != null) {
			if (newList != null) {
				allNewsList.addAll(newList);
				adapter.list = allNewsList;
				adapter.notifyDataSetChanged();
			}
		}
		resultsLv.onMoreRefshComplete();
	}

	/**
	 * A non-empty code is appended to a fixed mask, so "1234" shows as "**** **** ****1234". A
	 * null or empty code means no card, and the unbindbank string is shown with a styled
	 * underlined link formatted into it.
	 */
	public void setBanText(String bankCOde) {
		if (bankCOde != null && !"".equals(bankCOde)) {
			bankcardnumTv.setText("**** **** ****" + bankCOde);
		} else {
			CharSequence styledText = Html.fromHtml(getString(
					R.string.unbindbank,//未绑卡提示
					"<u><font color='#99CCFF'>www.portal.example</font></u>"));
			bankcardnumTv.setText(styledText);
		}
	}

	
}
