/*
 * Renders each bound account as a list row, reusing row views through the ViewHolder declared in
 * BindingAccountActivity and stored as the view tag. What a row shows depends on the account's
 * type code and on the static BindingAccountActivity.isEdit flag, so after that flag is toggled
 * the list must be redrawn for the delete icons to change.
 */
package com.zentezo.mqp.module.account.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.intf.ui.AppBaseAdapter;

import java.util.ArrayList;

public class BindingAccountAdapter extends AppBaseAdapter<BindingAccout> {
	private LayoutInflater mInflater = null;

	public BindingAccountAdapter(Context context,
			ArrayList<BindingAccout> allBindingAccountList) {
		mInflater = LayoutInflater.from(context);
		// The caller's list becomes the backing data as is, so items the caller adds or removes
		// show up after notifyDataSetChanged.
		list = allBindingAccountList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BindingAccountActivity.ViewHolder holder = null;
		// Child views are inflated and looked up only for a new row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new BindingAccountActivity.ViewHolder();
			convertView = mInflater.inflate(
					R.layout.account_binding_account_item, null);
			holder.rl_binding_account_item = (LinearLayout) convertView
					.findViewById(R.id.rl_binding_account_item);
			holder.binding_account = (TextView) convertView
					.findViewById(R.id.tv_binding_account_item);
			holder.binding_account_num = (TextView) convertView
					.findViewById(R.id.tv_binding_account_num_item);
			holder.del = (ImageView) convertView.findViewById(R.id.del);
			holder.button = (Button) convertView.findViewById(R.id.del_acoount);
			holder.isAutoImageView = (ImageView) convertView.findViewById(R.id.isSetAutoCharge);
			convertView.setTag(holder);
		} else {
			holder = (BindingAccountActivity.ViewHolder) convertView.getTag();
		}
		BindingAccout elect = list.get(position);
		// Type 0 rows get their own label and show the auto-pay icon unless autoPayType is the
		// string "0"; types 1 to 3 each get a different label and always hide that icon.
		if(elect.type==0){
			holder.binding_account.setText("电号：");
			if (!"0".equals(elect.autoPayType)) {
				holder.isAutoImageView.setVisibility(View.VISIBLE);				
			} else {
				holder.isAutoImageView.setVisibility(View.GONE);
			}
		}else if(elect.type==1){
			holder.binding_account.setText("济南广电号：");
			holder.isAutoImageView.setVisibility(View.GONE);
		}else if(elect.type==2){
			holder.binding_account.setText("临沂广电号：");
			holder.isAutoImageView.setVisibility(View.GONE);
		}else if(elect.type==3){
			holder.binding_account.setText("日照广电号：");
			holder.isAutoImageView.setVisibility(View.GONE);
		}
		//控制删除按钮的显示与隐藏
		if (BindingAccountActivity.isEdit) {
			// In edit mode a row whose userNumber is empty offers no delete icon, and the auto-pay
			// icon is hidden as well, overriding the type-based choice made above.
			if ("".equals(elect.userNumber)) {
				holder.del.setVisibility(View.GONE);
			} else {
				holder.del.setVisibility(View.VISIBLE);
			}
			holder.del.setBackgroundResource(R.drawable.account_delet);
			holder.button.setVisibility(View.GONE);
			holder.isAutoImageView.setVisibility(View.GONE);
		

		}  else {
			holder.del.setVisibility(View.GONE);
			holder.button.setVisibility(View.GONE);
		}

		holder.binding_account_num.setText(list.get(position).userNumber);// 将账号（userNumber）显示到控件上
		return convertView;
	}
}
