package com.zentezo.mqp.module.account.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.News;
import com.zentezo.mqp.common.intf.ui.AppBaseAdapter;

import java.util.ArrayList;

public class NewsAdapter extends AppBaseAdapter<News> {
	private LayoutInflater mInflater = null;

	public NewsAdapter(Context context, ArrayList<News> newsList) {
		mInflater = LayoutInflater.from(context);
		list = newsList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingActivity.ViewHolder holder = null;
		if (convertView == null) {
			holder = new SettingActivity.ViewHolder();
			convertView = mInflater.inflate(R.layout.account_news_item, null);
			holder.rl_news_item = (LinearLayout) convertView.findViewById(R.id.rl_news_item);
			holder.title = (TextView) convertView.findViewById(R.id.tv_news_item);
			holder.time = (TextView) convertView.findViewById(R.id.tv_news_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_news_mes);
			convertView.setTag(holder);
		} else {
			holder = (SettingActivity.ViewHolder) convertView.getTag();
		}

		News news = list.get(position);
		holder.title.setText(news.title);
		holder.time.setText(news.createTime);
		holder.content.setText(news.content);
		return convertView;
	}
}
