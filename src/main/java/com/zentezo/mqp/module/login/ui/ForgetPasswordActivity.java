/*
 * Shows the forgotten-password screen, where the user enters a phone number and taps the next
 * button. The button stays grey and cannot be clicked while the field is empty. A click first
 * checks the number with LoginBiz.checkPhoneNumberAvailable and shows that check's exception
 * message in a dialog. Only a number that passes is sent on to checkPhoneNumberIsRegist. The
 * screen sets AppConstants.PAGENUM to 2, and closes itself when it receives a "close some
 * activity" broadcast.
 */
package com.zentezo.mqp.module.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.constants.AppConstants;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.login.biz.LoginBiz;
import com.zentezo.mqp.module.login.biz.MyClickListener;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity<Entity> {

    private EditText phoneNumberEdt;
    
    private Button nextStepBtn;
    
    private LoginBiz loginBiz;
	/*监听输入手机号变化的监听器*/
    private TextWatcher watcherForGetPass=new TextWatcher() {		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only a completely empty field disables the button. Spaces count as input, and any
			// format check is left to the click handler.
			if("".equals(s.toString())){
				nextStepBtn.setBackgroundResource(R.drawable.login_0006_input_submitbg_gray);
				nextStepBtn.setClickable(false);
			}else{
				nextStepBtn.setBackgroundResource(R.drawable.sl_common_green_btn);
				nextStepBtn.setClickable(true);
			}
		}	
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {		
		}	
		public void afterTextChanged(Editable s) {		
		}
	};
    @Override
    protected void initUI() {
        setActivityStyle(LAYOUT_STYLE_DEFALUT);
        setTitleValue(R.string.forgetPassword);

        
        setTitleStyle(TITLE_STYLE_WHITE);
        
        setContentLayout(R.layout.regist_forget_password);
        
        phoneNumberEdt = (EditText) findViewById(R.id.edt_phone_number);
        nextStepBtn = (Button) findViewById(R.id.btn_next_step);

        AppConstants.PAGENUM = 2;
    }

    @Override
    protected void bindEvents() {
       // Uses the views found in initUI, so initUI has to run before this method.
       nextStepBtn.setOnClickListener(clickEvent);
       phoneNumberEdt.addTextChangedListener(watcherForGetPass);
       // This has to come after setOnClickListener, which makes a view clickable again. The
       // watcher reacts only to later edits, so without this line the button would start out
       // active.
       nextStepBtn.setClickable(false); 
    }

    @Override
    protected void initDatas() {
       loginBiz = new LoginBiz();    
    }

    @Override
	protected void onClickEvent(View v) {
        if(v.getId() == R.id.btn_next_step) {
            String phoneNumber = phoneNumberEdt.getText().toString();
            try {
                loginBiz.checkPhoneNumberAvailable(this,phoneNumber);
            } catch (Exception e) {
                showAlertDialog(getString(R.string.prompt), e.getMessage(), getString(R.string.ensure), new MyClickListener(), null, null);
                // A failed check stops here, so checkPhoneNumberIsRegist runs only for numbers
                // that passed.
                return;
            }
            loginBiz.checkPhoneNumberIsRegist(phoneNumber, this);
        }
	}
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    @Override
    protected void onResume() {
        // Set on every resume as well as in initUI, so the value is 2 each time this screen comes
        // back to the front.
        AppConstants.PAGENUM = 2;
        super.onResume();
        IntentFilter intentFilterWlan = new IntentFilter();
        // Any broadcast with this action ends the screen through finish().
        intentFilterWlan.addAction("close some activity");
        registerReceiver(broadcastReceiver, intentFilterWlan);
    }
    
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
