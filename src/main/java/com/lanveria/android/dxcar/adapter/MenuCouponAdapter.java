/*
 * Binds a coupon list to rows that show the coupon picture, type name and expiry date. The data
 * list, context and inflater come from the inherited BaseAdapter, and rows are recycled through a
 * view holder kept in each row's tag.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.entity.Coupon;
import com.lanveria.android.dxcar.util.Utils;

import java.util.Date;
import java.util.List;

public class MenuCouponAdapter extends BaseAdapter<Coupon.Data.OrderCoupon> {

    public MenuCouponAdapter(Context context, List<Coupon.Data.OrderCoupon> data) {
        super(context, data);
    }

    public final class ViewHolder {
        ImageView couponIv;
        TextView nameTv;
        TextView timeTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row; recycled rows only get new values below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.adapter_coupon_item,
                    null);
            holder.couponIv =  convertView.findViewById(R.id.coupon_adapter_coupon_iv);
            holder.nameTv =  convertView.findViewById(R.id.coupon_adapter_name_tv);
            holder.timeTv = convertView.findViewById(R.id.coupon_adapter_time_tv);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Coupon.Data.OrderCoupon orderCoupon = getData().get(position);

        // Loading into a recycled row's ImageView replaces any earlier Glide request on it.
        Glide.with(getContext()).load(orderCoupon.getCoupon_photo()).into(holder.couponIv);
        holder.nameTv.setText(orderCoupon.getType_name());
        // The end-of-use value goes to new Date, which reads a long as milliseconds since the
        // epoch, and Utils.date2string formats it after the fixed prefix.
        holder.timeTv.setText("有效期至 " + Utils.date2string(new Date(orderCoupon.getDuration_of_use_end())));


        return convertView;
    }
}
