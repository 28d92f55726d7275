package com.zentezo.mqp.module.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.login.biz.LoginBiz;

/**
 * 忘记密码 - 填写验证码
 */
public class ForgetPasswordFillAuthCodeActivity extends BaseActivity<Entity> {

    private EditText authCodeEdt;
    
    private Button nextStepBtn;
    
    private LoginBiz loginBiz;
    
    @Override
    protected void initUI() {
        setActivityStyle(LAYOUT_STYLE_DEFALUT);
        setTitleValue(R.string.forgetPassword);

        
        setTitleStyle(TITLE_STYLE_WHITE);
        
        setContentLayout(R.layout.login_fill_authcode);
        
        authCodeEdt = (EditText) findViewById(R.id.edt_auth_code);
        nextStepBtn = (Button) findViewById(R.id.btn_next_step);
    }

    @Override
    protected void bindEvents() {
       nextStepBtn.setOnClickListener(clickEvent);
       
    }

    @Override
    protected void initDatas() {
       loginBiz = new LoginBiz();    
    }

    @Override
	protected void onClickEvent(View v) {
        if(v.getId() == R.id.btn_next_step) {
            
            final String str=authCodeEdt.getText().toString();
            // Only emptiness is checked here. The code is passed on without being verified on this
            // screen.
            if(!"".equals(str)){
            	// Reusing the incoming intent carries any extras from the previous step forward to
            	// SetNewPasswordActivity, together with the code.
            	Intent intent = getIntent();
            	intent.putExtra("oldPassword", str);//验证码放入oldPassword中传给下一页
            	intent.setClass(this, SetNewPasswordActivity.class);
            	startActivity(intent);
            }else{
				// Empty input shows the passwordIsError text, and the screen stays open.
				showAlertDialog(getString(R.string.prompt), getString(R.string.passwordIsError), getString(R.string.ensure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								return;
							}
						},
						null, null);
            }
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
        super.onResume();
        IntentFilter intentFilterWlan = new IntentFilter();
        intentFilterWlan.addAction("close some activity");
        // Listens for the same "close some activity" action as ForgetPasswordActivity, so the
        // whole forgot-password flow can be closed by one broadcast.
        registerReceiver(broadcastReceiver, intentFilterWlan);
    }
    
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
