/*
 * Shows car brands from a list already sorted by first letter. Each row shows the brand name, plus
 * a letter header when the row is the first one in its letter group. The header check calls
 * getPositionForSection for every row shown.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.entity.CarTypeBean;

import java.util.List;

/**
 * 汽车品牌列表（已按拼音首字母排序），每个字母的第一行显示字母标题
 */
public class MainListAdapter extends android.widget.BaseAdapter {

    private List<CarTypeBean.Data.Carbrands> list;
    private Context context;

    public MainListAdapter(List<CarTypeBean.Data.Carbrands> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are reused: a new row is inflated only when no recycled view is offered, and the
        // ViewHolder in the tag saves repeated lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_list, parent, false);
            holder = new ViewHolder();
            holder.letterTv = (TextView) convertView.findViewById(R.id.item_main_list_letter_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_main_list_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarTypeBean.Data.Carbrands carbrands = list.get(position);
        // 该字母的第一项才显示字母标题
        if (position == getPositionForSection(carbrands.getLetters().charAt(0))) {
            holder.letterTv.setVisibility(View.VISIBLE);
            holder.letterTv.setText(carbrands.getLetters());
        } else {
            holder.letterTv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(carbrands.getName());
        return convertView;
    }

    // 首字母为 section 的第一项的位置，没有则 -1
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        TextView letterTv;
        TextView nameTv;
    }
}
