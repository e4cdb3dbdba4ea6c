/*
 * Fills one list row per order: order number, date, plate, phone, total, address, up to fifteen
 * service lines with prices, an optional deduction line, and five status icons picked by the
 * order's implementation code. getView builds a row once per position and keeps it in the map,
 * tagged with a ViewHolder that holds its child views; each later call for that position takes the
 * same view back and binds it again. Because a row is rebound on every call, each step first
 * resets what it may change, hiding service slots and setting icons to the grey image, before
 * applying this order's values. The data list, context and inflater come from the base adapter.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.entity.Ordering;
import com.lanveria.android.dxcar.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are read by position from the base adapter's getData() list.
 */
public class MenuOrderingAdapter extends BaseAdapter<Ordering.Data.OrderList> {
    /**
     * Row view per list position. Entries are added in getView and not removed in this class, so
     * each position is inflated once and its view is handed back on later calls instead of the
     * convertView the list offers.
     */
    Map<Integer, View> map = new HashMap<>();

    public MenuOrderingAdapter(Context context, List<Ordering.Data.OrderList> mlist) {
        super(context, mlist);
    }

    /**
     * Returns the cached row for the position, building it on the first request: inflate, look up
     * every child view into a new ViewHolder, store the view in the map and set the holder as its
     * tag. The binding code after the branch runs on both paths, so every field it touches is set
     * or reset on each call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == map.get(position)) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply layout params from a
            // parent to the row's root.
            convertView = getLayoutInflater().inflate(R.layout.adapter_ordering_item, null);
            holder.orderNumTv = (TextView) convertView.findViewById(R.id.ordering_adapter_order_number_tv);
            holder.carNumTv = (TextView) convertView.findViewById(R.id.ordering_adapter_carnum_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.ordering_adapter_phone_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.ordering_adapter_date_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_price_tv);
            holder.gpseTv = (TextView) convertView.findViewById(R.id.ordering_adapter_gps_tv);
            holder.amountLl = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_amount_ll);
            holder.amountPriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_amount_price_tv);

            holder.xzxsIv = (ImageView) convertView.findViewById(R.id.ordering_adapter_xzxs_iv);
            holder.xsqwIv = (ImageView) convertView.findViewById(R.id.ordering_adapter_xsqw_iv);
            holder.zzxcIv = (ImageView) convertView.findViewById(R.id.ordering_adapter_zzxcf_iv);
            holder.dian1Iv = (ImageView) convertView.findViewById(R.id.ordering_adapter_dian1_iv);
            holder.dian2Iv = (ImageView) convertView.findViewById(R.id.ordering_adapter_dian2_iv);

            holder.service1Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service1_ll);
            holder.service2Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service2_ll);
            holder.service3Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service3_ll);
            holder.service4Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service4_ll);
            holder.service5Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service5_ll);
            holder.service6Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service6_ll);
            holder.service7Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service7_ll);
            holder.service8Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service8_ll);
            holder.service9Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service9_ll);
            holder.service10Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service10_ll);
            holder.service11Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service11_ll);
            holder.service12Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service12_ll);
            holder.service13Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service13_ll);
            holder.service14Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service14_ll);
            holder.service15Ll = (LinearLayout) convertView.findViewById(R.id.ordering_adapter_service15_ll);

            holder.service1NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service1_name_tv);
            holder.service2NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service2_name_tv);
            holder.service3NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service3_name_tv);
            holder.service4NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service4_name_tv);
            holder.service5NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service5_name_tv);
            holder.service6NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service6_name_tv);
            holder.service7NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service7_name_tv);
            holder.service8NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service8_name_tv);
            holder.service9NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service9_name_tv);
            holder.service10NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service10_name_tv);
            holder.service11NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service11_name_tv);
            holder.service12NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service12_name_tv);
            holder.service13NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service13_name_tv);
            holder.service14NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service14_name_tv);
            holder.service15NameTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service15_name_tv);

            holder.service1PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service1_price_tv);
            holder.service2PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service2_price_tv);
            holder.service3PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service3_price_tv);
            holder.service4PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service4_price_tv);
            holder.service5PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service5_price_tv);
            holder.service6PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service6_price_tv);
            holder.service7PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service7_price_tv);
            holder.service8PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service8_price_tv);
            holder.service9PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service9_price_tv);
            holder.service10PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service10_price_tv);
            holder.service11PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service11_price_tv);
            holder.service12PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service12_price_tv);
            holder.service13PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service13_price_tv);
            holder.service14PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service14_price_tv);
            holder.service15PriceTv = (TextView) convertView.findViewById(R.id.ordering_adapter_service15_price_tv);

            // The else branch reads the holder back through getTag on the cached view, so the view
            // must be both stored and tagged here.
            map.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = map.get(position);
            holder = (ViewHolder) convertView.getTag();
        }

        // The three arrays list the slots in the same order, so index i in each names the row,
        // name and price of service i; this lets the loop below address slots by number.
        LinearLayout[] llArr = new LinearLayout[]{holder.service1Ll, holder.service2Ll, holder.service3Ll, holder.service4Ll, holder.service5Ll,
                holder.service6Ll, holder.service7Ll, holder.service8Ll, holder.service9Ll, holder.service10Ll, holder.service11Ll,
                holder.service12Ll, holder.service13Ll, holder.service14Ll, holder.service15Ll};
        TextView[] tvArr = new TextView[]{holder.service1NameTv, holder.service2NameTv, holder.service3NameTv, holder.service4NameTv, holder.service5NameTv,
                holder.service6NameTv, holder.service7NameTv, holder.service8NameTv, holder.service9NameTv, holder.service10NameTv,
                holder.service11NameTv, holder.service12NameTv, holder.service13NameTv, holder.service14NameTv, holder.service15NameTv};
        TextView[] tv1Arr = new TextView[]{holder.service1PriceTv, holder.service2PriceTv, holder.service3PriceTv, holder.service4PriceTv,
                holder.service5PriceTv, holder.service6PriceTv, holder.service7PriceTv, holder.service8PriceTv, holder.service9PriceTv,
                holder.service10PriceTv, holder.service11PriceTv, holder.service12PriceTv, holder.service13PriceTv, holder.service14PriceTv,
                holder.service15PriceTv};

        Ordering.Data.OrderList orderList = getData().get(position);

        holder.orderNumTv.setText("订单编号:" + orderList.getOrder_no());
        // The time value goes to new Date, which reads it as milliseconds since the epoch, and
        // Utils.date3string turns that into the shown text.
        holder.dateTv.setText(Utils.date3string(new Date(orderList.getHappentTime())));
        holder.carNumTv.setText("车牌号:" + orderList.getCarNo());
        holder.phoneTv.setText("手机号:" + orderList.getValidMobile());
        // String concatenation appends the yuan sign to the total as it is, e.g. a total of 88
        // shows as 88元.
        holder.priceTv.setText(orderList.getTotal_payment() + "元");

        // equals is called on code in each branch test, so a null implementation code throws
        // NullPointerException after the icons are reset but before any code-specific icon is set.
        String code = orderList.getImplementationCode();

        // C5 sets all five icons. The other known groups set only some of them. Any other code
        // loads nothing, so the icons keep the grey "not reached" image (pingjiatu) set first.
        for (ImageView iv : new ImageView[]{holder.xzxsIv, holder.xsqwIv, holder.zzxcIv, holder.dian1Iv, holder.dian2Iv}) Glide.with(getContext()).load(R.mipmap.pingjiatu).into(iv);
        if (code.equals("C5")) {
            Glide.with(getContext()).load(R.drawable.xzxst).into(holder.xzxsIv);
            Glide.with(getContext()).load(R.drawable.xsqwt).into(holder.xsqwIv);
            // asGif makes Glide decode the resource as an animated GIF; in this branch only the
            // third icon animates.
            Glide.with(getContext()).load(R.drawable.zzxcgif).asGif().into(holder.zzxcIv);
            Glide.with(getContext()).load(R.drawable.dt).into(holder.dian1Iv);
            Glide.with(getContext()).load(R.drawable.dt).into(holder.dian2Iv);
        } else if (code.equals("B1") || code.equals("B2") || code.equals("C1") || code.equals("A1")) {
            Glide.with(getContext()).load(R.drawable.xzxsgif).asGif().into(holder.xzxsIv);

        } else if (code.equals("C2") || code.equals("C3") || code.equals("C4")) {
            Glide.with(getContext()).load(R.drawable.xzxst).into(holder.xzxsIv);
            Glide.with(getContext()).load(R.drawable.dt).into(holder.dian1Iv);
            Glide.with(getContext()).load(R.drawable.xsqwgif).asGif().into(holder.xsqwIv);
        }

        holder.gpseTv.setText(orderList.getAddress());

        // The order may have at most fifteen services, one per slot. A sixteenth index would fall
        // outside the arrays and throw ArrayIndexOutOfBoundsException. Only the first size() slots
        // are shown; the rest are hidden first.
        for (LinearLayout ll : llArr) ll.setVisibility(View.GONE);
        // size() is read on every pass; with an empty service list the loop does nothing and all
        // fifteen slots stay hidden.
        for (int i = 0; i < orderList.getService().size(); i++) {
            llArr[i].setVisibility(View.VISIBLE);
            String name = orderList.getService().get(i).getService_item_name();
            // indexOf > 0 needs the marker after the first character, so a name that starts with
            // it is shown unchanged. The marker itself is dropped, e.g. "洗车（整套）" becomes "洗车".
            if(name.indexOf("（整套）") > 0 ){
                tvArr[i].setText(name.replace("（整套）", ""));
            } else {
                tvArr[i].setText(name);
            }
            // The price gets the same yuan suffix as the total, e.g. 20 shows as 20元.
            tv1Arr[i].setText(orderList.getService().get(i).getService_item_price() + "元");
        }
        // Zero hides the deduction line; any other value shows it with a minus sign in front, e.g.
        // 5 shows as -5元. Visibility is set in both branches because the cached row keeps whatever
        // an earlier bind left.
        if (orderList.getDeduction_amount() == 0) {
            holder.amountLl.setVisibility(View.GONE);
        } else {
            holder.amountLl.setVisibility(View.VISIBLE);
            holder.amountPriceTv.setText("-" + orderList.getDeduction_amount() + "元");
        }

        // The view returned is the cached one for this position, which may differ from the
        // convertView that was passed in.
        return convertView;
    }

    /**
     * Child views of one row, found once at inflation and kept as the row's tag so binding skips
     * findViewById.
     */
    public final class ViewHolder {
        TextView orderNumTv;
        TextView carNumTv;
        TextView phoneTv;
        TextView dateTv;
        TextView priceTv;
        TextView gpseTv;

        /**
         * Fifteen fixed service slots; the layout must provide every id looked up for them, and
         * getView gathers the slots into index-ordered arrays.
         */
        LinearLayout service1Ll, service2Ll, service3Ll, service4Ll, service5Ll, service6Ll, service7Ll, service8Ll, service9Ll,
                service10Ll, service11Ll, service12Ll, service13Ll, service14Ll, service15Ll;

        TextView service1NameTv, service2NameTv, service3NameTv, service4NameTv, service5NameTv, service6NameTv, service7NameTv,
                service8NameTv, service9NameTv, service10NameTv, service11NameTv, service12NameTv, service13NameTv, service14NameTv,
                service15NameTv;
        TextView service1PriceTv, service2PriceTv, service3PriceTv, service4PriceTv, service5PriceTv, service6PriceTv, service7PriceTv,
                service8PriceTv, service9PriceTv, service10PriceTv, service11PriceTv, service12PriceTv, service13PriceTv, service14PriceTv,
                service15PriceTv;

        LinearLayout amountLl;
        TextView amountPriceTv;

        /**
         * Status icons; getView resets all five to the grey image and then sets some of them from
         * the implementation code.
         */
        ImageView xzxsIv, xsqwIv, zzxcIv, dian1Iv, dian2Iv;
    }
}
