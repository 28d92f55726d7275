/*
 * Fills each row of the transaction list from an order: payment name, amount, date and a status
 * label. Rows are recycled through TransactionManagementActivity.ViewHolder stored as the view
 * tag. The context given to the constructor is kept so the status strings can be read from its
 * resources.
 */
package com.zentezo.mqp.module.account.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Orders;
import com.zentezo.mqp.common.intf.ui.AppBaseAdapter;

import java.util.ArrayList;

public class TransactionAdapter extends AppBaseAdapter<Orders.OrderList> {
	
	private Context mContext = null;
	
	private LayoutInflater mInflater = null;

	public TransactionAdapter(Context context,
			ArrayList<Orders.OrderList> orderlist) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		list = orderlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransactionManagementActivity.ViewHolder holder = null;
		// Child views are looked up once per inflated row; a recycled row takes its holder from
		// the tag.
		if (convertView == null) {
			holder = new TransactionManagementActivity.ViewHolder();
			convertView = mInflater.inflate(
					R.layout.account_transaction_management_item, null);
			holder.rl_transcation_detail_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_transcation_management_item);
			holder.payments = (TextView) convertView
					.findViewById(R.id.tv_transaction_payments_item);
			holder.sum = (TextView) convertView
					.findViewById(R.id.tv_transaction_sum_item);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_transaction_date_item);
			holder.transaction_status = (TextView) convertView
					.findViewById(R.id.tv_transaction_status_item);
			convertView.setTag(holder);
		} else {
			holder = (TransactionManagementActivity.ViewHolder) convertView.getTag();
		}
		
		Orders.OrderList orderList = list.get(position);
		
		// A null entry skips all text updates for the row.
		if (null != orderList) {
			holder.payments.setText(orderList.payName);
			// Concatenating with an empty string turns the amount into text, whatever its numeric
			// type.
			holder.sum.setText(orderList.amount + "");
			
			// Only the first ten characters of the time are shown, so a 19-character value keeps
			// characters 0 to 9. The length check keeps substring from throwing on shorter values,
			// which are shown whole. An empty value leaves the date view untouched.
			if (!"".equals(orderList.transactionTime)) {
				if (orderList.transactionTime.length() >= 10) {
					String time = orderList.transactionTime.substring(0,10);
					holder.date.setText(time);
				} else {
					holder.date.setText(orderList.transactionTime);
				}
			}

			String statusTips = "";
			Resources res = mContext.getResources();
			// Each known status code maps to its own string resource, and an unknown code shows an
			// empty label.
			switch(orderList.status) {
			case Orders.EXCHANGE_FAILED:
				// 缴费失败
				statusTips = res.getString(R.string.exchange_failed);
				break;
			case Orders.EXCHANGE_UNPAY:
				// 待支付
				statusTips = res.getString(R.string.exchange_unpay);
				break;
			case Orders.EXCHANGE_SUCCESS:
				// 缴费成功
				statusTips = res.getString(R.string.exchange_success);
				break;
			case Orders.EXCHANGE_ON_PAYMENT:
				// 支付中
				statusTips = res.getString(R.string.exchange_on_payment);
				break;
			case Orders.EXCHANGE_COMPLETE:
				// 缴费完成
				statusTips = res.getString(R.string.exchange_complete);
				break;
			default:
				statusTips = "";
				break;
			}
			
			holder.transaction_status.setText(statusTips);
		}
		
		return convertView;
	}
}
