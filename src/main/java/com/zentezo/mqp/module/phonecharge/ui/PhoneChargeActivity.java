/*
 * Drives a phone top-up screen: the user enters a phone number (typed or picked from contacts), an
 * 18-character card password and an image verify code, then submits a charge request. The layout
 * holds three panels: an entry panel and a result panel that toggleFragment switches between, and
 * a balance panel that shows the last queried number with its usable amount. Every edit to the
 * three inputs goes through afterTextChanged into onInputContentChange. That method updates the
 * icon and button states and may start a balance query. A verify code image is fetched at start,
 * when the user asks for one, and after a result is confirmed on this screen; the code's answer is
 * kept for the local check at submit time.
 */
package com.zentezo.mqp.module.phonecharge.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.PhoneChargeEntity;
import com.zentezo.mqp.common.entity.VerifyCode;
import com.zentezo.mqp.common.intf.biz.BizUtils;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.phonecharge.biz.BizListener;
import com.zentezo.mqp.module.phonecharge.biz.PhoneChargeBiz;
import com.zentezo.mqp.module.phonecharge.biz.QueryPhoneCostBiz;
import com.zentezo.mqp.module.phonecharge.biz.VerifyCodeBiz;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.List;

public class PhoneChargeActivity extends BaseActivity<PhoneChargeEntity> implements TextWatcher {
    /**
     * Request code for the contact picker; onActivityResult handles a result only when it carries
     * this code together with RESULT_OK.
     */
    private final int REQ_CODE_CHOICE_CONTACT = 1;
    /**
     * Flags passed to toggleFragment: FRAGMENT_CHARGE_PAGE is the only value that shows the entry
     * panel, and any other value, FRAGMENT_CHARGE_RESULT included, shows the result panel.
     */
    private final int FRAGMENT_CHARGE_PAGE = 1;
    private final int FRAGMENT_CHARGE_RESULT = 2;
    private ViewGroup mFragmentCharge = null;
    // input
    private TextView mPhoneNumberIcon = null;
    private EditText mPhoneNumberInput = null;
    private TextView mChargeCodeIcon = null;
    private EditText mChargeCodeInput = null;
    private Button mChoiceContactBtn = null;
    private Button mGoChargeBtn = null;
    // cost frag
    private ViewGroup mFragmengCost = null;
    private TextView mPhoneNumberDisplay = null;
    private TextView mUsableMoneyDisplay = null;
    // fragment result
    private ViewGroup mFragmentChargeResult = null;
    private TextView mChargeResultPhoneNumberTxt = null;
    private TextView mChargeResultCardNumberTxt = null;
    private Button mChargeSuccessConfirmBtn = null;
    // Bizs
    private boolean mIsFromAnotherBiz = false;
    private ImageView mVerifyCodeImg = null;
    private Button mGetVerifyCodeBtn = null;
    private EditText mVerifyCodeInput = null;
    /**
     * Most recent balance query, kept so the next refreshPhoneCost call can cancel it before
     * starting another.
     */
    private QueryPhoneCostBiz mLastQueryPhoneCostBiz = null;
    /**
     * Latest verify code that arrived with rcode 200 and an image that decoded; verifyCodeValidate
     * compares the typed code against its imageCode. It is replaced only inside the getVerifyCode
     * callback.
     */
    private VerifyCode mLastVerifyCode = new VerifyCode();

    @Override
    protected void initUI() {
        setActivityStyle(LAYOUT_STYLE_DEFALUT);
        setTitleStyle(TITLE_STYLE_WHITE);
        setTitleValue(R.string.title_phone_charge);
        setContentLayout(R.layout.phone_charge);
        setHasLoginBtn();
        setupViews();
    }

    /**
     * Looks up every view used later; the listeners and handlers below dereference these fields
     * without null checks, so this lookup has to happen first.
     */
    private void setupViews() {
        mFragmentCharge = (ViewGroup) findViewById(R.id.fragmeng_charge_apply);
        mPhoneNumberIcon = (TextView) findViewById(R.id.phone_charge_phone_number_icon);
        mPhoneNumberInput = (EditText) findViewById(R.id.phone_charge_phone_number_input);
        mChoiceContactBtn = (Button) findViewById(R.id.phone_charge_choice_contact_btn);
        mChargeCodeIcon = (TextView) findViewById(R.id.phone_charge_code_icon);
        mChargeCodeInput = (EditText) findViewById(R.id.phone_charge_code_input);
        mGoChargeBtn = (Button) findViewById(R.id.go_charge_btn);
        mFragmengCost = (ViewGroup) findViewById(R.id.fragmeng_cost);
        mPhoneNumberDisplay = (TextView) findViewById(R.id.phone_charge_hit_phonenumber);
        mUsableMoneyDisplay = (TextView) findViewById(R.id.warm_hint_money_usable_left);
        // charge result fragment
        mFragmentChargeResult = (ViewGroup) findViewById(R.id.fragmeng_charge_result);
        mChargeResultPhoneNumberTxt = (TextView) findViewById(R.id.phone_charge_result_phone_number_txt);
        mChargeResultCardNumberTxt = (TextView) findViewById(R.id.phone_charge_result_card_number_txt);
        mChargeSuccessConfirmBtn = (Button) findViewById(R.id.phone_charge_confirm_btn);
        // verify code
        mVerifyCodeImg = (ImageView) findViewById(R.id.phone_charge_verify_code);
        mGetVerifyCodeBtn = (Button) findViewById(R.id.phone_charge_get_verify_btn);
        mVerifyCodeInput = (EditText) findViewById(R.id.phone_charge_verify_code_input);
    }

    @Override
    protected void bindEvents() {
        mChoiceContactBtn.setOnClickListener(clickEvent);
        mGoChargeBtn.setOnClickListener(clickEvent);
        // All three text fields share this activity as their TextWatcher, so an edit to any one of
        // them re-evaluates the whole form in afterTextChanged.
        mPhoneNumberInput.addTextChangedListener(this);
        mChargeCodeInput.addTextChangedListener(this);
        mVerifyCodeInput.addTextChangedListener(this);
        mChargeSuccessConfirmBtn.setOnClickListener(clickEvent);
        mGetVerifyCodeBtn.setOnClickListener(clickEvent);
    }

    @Override
    protected void initDatas() {
        mIsFromAnotherBiz = getIntent().hasExtra("phone_charge_from_payment");
        if (Login.islogined) {
            LogUtil.i(">>>PhoneCharge : Biz from payment");
            mPhoneNumberInput.setText(getUserPhoneNumber());
        }
        // 1. if already login, query cost
        if (Login.islogined) {
            // When logged in, prefill the user's own number; if it passes phoneNumberValidate,
            // show the balance panel and query the balance for that number.
            String phoneNumber = getUserPhoneNumber();
            mPhoneNumberInput.setText(phoneNumber);
            if (phoneNumberValidate(phoneNumber)) {
                // query phone cost
                mFragmengCost.setVisibility(View.VISIBLE);
                refreshPhoneCost(phoneNumber);
            }
        }

        // get verify code
        getVerifyCode();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
        case R.id.phone_charge_choice_contact_btn:
            // select contact
            onContactSelectChoice();
            break;
        case R.id.phone_charge_get_verify_btn:
            // get verify code
            getVerifyCode();
            break;
        case R.id.go_charge_btn:
            // call biz
            onGoChargeProcess();
            break;
        case R.id.phone_charge_confirm_btn:
            // confirm
            onChargeSuccessConfirm();
            break;
        default:
            break;
        }
    }

    /**
     * confirm button event
     */
    private void onChargeSuccessConfirm() {
        // From a payment flow, hand RESULT_OK back to the caller and close. Otherwise return to
        // the entry panel, clear the typed verify code and request a new image.
        if (mIsFromAnotherBiz) {
            // 1. div from others, return result
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // 2. div from central, back to start page
            toggleFragment(FRAGMENT_CHARGE_PAGE);
            updateVerifyCode();
        }
    }

    /**
     * before switch to fragment result, update the display
     */
    private void updateConfirmDisplay() {
        // Copies the current inputs into the result panel; it reads the charge code field, so it
        // has to run before clearChargeCode empties that field.
        mChargeResultPhoneNumberTxt.setText(mPhoneNumberInput.getText().toString());
        mChargeResultCardNumberTxt.setText(mChargeCodeInput.getText().toString());
    }

    /**
     * 1. 手机号码卡片密码输入栏想右侧出现添加联系人按钮，点击进入导入联系人界面 onContactSelectChoice
     */
    private void onContactSelectChoice() {
        LogUtil.i("onContactSelectChoice");
        // Opens the system contact picker; the chosen contact URI comes back in onActivityResult
        // under REQ_CODE_CHOICE_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQ_CODE_CHOICE_CONTACT);
    }

    private void hideInputPannelIfNeeded() {
        // hide input method pannel
        View focusView = getCurrentFocus();
        // Nothing has focus, so there is no window token to hide the keyboard from.
        if (focusView == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard only if it was not forced open.
        inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(">>>PhoneCharge>select contact on result : " + requestCode);
        if (requestCode == REQ_CODE_CHOICE_CONTACT && resultCode == Activity.RESULT_OK) {
            // stored result
            Uri contactData = data.getData();
            List<String> phoneList = BizUtils.retrivePhoneNumberFromContentURI(this,
                    contactData);
            if (phoneList != null && phoneList.size() > 0) {
                // The field is emptied first, so a contact with several numbers leaves it empty
                // until the user picks one in the dialog.
                mPhoneNumberInput.setText("");
                // 1. 当所选联系人只有1个号码的时候，则将该号码直接显示在号码输入框
                if (phoneList.size() == 1) {
                    mPhoneNumberInput.setText(phoneList.get(0));
                } else {
                    // 2. 当联系人所保存的号码多于一个时候，则弹出窗口提示用户选择
                    onPhoneNumberListSelect(phoneList);
                }
            }
        }
    }

    /**
     * Shows the contact's numbers as a single-choice list with the first entry preselected.
     * Tapping an entry writes it to the phone field (a null entry becomes empty text) and closes
     * the dialog. Closing the dialog without tapping leaves the field empty.
     */
    private void onPhoneNumberListSelect(final List<String> phoneList) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        String[] contactArr = new String[phoneList.size()];
        phoneList.toArray(contactArr);
        DialogInterface.OnClickListener dialogEnsureListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectNumber = phoneList.get(which);
                mPhoneNumberInput.setText(selectNumber == null ? "" : selectNumber);
                dialog.dismiss();
            }
        };
        dialogBuilder.setSingleChoiceItems(contactArr, 0, dialogEnsureListener);
        dialogBuilder.setTitle(R.string.phone_phone_number_list_msg);
        dialogBuilder.create().show();
    }

    /**
     * 以下3个值的有效性检查用来获取充值时候的错误描述值（当前未实现）
     * 
     * @param isPhoneNumberEnable
     * @param isChargeCodeEnable
     * @param isVerifyCodeEnable
     * @return 始终返回空
     */
    private String getValidateTips(boolean isPhoneNumberEnable, boolean isChargeCodeEnable,
            boolean isVerifyCodeEnable) {
        return null;
    }

    /**
     * 充值逻辑执行 1. 手机号码卡片密码均合法的情况下执行充值逻辑，呼叫充值的service方法
     * 
     * 2. 当用户输入的手机号和卡密均合法，展示充值进度
     */
    private void onGoChargeProcess() {
        // hide input method pannel
        hideInputPannelIfNeeded();
        LogUtil.i("onGoChargeProcess");
        // The checks here are stricter than the button enabling in onInputContentChange. The
        // number must match the mobile pattern, the charge code must be exactly 18 characters, and
        // the verify code must equal the last fetched answer.
        String phoneNumber = mPhoneNumberInput.getText().toString().trim();
        String chargeCode = mChargeCodeInput.getText().toString().trim();
        String verifyCode = mVerifyCodeInput.getText().toString().trim();
        boolean isPhoneNumberEnable = phoneNumberValidate(phoneNumber);
        boolean isChargeCodeEnable = chargeCodeValidate(chargeCode);
        boolean isVerifyCodeEnable = verifyCodeValidate(verifyCode);
        if (isPhoneNumberEnable && isChargeCodeEnable && isVerifyCodeEnable) {
            LogUtil.i(">>>PhoneCharge : Go charge");
            // 0.2 show a loading page
            showSyncLoadingDialog();
            PhoneChargeEntity params = new PhoneChargeEntity();
            params.phoneNumber = phoneNumber;
            params.cardPassword = chargeCode;
            // operation msisdn

            boolean islogin = user.getBoolean("islogined", false);

            // The operator number is sent only when the islogined flag read through
            // user.getBoolean is true; that flag is separate from Login.islogined, which the rest
            // of this class checks.
            if (islogin) {
                params.operationMsisdn = getUserPhoneNumber();
            }
            // 1. call biz
            new PhoneChargeBiz(new BizListener() {
                @Override
                public void onBack(PhoneChargeEntity entity) {
                    LogUtil.i(">>>PhoneCharge>QueryChargeCost : " + entity.msg);
                    hideSyncLoadingDialog();
                    // rcode 200 counts as success. Any other code shows entity.msg in an alert and
                    // leaves the inputs as they are.
                    if (entity.rcode.intValue() == 200) {
                        // 2. if charge result success
                        // 2.1 change display
                        toggleFragment(FRAGMENT_CHARGE_RESULT);
                        // 2.2 clear the charge code
                        clearChargeCode();
                    } else {
                        // 3. alert the error msg
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                PhoneChargeActivity.this);
                        dialogBuilder.setPositiveButton(R.string.ensure, null);
                        dialogBuilder.setMessage(entity.msg);
                        dialogBuilder.create().show();
                    }
                }
            }).chargePhone(this, params);
        } else {
            // At least one check failed, so build a single message with one line per failed field.
            // For example, a bad number plus a wrong verify code give the phone hint, a newline,
            // then the verify code hint.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setPositiveButton(R.string.ensure, null);
            // assemble the tips:
            Resources res = getResources();
            StringBuilder hint = new StringBuilder();
            if (!isPhoneNumberEnable) {
                hint.append(res.getString(R.string.phone_phone_number_validate_hint));
            }
            if (!isChargeCodeEnable) {
                if (hint.length() > 0) {
                    hint.append("\n");
                }
                hint.append(res.getString(R.string.phone_charge_code_validate_hint));
            }
            if (!isVerifyCodeEnable) {
                if (hint.length() > 0) {
                    hint.append("\n");
                }
                hint.append(res.getString(R.string.phone_charge_validate_verify_code_hint));
            }
            dialogBuilder.setMessage(hint.toString());
            dialogBuilder.create().show();
        }
    }

    /**
     * switch to correct fragment, 1 is charge page, flag 2 is charge result
     * 
     * @param fragmentFlag
     */
    private void toggleFragment(int fragmentFlag) {
        // Any flag other than FRAGMENT_CHARGE_PAGE counts as the result page. The result texts are
        // refreshed on both switches from whatever the inputs hold at that moment.
        boolean isChargeFragDisplay = fragmentFlag == FRAGMENT_CHARGE_PAGE;
        mFragmentCharge.setVisibility(isChargeFragDisplay ? View.VISIBLE : View.GONE);
        mFragmentChargeResult.setVisibility(isChargeFragDisplay ? View.GONE : View.VISIBLE);
        updateConfirmDisplay();
    }

    /**
     * clear the charge code input
     */
    private void clearChargeCode() {
        // Setting the text fires afterTextChanged; with the charge code now empty, the charge
        // button is disabled until a new code is typed.
        mChargeCodeInput.setText("");
    }

    /**
     * update verify code
     */
    private void updateVerifyCode() {
        // Emptying this field also fires afterTextChanged, which disables the charge button until
        // a new verify code is typed.
        mVerifyCodeInput.setText("");
        getVerifyCode();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        LogUtil.i("OnTextChange");
    }

    @Override
    public void afterTextChanged(Editable editable) {
        LogUtil.i("afterTextChanged");
        // All three fields are read whichever one changed, because the button state depends on all
        // of them.
        String phoneNumber = mPhoneNumberInput.getText().toString().trim();
        String chargeCode = mChargeCodeInput.getText().toString().trim();
        String verifyCode = mVerifyCodeInput.getText().toString().trim();
        onInputContentChange(phoneNumber, chargeCode, verifyCode);
    }

    private void onInputContentChange(String phoneNumber, String chargeCode, String verifyCode) {
        // 1. 手机号码卡片密码输入框左侧添加图标，当无内容时候不变灰色，当有内容的时候变亮色
        boolean needPhoneNumberIconHightlight = isPhoneNumberIconHightlightEnable(phoneNumber);
        boolean needChargeCodeIconHightlight = isChargeCodeHightlightEnable(chargeCode);
        boolean isVerifyCodeInputed = isVerifyCodeInputed(verifyCode);
        // 2. 当输入框内的内容，手机号码、卡密和验证码均非空的时候“去充值”按钮高亮，否则不可用
        boolean allEnable = needPhoneNumberIconHightlight && needChargeCodeIconHightlight
                && isVerifyCodeInputed;
        mPhoneNumberIcon.setEnabled(needPhoneNumberIconHightlight);
        mChargeCodeIcon.setEnabled(needChargeCodeIconHightlight);
        // The button becomes clickable only when all three fields are non-empty; a typed number
        // and code with an empty verify field keep it disabled.
        mGoChargeBtn.setEnabled(allEnable);

        // 3. 手机号码变化时检查是否需要查询余额
        onPhoneNumberInputChange(phoneNumber);
    }

    /**
     * The balance is refreshed only when the user is logged in and the number is valid, equals the
     * user's own number, and differs from the one already displayed, so retyping the same number
     * does not query again. An invalid number clears the panel, so the next valid entry of the
     * user's number queries afresh.
     */
    private void onPhoneNumberInputChange(String curPhoneNumber) {
        if (Login.islogined) {
            if (phoneNumberValidate(curPhoneNumber)) {
                // is available, check phone cost
                if (curPhoneNumber.equals(getUserPhoneNumber())
                        && needWarmHintExisted(curPhoneNumber)) {
                    refreshPhoneCost(curPhoneNumber);
                }
            } else {
                // 号码无效，展示则需要清空，且无提示框
                clearPhoneCostState();
            }
        }
    }

    /**
     * 号码与当前展示的号码不同时返回 true
     */
    private boolean needWarmHintExisted(String phoneNumber) {
        // mPhoneNumberDisplay holds the last queried number, so its text acts as the record of
        // what was already fetched; a null number yields true.
        boolean ret = true;
        if (phoneNumber != null) {
            if (phoneNumber.equals(mPhoneNumberDisplay.getText().toString().trim())) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    private void clearPhoneCostState() {
        mPhoneNumberDisplay.setText("");
        mUsableMoneyDisplay.setText("");
    }

    private void refreshPhoneCost(String phoneNumber) {
        // Calls cancel on the previous query before replacing it. The number is shown at once,
        // with the amount blank until a response fills it.
        if (mLastQueryPhoneCostBiz != null) {
            mLastQueryPhoneCostBiz.cancel();
        }

        mPhoneNumberDisplay.setText(phoneNumber);
        mUsableMoneyDisplay.setText("");
        LogUtil.i(">>>PhoneCharge : refreshPhoneCost : " + phoneNumber);
        // query the phone cost
        PhoneChargeEntity params = new PhoneChargeEntity();
        params.phoneNumber = phoneNumber;
        mLastQueryPhoneCostBiz = new QueryPhoneCostBiz(new BizListener() {
            @Override
            public void onBack(PhoneChargeEntity entity) {
                LogUtil.i(">>>PhoneCharge>QueryPhoneCost : " + entity.rcode + ":" + entity.msg);
                // Only rcode 200 fills the amount, formatted through phone_mony_val with
                // transferAmount; any other code leaves it blank.
                if (entity.rcode.intValue() == 200) {
                    mUsableMoneyDisplay.setText(getString(R.string.phone_mony_val,
                            entity.transferAmount));
                }
            }
        });
        mLastQueryPhoneCostBiz.queryPhoneCost(this, params);
    }

    private boolean phoneNumberValidate(String phoneNumber) {
        boolean ret = false;
        if (phoneNumber != null) {
            // matches tests the whole string: 11 digits, a 1 followed by 3, 5 or 8. So 13812345678
            // passes, while 12812345678 and the ten-digit 1381234567 fail.
            ret = phoneNumber.matches("1[358]\\d{9}");
        }
        return ret;
    }

    /**
     * True for any non-empty string, false for empty text or null; the two checks below follow the
     * same rule.
     */
    private boolean isPhoneNumberIconHightlightEnable(String phoneNumber) {
        boolean ret = false;
        if (phoneNumber != null) {
            if (phoneNumber.length() > 0) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }
    
    private boolean isVerifyCodeInputed(String verifyCode){
        boolean ret = false;
        if (verifyCode != null){
            if (verifyCode.length() > 0) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    private boolean chargeCodeValidate(String chargeCode) {
        boolean ret = false;
        if (chargeCode != null) {
            // Exactly 18 characters of any kind after trimming; 17 or 19 characters fail.
            if (chargeCode.length() == 18) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }
    
    private boolean verifyCodeValidate(String verifyCode){
        boolean ret = false;
        if (verifyCode != null){
            // check the verify code
            if (verifyCode.trim().equalsIgnoreCase(mLastVerifyCode.imageCode)){
                LogUtil.i(">>PhoneCharge>", "verify check ok");
                ret = true;
            }
        }
        return ret;
    }
    
    private boolean isChargeCodeHightlightEnable(String chargeCode){
        boolean ret = false;
        if (chargeCode != null) {
            if (chargeCode.length() > 0) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }
    
    /**
     * get the verify code
     */
    private void getVerifyCode(){
        // Disables the button and shows its hint text while the request runs; the callback
        // re-enables it whether the fetch succeeded or not.
        toggleVerityBtnHint(false);
        // start to get verify code
        VerifyCodeBiz verifyCodeBiz = new VerifyCodeBiz(new VerifyCodeBiz.OnVerifyCodeBack() {
            @Override
            public void onBizCodeBack(VerifyCode verifyCode) {
                if (verifyCode != null && verifyCode.rcode.intValue() == 200){
                    // set to the verify view
                    try {
                        // imageGraph is Base64 text: it is turned into bytes via ISO-8859-1,
                        // decoded, then parsed as a bitmap. mLastVerifyCode is replaced only after
                        // these steps, so if any of them throws, the previous answer stays in
                        // effect.
                        byte[] imgBytes = Base64.decode(verifyCode.imageGraph.getBytes("iso-8859-1"), Base64.DEFAULT);
                        mVerifyCodeImg.setImageBitmap(BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length));
                        mLastVerifyCode = verifyCode;
                        LogUtil.i(">>PhoneCharge>", "get verify code : " + verifyCode.imageCode);
                    } catch (Exception e) {
                        LogUtil.e(">>PhoneCharge>GetVerifyCode", e, "Parse Verify code error");
                    }
                }
                toggleVerityBtnHint(true);
            }
        });
        
        verifyCodeBiz.getVerifyCode(this);
    }
    
    private void toggleVerityBtnHint(boolean enable){
        // With enable true the button shows its normal label and accepts clicks; with false it
        // shows the hint label and ignores clicks, which prevents overlapping requests.
        int textRes = enable ? R.string.phone_charge_verify_btn_text : R.string.phone_charge_verify_btn_text_hint;
        mGetVerifyCodeBtn.setText(textRes);
        mGetVerifyCodeBtn.setEnabled(enable);
    }
}
