/*
 * Tab host that runs an optional interceptor before each tab switch. setCurrentTab ignores indexes
 * outside the tab widget's range, asks the interceptor if one is set, and switches only when there
 * is none or it returns false.
 */
package com.zentezo.mqp.common.intf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * 继承TabHost，为了使切换tab easytouse分2个阶段，中间加入了拦截器， 拦截器可以做很多的处理，比如拦截之后，显示一个对话框，显示当前操作不得进行，然后手工执行接下来的工作；
 * 也可以直接忽略这次切换操作，似的什么都没发生。
 * 
 * 如果选择忽略切换操作，那么显示当前选项卡的IconTab图标就不用变了，否则就是有问题的。所以拦截器默认的函数定义中有一个boolean返回值。
 * 如果返回false，表示拦截器忽略当前的operation。
 * 
 */
public class MyTabHost extends TabHost {

	public static interface OnTabChangeInterceptor {
		public boolean onTabChangeInterceptor(int index);
	}

	/**
	 * Null means no interception, so every in-range switch goes through.
	 */
	private OnTabChangeInterceptor mInterceptor = null;

	public void setOnTabChangeInterceptor(OnTabChangeInterceptor i) {
		mInterceptor = i;
	}

	public MyTabHost(Context context) {
		super(context);
	}

	public MyTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentTab(int index) {

		if (index >= 0 && index < this.getTabWidget().getTabCount()) {

			boolean ret = false;
			if (mInterceptor != null) {
				// A true result vetoes the switch and keeps the current tab selected.
				ret = mInterceptor.onTabChangeInterceptor(index);
			}

			// 只有拦截器和父类 的方法都允许的时候，才可以去切换选项卡。
			// 否则显示的图片和content就不一致了。
			if (ret == false) {
				super.setCurrentTab(index);
			}
		}
	}
}
