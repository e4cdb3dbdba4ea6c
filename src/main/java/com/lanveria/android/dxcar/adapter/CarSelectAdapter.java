/*
 * Feeds a ListView with car choices, one row per entry of the given list, each showing the car's
 * name and photo.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.entity.CarSelectListBean;

import java.util.List;

public class CarSelectAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<CarSelectListBean.Data.Cars>  data;

    /**
     * Only the list reference is kept, so changes made to it by the caller show up after
     * notifyDataSetChanged.
     */
    public CarSelectAdapter(Context context, List<CarSelectListBean.Data.Cars> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches a car only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;

        // New rows are inflated against the parent for layout params but not attached, and their
        // views are cached in the tag; recycled rows reuse that holder and are only rebound below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_car_item_layout, parent, false);

            viewHolder.carNAme = convertView.findViewById(R.id.tv_car_name);
            viewHolder.carIv = convertView.findViewById(R.id.iv_car);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.carNAme.setText(data.get(position).getName());
        // Glide loads the photo and shows the zhanweitu drawable if the load fails; loading into a
        // recycled ImageView replaces any earlier request on it.
        Glide.with(context).load(data.get(position).getPhoto()).error(R.drawable.zhanweitu).into(viewHolder.carIv);
        return convertView;
    }

    private class ViewHolder {
        private TextView carNAme;
        private ImageView carIv;
    }

}
