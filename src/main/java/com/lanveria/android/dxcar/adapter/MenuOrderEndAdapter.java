/*
 * Fills list rows with finished-order records. Each row shows the customer photo, name, score,
 * date, car number, phone, order number, amount paid and payment channel, an optional deduction
 * line, and up to 15 service name and price lines. getView inflates a row the first time a
 * position is shown and keeps it in a position-keyed map. Later calls for that position take that
 * same view from the map and only rebind its data. Each call binds every field from
 * getData().get(position) and attaches a click handler that opens OrderCheckEvaluateActivity for
 * that row's order id.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.activity.OrderCheckEvaluateActivity;
import com.lanveria.android.dxcar.common.CircleImageView;
import com.lanveria.android.dxcar.entity.OrderEnd;
import com.lanveria.android.dxcar.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list, the context and the inflater used here all come from BaseAdapter through getData(),
 * getContext() and getLayoutInflater().
 */
public class MenuOrderEndAdapter extends BaseAdapter<OrderEnd.Data.Orderlist> {
    public MenuOrderEndAdapter(Context context, List<OrderEnd.Data.Orderlist> data) {
        super(context, data);
    }

    // Item views are kept per position instead of being recycled
    Map<Integer, View> map = new HashMap<>();

    /**
     * Returns the row for position. The convertView passed in is overwritten in both branches, so
     * the framework's recycled view is never used. The map holds one row for each distinct
     * position that has been displayed. Binding runs on every call, not only at inflation, so a
     * cached row always shows whatever record currently sits at its position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A position is built only on its first request. Every later request for it goes to the
        // else branch.
        if (map.get(position) == null) {
            holder = new ViewHolder();
            // With a null parent, the layout_* attributes on the root of adapter_orderend_item are
            // not applied during inflation.
            convertView = getLayoutInflater().inflate(R.layout.adapter_orderend_item, null);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.orderend_adapter_head_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_name_tv);
            holder.evaluateTv = (TextView) convertView.findViewById(R.id.orderend_adapter_evaluate_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.orderend_adapter_date_tv);
            holder.amountLl = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_amount_ll);
            holder.amountPriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_amount_price_tv);
            holder.payNameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_payname_tv);
            holder.payPriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_payname_price_tv);
            holder.checkEvaluateTv = (TextView) convertView.findViewById(R.id.orderend_adapter_check_evaluate_tv);
            holder.carNumTv = (TextView) convertView.findViewById(R.id.orderend_adapter_carnum_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.orderend_adapter_phone_tv);
            holder.orderNumTv = (TextView) convertView.findViewById(R.id.orderend_adapter_order_number_tv);
            holder.service1Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service1_ll);
            holder.service2Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service2_ll);
            holder.service3Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service3_ll);
            holder.service4Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service4_ll);
            holder.service5Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service5_ll);
            holder.service6Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service6_ll);
            holder.service7Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service7_ll);
            holder.service8Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service8_ll);
            holder.service9Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service9_ll);
            holder.service10Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service10_ll);
            holder.service11Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service11_ll);
            holder.service12Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service12_ll);
            holder.service13Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service13_ll);
            holder.service14Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service14_ll);
            holder.service15Ll = (LinearLayout) convertView.findViewById(R.id.orderend_adapter_service15_ll);

            holder.service1NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service1_name_tv);
            holder.service2NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service2_name_tv);
            holder.service3NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service3_name_tv);
            holder.service4NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service4_name_tv);
            holder.service5NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service5_name_tv);
            holder.service6NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service6_name_tv);
            holder.service7NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service7_name_tv);
            holder.service8NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service8_name_tv);
            holder.service9NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service9_name_tv);
            holder.service10NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service10_name_tv);
            holder.service11NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service11_name_tv);
            holder.service12NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service12_name_tv);
            holder.service13NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service13_name_tv);
            holder.service14NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service14_name_tv);
            holder.service15NameTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service15_name_tv);

            holder.service1PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service1_price_tv);
            holder.service2PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service2_price_tv);
            holder.service3PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service3_price_tv);
            holder.service4PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service4_price_tv);
            holder.service5PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service5_price_tv);
            holder.service6PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service6_price_tv);
            holder.service7PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service7_price_tv);
            holder.service8PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service8_price_tv);
            holder.service9PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service9_price_tv);
            holder.service10PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service10_price_tv);
            holder.service11PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service11_price_tv);
            holder.service12PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service12_price_tv);
            holder.service13PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service13_price_tv);
            holder.service14PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service14_price_tv);
            holder.service15PriceTv = (TextView) convertView.findViewById(R.id.orderend_adapter_service15_price_tv);
            // The row is stored under its position and the holder is stored as the tag. The else
            // branch depends on both, since it reads the view from the map and casts its tag back
            // to ViewHolder.
            map.put(position, convertView);
            convertView.setTag(holder);
        } else {
            // The row comes from the cache. Its holder was attached as the tag when the row was
            // first built.
            convertView = map.get(position);
            holder = (ViewHolder) convertView.getTag();
        }

        // These three parallel arrays are rebuilt on every call so that index i addresses slot
        // i+1. llLL[2], nameTT[2] and priceTT[2] are all parts of the third service line.
        final LinearLayout[] llLL = {holder.service1Ll, holder.service2Ll, holder.service3Ll, holder.service4Ll, holder.service5Ll, holder.service6Ll, holder.service7Ll, holder.service8Ll, holder.service9Ll, holder.service10Ll, holder.service11Ll, holder.service12Ll, holder.service13Ll, holder.service14Ll, holder.service15Ll};
        final TextView[] nameTT = {holder.service1NameTv, holder.service2NameTv, holder.service3NameTv, holder.service4NameTv, holder.service5NameTv, holder.service6NameTv, holder.service7NameTv, holder.service8NameTv, holder.service9NameTv, holder.service10NameTv, holder.service11NameTv, holder.service12NameTv, holder.service13NameTv, holder.service14NameTv, holder.service15NameTv,};
        final TextView[] priceTT = {holder.service1PriceTv, holder.service2PriceTv, holder.service3PriceTv, holder.service4PriceTv, holder.service5PriceTv, holder.service6PriceTv, holder.service7PriceTv, holder.service8PriceTv, holder.service9PriceTv, holder.service10PriceTv, holder.service11PriceTv, holder.service12PriceTv, holder.service13PriceTv, holder.service14PriceTv, holder.service15PriceTv};
        // position must be a valid index into getData(). The record read here drives all of the
        // binding below.
        OrderEnd.Data.Orderlist data = getData().get(position);
        holder.nameTv.setText(data.getName());
        // Concatenating the score with a string gives setText a CharSequence, so the numeric
        // overload of setText is not chosen.
        holder.evaluateTv.setText(data.getAve_sco() + "");
        // order_time is passed to the Date(long) constructor, so it is treated as milliseconds
        // since the epoch before Utils.date3string formats it.
        holder.dateTv.setText(Utils.date3string(new Date(data.getOrder_time())));
        holder.payNameTv.setText(data.getPayment_channel_name());
        // Each of these three lines puts a fixed Chinese label (plate number, order number, phone
        // number) in front of the raw value.
        holder.carNumTv.setText("车牌号: " + data.getCar_no());
        holder.orderNumTv.setText("订单编号: " + data.getOrder_no());
        holder.phoneTv.setText("手机号: " + data.getContact_mobile());
        // The total is shown as the number followed by the 元 currency suffix, with no rounding or
        // formatting applied here.
        holder.payPriceTv.setText(data.getTotal_payment() + "元");
        // Glide loads the photo into the circular view on every bind and shows
        // R.drawable.zhanweitu if the load fails.
        Glide.with(getContext()).load(data.getPhoto()).error(R.drawable.zhanweitu).into(holder.headIv);
        // Order services must be non-null and hold at most 15 entries. Entry i fills slot i+1, so
        // a 16th entry indexes past the arrays and throws. Slots past the list size stay hidden.
        for (LinearLayout ll : llLL) ll.setVisibility(View.GONE);
        // All slots are hidden first because a cached row keeps its earlier visibility. If a
        // position's list drops from 5 services to 3, slots 4 and 5 would otherwise stay visible.
        // With 3 services, the loop shows slots 1 to 3 and fills name and price from elements 0 to
        // 2. getOrder_services() is called again on each pass for both the size and the element.
        for (int i = 0; i < data.getOrder_services().size(); i++) {
            llLL[i].setVisibility(View.VISIBLE);
            nameTT[i].setText(data.getOrder_services().get(i).getService_item_name());
            priceTT[i].setText(data.getOrder_services().get(i).getService_item_price() + "元");
        }
        // Only an exact zero hides the deduction line. Any other value shows it with a minus sign
        // in front, so a deduction of 5 displays as "-5元".
        if (data.getDeduction_amount() == 0) {
            holder.amountLl.setVisibility(View.GONE);
        } else {
            holder.amountLl.setVisibility(View.VISIBLE);
            holder.amountPriceTv.setText("-" + data.getDeduction_amount() + "元");
        }
        // The id is copied into a final local so the anonymous listener can capture it. Each bind
        // replaces the listener, so a cached row always opens the order currently bound to it.
        final String orderId = data.getId();
        holder.checkEvaluateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the adapter's context and started with that same
                // context.
                Intent intent = new Intent(getContext(), OrderCheckEvaluateActivity.class);
                // The order id is sent under the extra key "orderId". Renaming the key here means
                // changing it wherever that extra is read.
                intent.putExtra("orderId", orderId);
                getContext().startActivity(intent);
            }
        });

        // Returns either the newly built row or the cached row for this position, never the
        // incoming convertView.
        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so rebinding a cached row needs no
     * findViewById calls. getView assigns every field and stores the holder as the row's tag.
     */
    public final class ViewHolder {
        /**
         * This is the circular avatar that Glide loads the record's photo into.
         */
        CircleImageView headIv;
        TextView nameTv;
        TextView evaluateTv;
        TextView dateTv;
        TextView amountPriceTv;
        TextView payNameTv;
        TextView payPriceTv;
        /**
         * This is the container for the deduction line, hidden when the deduction amount is zero.
         */
        LinearLayout amountLl;
        /**
         * This view carries the click listener that opens the evaluation screen for the row's
         * order.
         */
        TextView checkEvaluateTv;
        TextView carNumTv;
        TextView phoneTv;
        TextView orderNumTv;

        /**
         * The fifteen containers, one per service slot, have their visibility switched on for
         * slots that have data and left GONE otherwise.
         */
        LinearLayout service1Ll;
        LinearLayout service2Ll;
        LinearLayout service3Ll;
        LinearLayout service4Ll;
        LinearLayout service5Ll;
        LinearLayout service6Ll;
        LinearLayout service7Ll;
        LinearLayout service8Ll;
        LinearLayout service9Ll;
        LinearLayout service10Ll;
        LinearLayout service11Ll;
        LinearLayout service12Ll;
        LinearLayout service13Ll;
        LinearLayout service14Ll;
        LinearLayout service15Ll;

        /**
         * Service names, in slot order, parallel to the containers above.
         */
        TextView service1NameTv;
        TextView service2NameTv;
        TextView service3NameTv;
        TextView service4NameTv;
        TextView service5NameTv;
        TextView service6NameTv;
        TextView service7NameTv;
        TextView service8NameTv;
        TextView service9NameTv;
        TextView service10NameTv;
        TextView service11NameTv;
        TextView service12NameTv;
        TextView service13NameTv;
        TextView service14NameTv;
        TextView service15NameTv;

        /**
         * Service prices, in slot order, each filled with the price followed by 元 for a visible
         * slot.
         */
        TextView service1PriceTv;
        TextView service2PriceTv;
        TextView service3PriceTv;
        TextView service4PriceTv;
        TextView service5PriceTv;
        TextView service6PriceTv;
        TextView service7PriceTv;
        TextView service8PriceTv;
        TextView service9PriceTv;
        TextView service10PriceTv;
        TextView service11PriceTv;
        TextView service12PriceTv;
        TextView service13PriceTv;
        TextView service14PriceTv;
        TextView service15PriceTv;


    }
}
