/*
 * Shows the About Us screen: initUI sets the default layout style, a white title bar, the about-us
 * title and the about_us content layout; the event and data hooks do nothing.
 */
package com.zentezo.mqp.module.about.ui;

import android.view.View;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.intf.ui.BaseActivity;

public class AboutUsActivity extends BaseActivity
{

    @Override
    protected void initUI()
    {
        setActivityStyle(LAYOUT_STYLE_DEFALUT);
        setTitleStyle(TITLE_STYLE_WHITE);
        setTitleValue(R.string.aboutUs);
        setContentLayout(R.layout.about_us);
    }

    @Override
    protected void bindEvents()
    {
        
    }

    @Override
    protected void onClickEvent (View v)
    {

    }

    @Override
    protected void initDatas ()
    {
    }


}
