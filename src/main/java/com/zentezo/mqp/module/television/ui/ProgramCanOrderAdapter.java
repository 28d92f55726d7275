/*
 * Lists orderable TV programs, each row showing the product name, a price label and a radio
 * button. The radio button's checked state is read from the static isSelected map, keyed by row
 * position. The constructor rebuilds that map with false for every position of the list it
 * receives, so all rows start unchecked. Because the map is static, every holder of the reference
 * sees the selections of the most recently constructed adapter. Price text is chosen per row from
 * the month and year prices, with a special case by product name.
 */
package com.zentezo.mqp.module.television.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Programorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * tv 可订阅的数据
 *
 * @title ProgramCanOrderAdapter
 */
public class ProgramCanOrderAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    private List<Programorder> list;

    /**
     * Holds one Boolean per row position, 0 to size minus 1; getView unboxes it, so each displayed
     * position needs an entry.
     */
    public static Map<Integer, Boolean> isSelected;

    public ProgramCanOrderAdapter(Context context, List<Programorder> list) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        // A fresh map replaces any earlier one, which clears selections made through a previous
        // adapter instance.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            // 默认全部为不选中
            isSelected.put(i, false);
        }
    }

    /**
     * 获得数量
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 获得对象
     */
    @Override
    public Object getItem(int position) {
        // Returns the position, not the Programorder.
        return position;
    }

    @Override
    public long getItemId(int position) {
        int itemId = position;
        return itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewAccountHolder holder = null;
        if (convertView == null) {
            holder = new ViewAccountHolder();
            convertView = mInflater.inflate(R.layout.tv_program_item, null);
            holder.tv_program_name = (TextView) convertView.findViewById(R.id.tv_program_name);
            holder.tv_program_money = (TextView) convertView.findViewById(R.id.tv_program_money);
            holder.box = (RadioButton) convertView.findViewById(R.id.radioButton);// 选择框
            convertView.setTag(holder);
        } else {
            holder = (ViewAccountHolder) convertView.getTag();
        }

        Programorder order = list.get(position);
        // Picks the price label: year only when the month price is zero and the year price is
        // positive (month 0, year 120 gives "120元/年"); month only when the reverse holds; when
        // both are positive the month price wins. The prices are unboxed here, so neither may be
        // null.
        if (order.monthPrice.doubleValue() == 0 && order.yearPrice > 0) {//年价格
            // Each branch sets VISIBLE explicitly because a recycled row may have been hidden by
            // the GONE case below.
            holder.tv_program_money.setVisibility(View.VISIBLE);
            holder.tv_program_money.setText(list.get(position).yearPrice + "元/年");
        } else if (order.monthPrice > 0 && order.yearPrice.doubleValue() == 0) {//月价格
            holder.tv_program_money.setVisibility(View.VISIBLE);
            holder.tv_program_money.setText(list.get(position).monthPrice + "元/月");
        } else if (order.monthPrice > 0 && order.yearPrice > 0) {//都显示月价格
            holder.tv_program_money.setVisibility(View.VISIBLE);
            holder.tv_program_money.setText(list.get(position).monthPrice + "元/月");
        } else {
            if ("缴纳年费".equals(order.productName)) {
                holder.tv_program_money.setVisibility(View.GONE);
            } else {
                holder.tv_program_money.setText(list.get(position).monthPrice + "元/月");
                holder.tv_program_money.setVisibility(View.VISIBLE);
            }
        }

        // After the name is set, the radio button takes its state from isSelected at this
        // position; a list that grows after construction has no map entries for the new positions.
        holder.tv_program_name.setText(list.get(position).productName);

        // 根据isSelected来设置checkbox的选中状况
        holder.box.setChecked(isSelected.get(position));
        return convertView;
    }

    public class ViewAccountHolder {
        public TextView tv_program_name;
        public TextView tv_program_money;
        public RadioButton box;
    }

}
