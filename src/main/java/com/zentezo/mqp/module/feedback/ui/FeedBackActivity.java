/*
 * Feedback form with an opinion box, optional phone and email fields, a submit button and a live
 * count of remaining characters. initUI inflates and finds the views, bindEvents attaches the
 * click handler, and initDatas creates the FeedBackBiz used on submit. Submitting validates the
 * trimmed opinion, fills a RequestEntityFactory and passes it to the biz with this activity as
 * context. The biz later calls feedSuccess or shows the server's error message. Validation
 * failures appear as an alert carrying the exception text.
 */
package com.zentezo.mqp.module.feedback.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.feedback.biz.FeedBackBiz;
import com.zentezo.mqp.network.RequestEntityFactory;

public class FeedBackActivity extends BaseActivity<Entity> {
	private EditText inputopinionEd;	//意见
	private EditText tel;		// 手机号
	private EditText email;		// 电子邮箱
	private Button opinionBtn;	//提交
	private FeedBackBiz backBiz;
	private TextView countText;
	
	@Override
	protected void initUI() {
		this.setActivityStyle(LAYOUT_STYLE_DEFALUT);
		this.setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.opinion);
		this.setContentLayout(R.layout.account_opinion);
		opinionBtn = (Button)findViewById(R.id.btn_opinion);
		inputopinionEd = (EditText)findViewById(R.id.ed_opinion_input);
		this.tel = (EditText) findViewById(R.id.ed_opinion_phone_num);
		this.email = (EditText) findViewById(R.id.ed_opinion_mail);
		// The counter also acts as a clear button: clicking it empties the opinion box.
		countText =  (TextView)findViewById(R.id.feed_count);
		// watcher is a field initializer, so it already exists by the time initUI registers it.
		inputopinionEd.addTextChangedListener(watcher);
	}

	@Override
	protected void bindEvents() {
		opinionBtn.setOnClickListener(clickEvent);
		countText.setOnClickListener(clickEvent);
	}
	
	@Override
	protected void initDatas() {
		backBiz = new FeedBackBiz();
	}

	@Override
	protected void onClickEvent(View v) {
		switch(v.getId()){
		// Clearing the text fires the watcher, which resets the counter to 200.
		case R.id.feed_count:
			inputopinionEd.setText("");
			break;
			
		case R.id.btn_opinion:
			try{
				// Validation uses the trimmed text, while the content sent below is the untrimmed
				// text.
				String opinion = inputopinionEd.getText().toString().trim();
				FeedBackBiz.checkOpinion(this,opinion);
				
				RequestEntityFactory reqs = new RequestEntityFactory();
				reqs.content = inputopinionEd.getText().toString();
				
				String emailText = email.getText().toString().trim();
				String telText = tel.getText().toString().trim();
				// Blank email or phone fields are left unset on the request.
				if (!"".equals(emailText)) {//如果email不等于空
					reqs.email = emailText;
				}
				if (!"".equals(telText)) {//如果电话号不等于空
					reqs.phoneNumber = telText;
				}
				// Shown only after validation passes, so invalid input never brings up the loading
				// dialog.
				showSyncLoadingDialog();
				backBiz.getFeedBack(reqs,this);
			}catch(Exception e){
				showAlertDialog(null, e.getMessage(), getString(R.string.ensure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, null, null);
			}
			break;
		}
	}
	
	/**
	 * Called by FeedBackBiz on message code 200. Confirming the dialog closes this screen.
	 */
	public void feedSuccess(){
		showAlertDialog(null, getString(R.string.setOpinionIsSucceed),getString(R.string.ensure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				
			}
		}, null, null);
	}

	
	private TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		public void afterTextChanged(Editable s) {
			String content = s.toString();
			// Counts the characters left out of 200, using untrimmed text. For example, 150
			// characters give 50 in black, 200 give 0 in red and 210 give -10 in red.
			int countsize = 200-content.length();
			if(countsize>0){
				countText.setTextColor(getResources().getColor(R.color.black));
			}else{
				countText.setTextColor(getResources().getColor(R.color.red));
				
			}
			countText.setText(countsize+"x");
		}
	};
}
