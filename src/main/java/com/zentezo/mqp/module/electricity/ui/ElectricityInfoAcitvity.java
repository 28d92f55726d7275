/*
 * Shows one month's electricity bill for a customer number. The user types or picks a number and a
 * month, and the search requests that month. The result fills a single inflated detail view held
 * in a ViewFlipper, and vertical flings step to a later or earlier month and request again. When a
 * bill still has money owed, the pay button either creates an order at once for a logged-in user
 * or sends the kept request to the login screen, which onResume submits when Login.isHaveOrder is
 * set. For logged-in users, a checkbox offers free monthly bill messages or automatic payment,
 * based on locally bound accounts and number history from the network.
 */
package com.zentezo.mqp.module.electricity.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.HistoryAccount;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.MonthAccout;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.ui.BaseDatePickerDialog;
import com.zentezo.mqp.common.intf.ui.HistorySearcherActivity;
import com.zentezo.mqp.common.intf.ui.RefreshListView;
import com.zentezo.mqp.common.utils.DateUtil;
import com.zentezo.mqp.common.utils.HideInputUtil;
import com.zentezo.mqp.module.account.biz.AccountBiz;
import com.zentezo.mqp.module.electricity.biz.ElcStateUtil;
import com.zentezo.mqp.module.electricity.biz.EleBindSubmitUtil;
import com.zentezo.mqp.module.electricity.biz.ElectricityBiz;
import com.zentezo.mqp.module.electricity.biz.ElectricityNetBiz;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.module.login.ui.LoginActivity;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：电费信息<br>
 */
public class ElectricityInfoAcitvity extends ElectricityBaseActivity<Entity> implements GestureDetector.OnGestureListener {

    /** 控制器 */
    private ElectricityBiz electricityBiz = new ElectricityBiz();
    /** 网络控制器 */
    private ElectricityNetBiz electricityNetBiz = new ElectricityNetBiz();
    /** 按键 */
    private Button searchBtn, btn_submit;
    /** 手势探测器 */
    private GestureDetector detector;
    /** 查询的键值 */
    private EditText keywordsEt;
    /** 按月查询控件 */
    private TextView dateTv;
    /** 视图翻转器 */
    private ViewFlipper flipper;
    /** 设置下拉刷新的ListView,显示查询结果的列表 */
    private RefreshListView resultsLv;
    /** 列表显示内容适配器 */
    private ResultAdapter resultAdapter;
    /** 布局器 */
    private LayoutInflater inflater;
    /**
     * Detail layout inflated once in getView; it is the flipper's only child and is removed and
     * re-added on every fling, so each month reuses the same widgets.
     */
    private View view;
    /** 用户账号 */
    private String userNumber;
    /** 年月查询 */
    private String monthQuery;
    /** 纵坐标的开始 */
    private int startY = 0;
    /** 纵坐标的结束 */
    private int endY = 0;
    /** 缴费信息 */
    private TextView month, month_account, electrucity_count, electrucity_fee, electrucity_money, electrucity_owe_money;
    /** 信息提示框 */
    private TextView month_mes;
    /**
     * Its text, either the free-monthly-bill string or the auto-payment string, decides which
     * request submitBind and bindMsmOrAutoCharge act on; it is hidden when the user is not logged
     * in.
     */
    private CheckBox auto_month_mes;
    /** 是否订单提交完成 */
    private boolean isSubmitBill;
    /**
     * Bill last passed to setMonthMes; the pay button reads its yearMonth and monthMoney. It
     * starts as an empty instance but becomes null if setMonthMes receives null.
     */
    private MonthAccout monthAccout = new MonthAccout();
    /**
     * Order request kept as a field so it survives the trip to the login screen and onResume can
     * submit it; phoneNumber is filled in bindMsmOrAutoCharge and onResume.
     */
    RequestEntityFactory requestMonthBillEntity = new RequestEntityFactory();

    /**
     * Rows for the paid and owed amounts, shown only while the current bill has monthMoney above
     * zero.
     */
    private TableRow electrucity_money_table, electrucity_owe_money_table;

    /** 记录从数据库中读取到的绑定号码 */
    private ArrayList<BindingAccout> accoutsDF = new ArrayList<BindingAccout>();
    /**
     * Logged-in phone number read in checkMesBillOrAutoCharge; used for the bound-account query
     * and for checkUserNumBind after a history pick. Empty until then.
     */
    private String phoneNum = "";
    /**
     * True when the local query found at least one bound account; decides whether the history
     * screen gets bound accounts (bindtype 1) or network history (bindtype 2).
     */
    private boolean isBind = false;
    private AccountBiz accoutBiz = new AccountBiz();
    /**
     * Filled by hisBack; replaced with an empty list when the response has no itemList, so it
     * never becomes null there.
     */
    private List<HistoryAccount> historyList = new ArrayList<HistoryAccount>();
    /**
     * Shown while a fling's month request is pending and hidden again by setMonthMes or
     * setErrorMonthMes.
     */
    private ProgressBar progressBar;
    private BaseDatePickerDialog baseDatePickerDialog;

    private ElcStateUtil stateUtil = new ElcStateUtil(); // 登录状态下，处理电费信息的帮助类
    /** 得到自动缴费的状态值回调函数 */
    private UICallBack getAutoStateBack;
    /** 得到套餐月账单的状态值回调函数 */
    private UICallBack getFreeMonthBillState;
    /** 得到历史号码记录值回调函数 */
    private UICallBack hisBack;

    /**
     * Tag for the LogUtil calls in onClickEvent.
     */
    private static final String TAG = "ElectricityInfoAcitvity";

    @Override
    protected void initUI() {
        setActivityStyle(LAYOUT_STYLE_DEFALUT);
        setTitleStyle(TITLE_STYLE_WHITE);
        setTitleValue(R.string.electricityInfoTitle);
        setHasLoginBtn();
        setContentLayout(R.layout.electricity_info);

        keywordsEt = (EditText) ElectricityInfoAcitvity.this.findViewById(R.id.et_keywords);
        // Places the clear icon at the right end of the number input.
        Drawable delImg = this.getResources().getDrawable(R.drawable.charge_0026_clear);
        keywordsEt.setCompoundDrawablesWithIntrinsicBounds(null, null, delImg, null);

        dateTv = (TextView) this.findViewById(R.id.tv_date);
        searchBtn = (Button) this.findViewById(R.id.btn_search);
        // Starts at the current month, so an upward fling does nothing until the user has moved to
        // an earlier month.
        monthQuery = DateUtil.getToday("yyyyMM");
        flipper = (ViewFlipper) findViewById(R.id.lv_results);
        // Kept hidden until setMonthMes first shows a result.
        flipper.setVisibility(View.GONE);
        month_mes = (TextView) findViewById(R.id.month_mes);

        auto_month_mes = (CheckBox) findViewById(R.id.auto_month_mes);
        progressBar = (ProgressBar) findViewById(R.id.elc_progress);
        this.getView();
        btn_submit.setVisibility(View.GONE);
        initDatePickerDialog();
        // Every touch on the flipper goes to detector, which is created in initDatas; its return
        // value decides whether the rest of the gesture reaches this listener.
        flipper.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);

            }

        });

    }

    /**
     * Inflates the list-item layout with no parent and caches its widgets in fields; the flipper
     * shows this one view for every month.
     */
    public void getView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.electricity_info_listitem, null);
        month = (TextView) view.findViewById(R.id.month);
        month_account = (TextView) view.findViewById(R.id.month_ccount);
        electrucity_count = (TextView) view.findViewById(R.id.electrucity_count);
        electrucity_fee = (TextView) view.findViewById(R.id.electrucity_fee);
        electrucity_money = (TextView) view.findViewById(R.id.electrucity_money);
        electrucity_owe_money = (TextView) view.findViewById(R.id.electrucity_owe_money);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        electrucity_owe_money_table = (TableRow) view.findViewById(R.id.electrucity_owe_money_table);
        electrucity_money_table = (TableRow) view.findViewById(R.id.electrucity_money_table);
    }

    /**
     * The dialog opens on the current year and month. On a pick, only year and month are copied
     * into the shared calendar, and the label shows them as yyyyMM. For example, month index 0
     * (Calendar months are 0-based) of year Y shows Y followed by "01". doSearch later reads this
     * text as the month to query.
     */
    private void initDatePickerDialog() {

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);

        int monthOfYear = calendar.get(Calendar.MONTH);

        baseDatePickerDialog = new BaseDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                try
                {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    Date curDate = calendar.getTime();
                    dateTv.setText(DateUtil.dateToDateString(curDate, "yyyyMM"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, year, monthOfYear);

    }

    /**
     * Nothing is needed here; a payment that waited for login is submitted from onResume through
     * Login.isHaveOrder.
     */
    @Override
    protected void afterLogin() {

    }

    @Override
    protected void bindEvents() {
        // All four controls share clickEvent; onClickEvent below switches on these four ids.
        dateTv.setOnClickListener(clickEvent);
        searchBtn.setOnClickListener(clickEvent);
        btn_submit.setOnClickListener(clickEvent);
        keywordsEt.setOnClickListener(clickEvent);
    }

    @Override
    protected void initDatas() {
        // Must exist before the flipper's touch listener sees a touch, since that listener calls
        // detector directly.
        detector = new GestureDetector(this);
        // The detail view is added only once here; later changes to the flipper's children happen
        // in onFling.
        flipper.addView(view);
        electricityBiz = new ElectricityBiz();
        electricityNetBiz = new ElectricityNetBiz();
        accoutBiz = new AccountBiz();
        stateUtil = new ElcStateUtil();

        getAutoStateBack = stateUtil.getAutoChargeState(auto_month_mes, this);
        // getHistory only builds hisBack, and it must come before checkMesBillOrAutoCharge, which
        // passes hisBack to the history request; in the other order that request would get a null
        // callback.
        getHistory();

        checkMesBillOrAutoCharge(auto_month_mes);

    }

    /**
     * 功能描述：判断套餐月账单或自动缴费功能<br>
     * 
     * @param box
     */
    public void checkMesBillOrAutoCharge(CheckBox box) {

        if (Login.islogined) {
            phoneNum = user.getString("phone", "");
            getFreeMonthBillState = stateUtil.getMonthBillState(auto_month_mes, ElectricityInfoAcitvity.this, keywordsEt, phoneNum);
            // The query passes 0 as the type argument, the same type submitBind stores when it
            // inserts a new binding.
            accoutsDF = LoginDao.getInstance().queryAccountByNumTypeAndPhone(ElectricityInfoAcitvity.this, phoneNum, 0);

            if (accoutsDF.size() > 0) { // 如果绑定了电费帐号
                isBind = true;
                // With several bound accounts, only the first is filled in; the rest can be chosen
                // from the history screen.
                keywordsEt.setText(accoutsDF.get(0).userNumber);
                stateUtil.setAutoCharge(user, keywordsEt.getText().toString().trim(), ElectricityInfoAcitvity.this);

            } else { // 用户无绑定

                isBind = false;
                RequestEntityFactory historyEntityFactory = new RequestEntityFactory();
                historyEntityFactory.phoneNumber = ElectricityInfoAcitvity.this.getUserPhoneNumber();
                historyEntityFactory.type = 1;
                showSyncLoadingDialog();
                electricityNetBiz.searcheHistory(historyEntityFactory, this, hisBack);

            }

        } else { // 未登录
            box.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onClickEvent(View view) {
        int id = view.getId();
        switch (id) {
        // Only logged-in users get the history picker. It is started with accountmain.type as the
        // request code, and onActivityResult checks for the same constant as the result code.
        case R.id.et_keywords:
            if (Login.islogined) {

                HistoryAccount accountmain = new HistoryAccount();
                accountmain.type = HistorySearcherActivity.HISTORYTYPEMONTH;

                // Bound accounts are converted into HistoryAccount items with empty names so the
                // history screen can list them like network history.
                if (isBind) { // 如果绑定，直接传递电费帐号进历史号码
                    List<HistoryAccount> itemList = new ArrayList<HistoryAccount>();
                    for (int i = 0; i < accoutsDF.size(); i++) {
                        HistoryAccount account = new HistoryAccount();
                        account.userNumber = accoutsDF.get(i).userNumber;
                        account.userName = "";
                        itemList.add(account);
                    }

                    accountmain.itemList = itemList;
                    accountmain.bindtype = 1;
                } else if (!isBind) {
                    accountmain.itemList = historyList;
                    accountmain.bindtype = 2;
                }

                Intent intent = new Intent();

                intent.setClass(ElectricityInfoAcitvity.this, HistorySearcherActivity.class);
                Bundle bundle = new Bundle(); // 创建Bundle对象
                bundle.putSerializable("accountHistory", accountmain); // 装入我们创建的Bundle对象中
                intent.putExtras(bundle);
                startActivityForResult(intent, accountmain.type);

            }

            break;

        case R.id.btn_submit: // 缴费按钮

            HideInputUtil.hideSoftInput(ElectricityInfoAcitvity.this);

            // Both branches below make the button clickable again at once, so it does not stay
            // disabled while the order request runs.
            btn_submit.setClickable(false);

            requestMonthBillEntity.serviceCode = "0610SDDF00";
            // If an earlier setMonthMes stored null, this block is skipped and the request keeps
            // the fields of the previous bill.
            if (monthAccout != null) {
                requestMonthBillEntity.userNumber = userNumber;
                requestMonthBillEntity.yearMonth = monthAccout.yearMonth;
                requestMonthBillEntity.payMoney = monthAccout.monthMoney;
                requestMonthBillEntity.billType = 1;
            }

            Intent intentPay = new Intent();
            // A logged-in user gets an order created right away. Otherwise the request travels to
            // LoginActivity under "requestEntityorder", and Login.paymentornot marks the login as
            // part of a payment.
            if (Login.islogined) {
                showSyncLoadingDialog();
                btn_submit.setClickable(true);
                electricityBiz.getCreatOrder(requestMonthBillEntity, this);

            } else {

                btn_submit.setClickable(true);
                Login.paymentornot = true; // 设置成缴费关联登录的状态值
                Bundle bundle = new Bundle();
                bundle.putSerializable("requestEntityorder", requestMonthBillEntity);
                intentPay.putExtras(bundle);
                intentPay.setClass(this, LoginActivity.class);
                this.startActivity(intentPay);

            }
            HideInputUtil.hideSoftInput(ElectricityInfoAcitvity.this);
            break;
        case R.id.btn_search:
            LogUtil.i(TAG, "点击了'搜索按钮'");
            doSearch();

            break;
        case R.id.tv_date:
            LogUtil.i(TAG, "点击了'日期控件'");

            baseDatePickerDialog.show();

            break;
        default:
            break;
        }
    }

    /**
     * Falls back to the current month when no month is chosen, and caches the typed number in
     * userNumber for setMonthMes and getList. Any exception thrown inside the try block shows its
     * message in an alert, and no month request is sent.
     */
    private void doSearch() {
        HideInputUtil.hideSoftInput(ElectricityInfoAcitvity.this);
        String date = dateTv.getText().toString().trim();
        if (TextUtils.isEmpty(date)) {

            dateTv.setText(DateUtil.dateToDateString(new Date(System.currentTimeMillis()), "yyyyMM"));
        }
        // Setting the white background here means the flipper only gets it once a search has run.
        flipper.setBackgroundColor(getResources().getColor(R.color.white));

        month_mes.setVisibility(View.GONE);
        userNumber = keywordsEt.getText().toString().trim();

        String customerNum = keywordsEt.getText().toString().trim();

        try {

            date = dateTv.getText().toString().trim();

            // Keeps monthQuery in step with the searched month, so later flings step from it.
            monthQuery = date;

            // 检查用户号码有效性
            electricityBiz.checkNumberAvailable(this, customerNum);
            RequestEntityFactory entityFactory = new RequestEntityFactory();
            entityFactory.phoneNumber = user.getString("phone", "");

            entityFactory.yearMonth = date;
            entityFactory.userNumber = customerNum;

            // The loading dialog is shown, and the first-bind submission goes out with the current
            // checkbox state, before the month list is requested.
            showSyncLoadingDialog();
            bindMsmOrAutoCharge();
            electricityBiz.getElectricityMonthList(entityFactory, this, uiTask);

        } catch (Exception e) {
            showAlertDialog1(e.getMessage());
        }

    }

    /**
     * 功能描述：继续获取电费查询信息<br>
     * 
     * @param monthAccout
     */
    public void getList(MonthAccout monthAccout) {

        RequestEntityFactory entityFactory = new RequestEntityFactory();
        entityFactory.userNumber = userNumber;
        entityFactory.yearMonth = electricityBiz.getBeforeDate(monthAccout.yearMonth);
        electricityBiz.getElectricityMonthList(entityFactory, this, uiTask);

    }

    /**
     * 功能描述：设置当月电费信息<br>
     * 
     * @param monthAccout
     */
    public void setMonthMes(MonthAccout monthAccout, int code) {

        this.monthAccout = monthAccout;
        flipper.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (monthAccout != null) {
            month.setText(monthAccout.yearMonth);
            month_account.setText(userNumber);
            // Appends the unit characters for kilowatt-hours and yuan to the raw values.
            electrucity_count.setText(monthAccout.count + "度");
            electrucity_fee.setText(monthAccout.monthPayMoney + "元");
            electrucity_owe_money.setText(monthAccout.monthMoney + "元");
            electrucity_money.setText(monthAccout.payMoney + "元");

        }

        if (monthAccout != null && monthAccout.monthMoney > 0) {
            if (200 == code) {
                btn_submit.setVisibility(View.VISIBLE);
            } else if (30015 == code) {
                btn_submit.setVisibility(View.GONE);
            }

            electrucity_money_table.setVisibility(View.VISIBLE);
            electrucity_owe_money_table.setVisibility(View.VISIBLE);

        } else {

            btn_submit.setVisibility(View.GONE);
            electrucity_money_table.setVisibility(View.GONE);
            electrucity_owe_money_table.setVisibility(View.GONE);
        }

    }

    /**
     * Clears every bill text and hides the pay button and progress bar. The flipper, the amount
     * rows and monthAccout are left as they were.
     */
    public void setErrorMonthMes() {
        month.setText("");
        month_account.setText("");
        electrucity_count.setText("");
        electrucity_fee.setText("");
        electrucity_owe_money.setText("");
        electrucity_money.setText("");
        btn_submit.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        Log.i("jun", "==========0");
        // Re-reads the input, so a fling uses the number currently typed even if no new search was
        // run.
        userNumber = keywordsEt.getText().toString().trim();

        if (e1.getY() - e2.getY() > 120) {
            Log.i("jun", "==========1");

            if (!DateUtil.getToday("yyyyMM").equals(monthQuery)) {

                monthQuery = electricityBiz.getAfterDate(monthQuery);
                flipper.setInAnimation(ElectricityInfoAcitvity.this, R.anim.push_left_in);
                flipper.setOutAnimation(ElectricityInfoAcitvity.this, R.anim.push_left_out);
                // Removing and re-adding the single view leaves the flipper with one child, so
                // showNext shows that same view again with the slide animations.
                flipper.removeAllViews();
                flipper.addView(view);
                flipper.showNext();
                // A still-running earlier month request is cancelled before the new request
                // starts.
                if (uiTask != null && uiTask.getStatus() == AsyncTask.Status.RUNNING) {
                    uiTask.cancel();
                }
                dateTv.setText(monthQuery);
                RequestEntityFactory entityFactory = new RequestEntityFactory();
                entityFactory.yearMonth = monthQuery;
                entityFactory.userNumber = userNumber;
                entityFactory.phoneNumber = user.getString("phone", "");
                progressBar.setVisibility(View.VISIBLE);
                electricityBiz.getElectricityMonthList(entityFactory, this, uiTask);

            }

        }

        else if (e2.getY() - e1.getY() > 120) {

            monthQuery = electricityBiz.getBeforeDate(monthQuery);
            Log.i("jun", "==========2");

            flipper.setInAnimation(ElectricityInfoAcitvity.this, R.anim.push_right_in);
            flipper.setOutAnimation(ElectricityInfoAcitvity.this, R.anim.push_right_out);
            flipper.removeAllViews();
            flipper.addView(view);
            flipper.showPrevious();
            dateTv.setText(monthQuery);
            if (uiTask != null && uiTask.getStatus() == AsyncTask.Status.RUNNING) {
                uiTask.cancel();
            }
            RequestEntityFactory entityFactory = new RequestEntityFactory();
            entityFactory.yearMonth = monthQuery;
            entityFactory.userNumber = userNumber;
            entityFactory.phoneNumber = user.getString("phone", "");
            progressBar.setVisibility(View.VISIBLE);
            electricityBiz.getElectricityMonthList(entityFactory, this, uiTask);

        }

        // The fling is reported as handled even when it was too short or hit the current-month
        // limit.
        return true;
    }

    /**
     * The remaining gesture callbacks do nothing; only onDown and onFling drive the month paging.
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onResume() {

        try {
            PaymentActivity.ISATPAYMENT = false;
            if (Login.isHaveOrder) {
                requestMonthBillEntity.phoneNumber = user.getString("phone", user.getString("phone", ""));
                // The flag is cleared before the request, so a later resume does not submit the
                // same order again.
                Login.isHaveOrder = false;
                showSyncLoadingDialog();
                electricityBiz.getCreatOrder(requestMonthBillEntity, this);

                getAutoStateBack = stateUtil.getAutoChargeState(auto_month_mes, this);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    /**
     * 功能描述：提交绑定信息<br>
     */
    public void submitBind() {

        String checkText = auto_month_mes.getText().toString().trim();

        final String freeMonthBill = ElectricityInfoAcitvity.this.getString(R.string.freeGetMonthBill);
        final String autoChargeBill = ElectricityInfoAcitvity.this.getString(R.string.auto_tel);
        // The number and phone are read once, at call time, into a final request that the
        // callbacks capture, so each reply updates the number that was actually submitted even if
        // the input has changed since.
        final RequestEntityFactory freeMonthBillEntityFactory = new RequestEntityFactory();
        freeMonthBillEntityFactory.phoneNumber = user.getString("phone", user.getString("phone", ""));
        freeMonthBillEntityFactory.userNumber = keywordsEt.getText().toString().trim();
        freeMonthBillEntityFactory.type = 1;

        if (Login.islogined) {
            if (auto_month_mes.isChecked() && autoChargeBill.equals(checkText)) { // 自动缴费的提交
                freeMonthBillEntityFactory.payType = 1;
                final UICallBack freeTelAutoBillMes = new UICallBack() {
                    @Override
                    public void callInMain(String resp) {
                        if (resp != null) {
                            Type type = new TypeToken<ResponseEntity<Entity>>() {
                            }.getType();
                            // A null response, an unparsable body or a missing head each end the
                            // callback without any change.
                            ResponseEntity<Entity> responseEntity = JsonParser.json2Object(resp, type);
                            RespondHead respondHead = null;
                            if (responseEntity != null) {
                                respondHead = responseEntity.head;
                            }

                            Log.i("jun", "22222" + (respondHead != null ? respondHead.msgCode : null));
                            if (respondHead != null) {

                                if (200 == respondHead.msgCode) { // 自动缴费设置成功

                                    LoginDao.getInstance().updateAutoCharge(ElectricityInfoAcitvity.this, freeMonthBillEntityFactory.userNumber,
                                            freeMonthBillEntityFactory.phoneNumber, String.valueOf(freeMonthBillEntityFactory.payType));

                                }

                            }
                        }
                    }
                };
                accoutBiz.autoPaySet(freeMonthBillEntityFactory, this, freeTelAutoBillMes);

            } else if (auto_month_mes.isChecked() && freeMonthBill.equals(checkText)) {
                UICallBack freeMonthBillMes = new UICallBack() {
                    @Override
                    public void callInMain(String resp) {
                        if (resp != null) {
                            Type type = new TypeToken<ResponseEntity<Entity>>() {
                            }.getType();
                            ResponseEntity<Entity> responseEntity = JsonParser.json2Object(resp, type);
                            RespondHead respondHead = null;
                            if (responseEntity != null) {
                                respondHead = responseEntity.head;
                            }

                            Log.i("jun", "22222" + (respondHead != null ? respondHead.msgCode : null));
                            if (respondHead != null) {

                                if (200 == respondHead.msgCode) { // 套餐月账单绑定成功

                                    UICallBack eleAccountBack = new UICallBack() {
                                        @Override
                                        public void callInMain(String resp) {
                                            if (resp != null) {
                                                Type type = new TypeToken<ResponseEntity<Entity>>() {
                                                }.getType();
                                                ResponseEntity<Entity> responseEntity = JsonParser.json2Object(resp, type);
                                                RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
                                                if (respondHead != null) {
                                                    if (200 == respondHead.msgCode) {
                                                        BindingAccout accout = new BindingAccout();
                                                        accout.userNumber = freeMonthBillEntityFactory.userNumber;
                                                        accout.type = 0;
                                                        accout.phoneNum = freeMonthBillEntityFactory.phoneNumber;

                                                        LoginDao.getInstance().insertBindingAccout(ElectricityInfoAcitvity.this, accout);
                                                    }
                                                }

                                            }
                                        }
                                    };
                                    accoutBiz.resetElecAccount(freeMonthBillEntityFactory, ElectricityInfoAcitvity.this, 1, eleAccountBack);

                                }

                            }
                        }
                    }
                };
                electricityNetBiz.setFreeMonthBill(freeMonthBillEntityFactory, this, freeMonthBillMes);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (HistorySearcherActivity.HISTORYTYPEMONTH == resultCode) {

            String chosseAccount = data.getStringExtra("chosseAccount");
            month_mes.setVisibility(View.GONE);

            keywordsEt.setText(chosseAccount);

            if (chosseAccount != null) {
                if ("".equals(chosseAccount)) {
                    auto_month_mes.setVisibility(View.GONE);
                    auto_month_mes.setChecked(false);
                    return;
                }
                String userNum = keywordsEt.getText().toString().trim();

                boolean isbind = stateUtil.checkUserNumBind(userNum, accoutsDF, phoneNum, ElectricityInfoAcitvity.this);
                if (isbind) {
                    stateUtil.setAutoCharge(user, userNum, ElectricityInfoAcitvity.this);
                } else { // 否则显示可绑定信息

                    auto_month_mes.setVisibility(View.VISIBLE);
                    auto_month_mes.setChecked(true);
                    auto_month_mes.setText(getString(R.string.freeGetMonthBill));
                }

            }

            keywordsEt.clearFocus();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 功能描述：得到历史缴费记录<br>
     */
    public void getHistory() {

        hisBack = new UICallBack() {
            @Override
            public void callInMain(String resp) {
                Type type = new TypeToken<ResponseEntity<HistoryAccount>>() {
                }.getType();

                ResponseEntity<HistoryAccount> responseEntity = JsonParser.json2Object(resp, type);
                RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
                Log.i("jun", "22222" + (respondHead != null ? respondHead.msgCode : null));
                if (respondHead != null) {
                    if (200 == respondHead.msgCode) {
                        // responseEntity is non-null here because respondHead was read from it.
                        HistoryAccount historyAccount = responseEntity.body; // 将head和body实体召回
                        if (historyAccount.itemList == null) {
                            historyList = new ArrayList<HistoryAccount>();
                        } else {
                            historyList = historyAccount.itemList;
                        }
                        if (historyList.size() > 0) {
                            keywordsEt.setText(historyList.get(0).userNumber);
                            auto_month_mes.setVisibility(View.VISIBLE);
                            auto_month_mes.setChecked(true);
                            auto_month_mes.setText(getString(R.string.freeGetMonthBill));

                        }

                    }
                }

            }
        };

    }

    /**
     * 功能描述：月账单查询时捆绑短信通知或自动缴费<br>
     */
    public void bindMsmOrAutoCharge() {
        requestMonthBillEntity.phoneNumber = user.getString("phone", "");
        EleBindSubmitUtil bindSubmitUtil = new EleBindSubmitUtil(new EleBindSubmitUtil.BindListner() {
            @Override
            public void bindCall(int code, String mes) {
                final String freeMonthBill = ElectricityInfoAcitvity.this.getString(R.string.freeGetMonthBill);
                final String autoChargeBill = ElectricityInfoAcitvity.this.getString(R.string.auto_tel);

                if (1 != code) {
                    month_mes.setVisibility(View.VISIBLE);
                    if (200 == code) {
                        if (autoChargeBill.equals(auto_month_mes.getText().toString().trim())) {
                            month_mes.setText(getString(R.string.bindAutoSucess));
                            auto_month_mes.setChecked(false);
                            auto_month_mes.setVisibility(View.GONE);
                        } else { // 绑定永久短信成功后
                            month_mes.setText(getString(R.string.bindsmsSuccess));
                            auto_month_mes.setVisibility(View.GONE);
                            auto_month_mes.setChecked(false);
                        }

                    } else {

                        month_mes.setVisibility(View.GONE);
                        auto_month_mes.setVisibility(View.GONE);
                        auto_month_mes.setChecked(false);
                    }
                } else {
                    // Both branches keep the checkbox's current visibility, so code 1 changes only
                    // the message row.
                    if (auto_month_mes.getVisibility() == View.VISIBLE) {
                        auto_month_mes.setVisibility(View.VISIBLE);
                    } else {
                        auto_month_mes.setVisibility(View.GONE);
                    }
                    month_mes.setVisibility(View.GONE);
                }
            }
        });
        bindSubmitUtil.submitFristBind(auto_month_mes, this, keywordsEt, user);
    }

}
