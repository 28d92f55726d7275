/*
 * Shows three agreement pages in a swipeable ViewPager, with a row of dot indicators and a close
 * button that finishes the activity. initViewPager inflates the pages and the host layout, adds
 * one dot per page and installs the pager adapter and page listener. It also sets the content
 * view, so initUI runs it before looking up the close button. GuidePageChangeListener keeps the
 * dots in step with the page on screen by swapping their backgrounds.
 */
package com.zentezo.mqp.module.login.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;

import java.util.ArrayList;

public class RegistTreatyActivity extends BaseActivity<Entity> {

	/**
	 * main is the inflated host layout that becomes the content view; viewGroup is the container
	 * inside it that holds the dots.
	 */
	private ViewGroup main ,viewGroup;
	private ImageView imageView, imageViews[], closeTreatyIv;

	@Override
	protected void initUI() {
		// initViewPager calls setContentView, so it must run before findViewById; otherwise the
		// close button could not be found in the content.
		initViewPager();
		closeTreatyIv = (ImageView) findViewById(R.id.btn_close_treaty);
	}

	private void initViewPager() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ArrayList<View> list = new ArrayList<View>();
		list.add(inflater.inflate(R.layout.regist_treaty_view1, null));
		list.add(inflater.inflate(R.layout.regist_treaty_view2, null));
		list.add(inflater.inflate(R.layout.regist_treaty_view3, null));
		main = (ViewGroup) inflater.inflate(R.layout.regist_treaty, null);
		viewGroup = (ViewGroup) main.findViewById(R.id.viewGroup);
		ViewPager viewPager = (ViewPager) main.findViewById(R.id.viewPager);
		// One dot per page, so three dots here, indexed the same way as the pages.
		imageViews = new ImageView[list.size()];
		// 页面指示小圆点
		for (int i = 0; i < list.size(); i++) {
			imageView = new ImageView(RegistTreatyActivity.this);
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so each dot gets 15 px on its left and right.
			layoutParams.setMargins(15, 0, 15, 0);
			imageViews[i] = imageView;
			// The pager opens on page 0, so only the first dot starts in the pressed state.
			if (i == 0) {
				// 背景图片选中
				imageViews[i].setBackgroundResource(R.drawable.login_treaty_dian_press);
			} else {
				// 背景图片未选中
				imageViews[i].setBackgroundResource(R.drawable.login_treaty_dian);
			}
			viewGroup.addView(imageViews[i], layoutParams);
		}
		// The dots are already attached to viewGroup inside main when main becomes the content
		// view.
		setContentView(main);
		MYViewPagerAdapter guideViewPagerAdapter = new MYViewPagerAdapter();
		guideViewPagerAdapter.setViews(list);
		viewPager.setAdapter(guideViewPagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void bindEvents() {
		closeTreatyIv.setOnClickListener(clickEvent);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.btn_close_treaty) {
			RegistTreatyActivity.this.finish();
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// For page 1, dot 1 gets the pressed drawable and dots 0 and 2 get the plain one; the
			// selected dot is set again on each pass, but the result is the same.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.login_treaty_dian_press);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.login_treaty_dian);
				}
			}
		}
	}
}
