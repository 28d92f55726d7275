/*
 * Shows the subscribed TV programs for the logged-in user's bound account. initDatas reads the
 * login phone from the user preferences and queries LoginDao for bound accounts of type 3. For the
 * first such account it shows the card number and place, displays a loading dialog and calls
 * TelevisionNetBiz.sercherProgramOrdered with service code "RZGD", passing this activity.
 * setListView flags card-number visibility through sortProgram and binds a ProgramOrderedAdapter
 * to the list. When no type-3 account exists, no request is made.
 */
package com.zentezo.mqp.module.television.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.ProgramOrdered;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.module.television.biz.TelevisionNetBiz;
import com.zentezo.mqp.network.RequestEntityFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @title TelvisionInfoActivity
* @description 已订阅的数据
 */
public class TelvisionInfoActivity extends TelevisionBaseActivity<Entity> {
    private TextView card_num;
    private RequestEntityFactory entityFactory = new RequestEntityFactory();
    private List<ProgramOrdered> orderedsLY;
    private List<ProgramOrdered> orderedsRZ;
    private ListView tv_program_listvew_account;
    private ProgramOrderedAdapter orderedAdapter;
    private String chooseCity = "";

    private TextView card_place;

    private TelevisionNetBiz televisionBiz;

    @Override
    protected void initUI() {
        setActivityStyle(LAYOUT_STYLE_DEFALUT);
        setTitleStyle(TITLE_STYLE_WHITE);
        setTitleValue(R.string.tv);
        setContentLayout(R.layout.tv_ordered_info);

        setHasLoginBtn();

        tv_program_listvew_account = (ListView) findViewById(R.id.tv_program_listvew_account);
        card_place = (TextView) findViewById(R.id.card_place);
        card_num = (TextView) findViewById(R.id.card_num);
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void afterLogin() {
        // INVISIBLE hides the login icon but keeps its space in the title layout.
        if (Login.islogined) {
            loginIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initDatas() {
        televisionBiz = new TelevisionNetBiz();
        RequestEntityFactory entityFactory = new RequestEntityFactory();
        String loginNum = user.getString("phone", ""); // 登陆帐号
        ArrayList<BindingAccout> bindingAccoutsRZ = LoginDao.getInstance().queryAccountByNumTypeAndPhone(this, loginNum,
                3);// 日照TV
        entityFactory.phoneNumber = loginNum;
        // The size check runs first, so get(0) is never called on an empty result.
        if (bindingAccoutsRZ.size() > 0 && bindingAccoutsRZ.get(0).type == 3) {
            if (bindingAccoutsRZ.size() > 0) {
                final BindingAccout bindingAccout = bindingAccoutsRZ.get(0);
                // The request carries both the login phone and the bound account's user number.
                entityFactory.userNumber = bindingAccout.userNumber;
                entityFactory.serviceCode = "RZGD";
                card_num.setText(bindingAccout.userNumber);
                card_place.setText("日照");
                showSyncLoadingDialog();
                televisionBiz.sercherProgramOrdered(entityFactory, this);
            }
        }
    }

    //展示业务信息
    public void setListView(List<ProgramOrdered> list) {
        // An empty list leaves the list view with whatever adapter it already had.
        if (list.size() != 0) {
            sortProgram(list);
            // Flags must be set before the adapter is built, because getView reads isShowCardName.
            orderedAdapter = new ProgramOrderedAdapter(this, list);
            tv_program_listvew_account.setAdapter(orderedAdapter);
        }
    }

    //按卡号标记是否显示卡号
    public void sortProgram(List<ProgramOrdered> list) {
        // Compares each card number only with the previous one and leaves the list order as is.
        // For example, cards A, A, B, A give true, false, true, true, so a card reappearing after
        // another one shows its number again.
        String cardNum = "";//用于判断卡号
        for (int i = 0; i < list.size(); i++) {
            ProgramOrdered ordered = list.get(i);
            if (i == 0) {//第一条显示卡号
                ordered.isShowCardName = true;
                cardNum = ordered.cardNum;
            } else if (cardNum.equals(ordered.cardNum)) {//以后的卡号比以前的相同不显示
                ordered.isShowCardName = false;
            } else {//与之前不同，显示卡号
                cardNum = ordered.cardNum;
                ordered.isShowCardName = true;
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {
        v.getId();
    }

    @Override
    protected void displayNextStepView() {
        super.displayNextStepView();
    }

    @Override
    protected void displayLastStepView() {
        super.displayLastStepView();
    }

}
