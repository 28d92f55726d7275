/*
 * Shows a searchable list of previously used account numbers and returns the chosen or typed
 * number to the screen that opened it. initDatas reads a HistoryAccount extra, fills the list and
 * decides whether the clear-history label is shown. Tapping a row, pressing Enter or pressing
 * cancel each finish the screen with a "chosseAccount" extra, using the history type as the result
 * code. Clearing history deletes local records for the broadcast type; for other types it asks the
 * server and empties the list only on a 200 reply. initUI must run before bindEvents and
 * initDatas, because both use the views it looks up.
 */
package com.zentezo.mqp.common.intf.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.HistoryAccount;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.module.account.dao.AccountDao;
import com.zentezo.mqp.module.electricity.biz.ElectricityNetBiz;
import com.zentezo.mqp.module.television.ui.AccountHistoryAdapter;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史账户搜索页面由用户点击历史账户图标或者绑定后的历史账户进行回显的界面
 */
public class HistorySearcherActivity extends BaseActivity<Entity> {
	/**
	 * History type codes compared with HistoryAccount.type. Type 3 changes the title and makes
	 * clearing delete local records instead of calling the server.
	 */
	public static final int HISTORYTYPEOWE = 1;
    public static final int HISTORYTYPEMONTH=2;
    public static final int HISTORYTYPEGD=3;//广电

	private View stepFour;
	// 清空历史
	private TextView clear_history;
	private EditText editTextseacher;
	private Button buttonClear, canclebutton;
	private AccountHistoryAdapter historyAdapter;
	private HistoryAccount historyAccount;
	private ListView sercherListView;
	/**
	 * Holds the history type taken from the extra and is passed back as the result code of every
	 * setResult call. It stays 0 if no HistoryAccount was passed.
	 */
	private int requestCode;
	/**
	 * Starts empty and is replaced by the extra's item list, so row clicks index into the same
	 * data the adapter was built from.
	 */
	private List<HistoryAccount> historyAccounts = new ArrayList<HistoryAccount>();

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.electricityTitle);
		setContentLayout(R.layout.tv_check_search);
		setHasLoginBtn();
		stepFour = findViewById(R.id.tv_step_seacher);
		editTextseacher = (EditText) findViewById(R.id.tv_sercher_edit);
		buttonClear = (Button) findViewById(R.id.tv_clear);
		canclebutton = (Button) findViewById(R.id.tv_cancle_search);
		sercherListView = (ListView) findViewById(R.id.listvew_tv_seacher);
		clear_history = (TextView) findViewById(R.id.clear_history);
		editTextseacher.addTextChangedListener(watcherSercher);
		editTextseacher.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter and the D-pad centre both return the trimmed typed text as the chosen
				// account, even when that text is empty.
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					Intent intent3 = new Intent();
					intent3.putExtra("chosseAccount", editTextseacher.getText().toString().trim());
					setResult(requestCode, intent3);
					HistorySearcherActivity.this.finish();
				}

				// Returning false leaves the key event to the EditText's default handling.
				return false;
			}
		});
	}

	@Override
	protected void bindEvents() {
		clear_history.setOnClickListener(clickEvent);
		buttonClear.setOnClickListener(clickEvent);
		canclebutton.setOnClickListener(clickEvent);

	}

	@Override
	protected void initDatas() {
		Intent intent = getIntent();
		historyAccount = (HistoryAccount) intent.getExtras().getSerializable("accountHistory");
		if (historyAccount != null) {
			requestCode = historyAccount.type;
			if (requestCode == HISTORYTYPEGD) {
				setTitleValue(R.string.tv);
			}
			historyAccounts = historyAccount.itemList;
			historyAdapter = new AccountHistoryAdapter(this, historyAccounts);
			sercherListView.setAdapter(historyAdapter);
			// Sized only after the adapter is set, because the helper measures rows through the
			// adapter and returns early without one.
			setListViewHeightBasedOnChildren(sercherListView);
			sercherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent intent = new Intent();
					// arg2 is the position of the clicked row and picks the stored user number at
					// that index.
					intent.putExtra("chosseAccount", historyAccounts.get(arg2).userNumber);
					setResult(requestCode, intent);
					HistorySearcherActivity.this.finish();
				}
			});
			//绑定类型为1的时候只允许搜索不允许清空，其它参数默认为要清空
			if (historyAccount.bindtype==1) {
				clear_history.setVisibility(View.GONE);
			}else if(historyAccounts.size()==0){
				//如果没有数据，清除历史的标签隐藏，
				clear_history.setVisibility(View.GONE);
			}else {
			//显示清除历史的标签
			clear_history.setVisibility(View.VISIBLE);
		 }
		}
	}

	@Override
	protected void onClickEvent(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_clear:
			editTextseacher.setText("");
			break;
		case R.id.tv_cancle_search:
			Intent intent3 = new Intent();
			// Cancel does not discard the input: it returns the trimmed text exactly as Enter
			// does.
			intent3.putExtra("chosseAccount", editTextseacher.getText().toString().trim());
			setResult(requestCode, intent3);
			HistorySearcherActivity.this.finish();
			break;
		case R.id.clear_history:
			if(requestCode==HISTORYTYPEGD){
				// Broadcast history is deleted from local storage for the current user's phone and
				// the account's gdType. The list is emptied at once, without waiting for any
				// result.
				AccountDao.getInstance().deleteAccountByPhoneAndType(this, this.getUserPhoneNumber() ,historyAccount.gdType);
				historyAdapter.list.clear();
				clear_history.setVisibility(View.GONE);
				historyAdapter.notifyDataSetChanged();
			}else {
			// 清除历史并刷新适配器
			RequestEntityFactory delhistoryEntityFactory = new RequestEntityFactory();
			delhistoryEntityFactory.phoneNumber = this.getUserPhoneNumber();
			// Type 1 is sent with the delete request; the reply is handled in delBack.
			delhistoryEntityFactory.type = 1;
			ElectricityNetBiz biz = new ElectricityNetBiz();
			UICallBack delBack = new UICallBack() {

				@Override
				public void callInMain(String resp) {

					Type retType = new TypeToken<ResponseEntity<Entity>>() {
					}.getType();

					ResponseEntity<Entity> responseEntity = JsonParser.json2Object(resp,retType);
					RespondHead respondHead = null;
					// A reply that fails to parse or has no head leaves the list unchanged. Only
					// msgCode 200 empties the list and hides the label.
					if (responseEntity != null) {
						respondHead = responseEntity.head;
					}

					if (respondHead != null) {
						if (200 == respondHead.msgCode) {
							historyAdapter.list.clear();
							historyAdapter.notifyDataSetChanged();
							clear_history.setVisibility(View.GONE);
						}
					}
				}
			};

			biz.deleteSearcheHistory(delhistoryEntityFactory, this, delBack);}
				break;
		default:			
			break;
		}
	}

	private TextWatcher watcherSercher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Because the text is trimmed, whitespace-only text also hides the clear button: "  "
			// hides it while " 12" shows it.
			if ("".equals(s.toString().trim())) {
				buttonClear.setVisibility(View.GONE);
			} else {
				buttonClear.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * 控制listview滚动
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the layout is left as it is.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 means UNSPECIFIED with size 0, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one, clamped at zero for an empty
		// list. For example, three 50 px rows with a 2 px divider give 150 + 2 × 2 = 154 px.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		// Sets a 10 px margin on every side. The cast requires the ListView's parent to supply
		// margin layout params.
		mlp.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

}
