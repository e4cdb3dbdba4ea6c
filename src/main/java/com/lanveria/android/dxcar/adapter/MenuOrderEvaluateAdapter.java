/*
 * Binds a list of order evaluations to list rows. Each position gets its own inflated layout, kept
 * in a map keyed by position and reused on later calls for that same position; the recycled
 * convertView is not used. Each call finds or builds the row, gathers its fifteen fixed service
 * rows into three parallel arrays, then fills the header text, payment total, avatar, service
 * lines and optional discount row from the evaluation at that position. The ViewHolder stored as
 * the row's tag holds the looked-up child views, so findViewById runs only once per position. The
 * data, context and inflater come from BaseAdapter through getData, getContext and
 * getLayoutInflater.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.CircleImageView;
import com.lanveria.android.dxcar.entity.OrderEvaluate;
import com.lanveria.android.dxcar.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * Describe: 订单评价适配器
 */
public class MenuOrderEvaluateAdapter extends BaseAdapter<OrderEvaluate.Data.Evaluation>{
    /**
     * Hands the context and evaluation list to BaseAdapter. getView later reads entries from that
     * list by position, so the list must cover every position the list view asks for.
     */
    public MenuOrderEvaluateAdapter(Context context, List<OrderEvaluate.Data.Evaluation> data) {
        super(context, data);
    }
    /**
     * Cache of built row views keyed by adapter position. Nothing in this class removes entries,
     * so each position keeps the view first inflated for it for as long as the adapter lives.
     */
    Map<Integer,View> map=new HashMap<>();

    /**
     * Returns the row for a position by getting its cached view or inflating a new one, then
     * rebinding every field from the current data. A cached view therefore shows whatever
     * evaluation is now at that position, even if the list has changed since it was built.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        View item;
        // A miss in the position cache builds a fresh row: inflate the layout, resolve every child
        // once into a new ViewHolder, then cache the row and tag it.
        if (map.get(position)==null){
            holder = new ViewHolder();
            // Inflated without a parent, so nothing is attached here; the list view adds the
            // returned view itself.
            item= getLayoutInflater().inflate(R.layout.adapter_order_evaluate_item, null);
            holder.headIv= (CircleImageView) item.findViewById(R.id.order_evaluate_adapter_head_iv);
            holder.nameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_name_tv);
            holder.evaluateTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_evaluate_tv);
            holder.dateTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_date_tv);
            holder.carNumTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_carnum_tv);
            holder.phoneTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_phone_tv);
            holder.orderNumTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_order_number_tv);
            holder.amountLl= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_amount_ll);
            holder.amountPriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_amount_price_tv);
            holder.payNameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_payname_tv);
            holder.payPriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_payname_price_tv);

            holder.service1Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service1_ll);
            holder.service2Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service2_ll);
            holder.service3Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service3_ll);
            holder.service4Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service4_ll);
            holder.service5Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service5_ll);
            holder.service6Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service6_ll);
            holder.service7Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service7_ll);
            holder.service8Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service8_ll);
            holder.service9Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service9_ll);
            holder.service10Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service10_ll);
            holder.service11Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service11_ll);
            holder.service12Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service12_ll);
            holder.service13Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service13_ll);
            holder.service14Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service14_ll);
            holder.service15Ll= (LinearLayout) item.findViewById(R.id.order_evaluate_adapter_service15_ll);

            holder.service1NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service1_name_tv);
            holder.service2NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service2_name_tv);
            holder.service3NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service3_name_tv);
            holder.service4NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service4_name_tv);
            holder.service5NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service5_name_tv);
            holder.service6NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service6_name_tv);
            holder.service7NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service7_name_tv);
            holder.service8NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service8_name_tv);
            holder.service9NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service9_name_tv);
            holder.service10NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service10_name_tv);
            holder.service11NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service11_name_tv);
            holder.service12NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service12_name_tv);
            holder.service13NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service13_name_tv);
            holder.service14NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service14_name_tv);
            holder.service15NameTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service15_name_tv);

            holder.service1PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service1_price_tv);
            holder.service2PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service2_price_tv);
            holder.service3PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service3_price_tv);
            holder.service4PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service4_price_tv);
            holder.service5PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service5_price_tv);
            holder.service6PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service6_price_tv);
            holder.service7PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service7_price_tv);
            holder.service8PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service8_price_tv);
            holder.service9PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service9_price_tv);
            holder.service10PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service10_price_tv);
            holder.service11PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service11_price_tv);
            holder.service12PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service12_price_tv);
            holder.service13PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service13_price_tv);
            holder.service14PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service14_price_tv);
            holder.service15PriceTv= (TextView) item.findViewById(R.id.order_evaluate_adapter_service15_price_tv);

            // Caching before binding works because the binding below runs on both branches. The
            // tag lets the else branch get the holder back without another findViewById.
            map.put(position,item);
            item.setTag(holder);
        }else {
            // Hit: reuse the view cached for this exact position and take back the holder tagged
            // on it when it was built.
            item=map.get(position);
            holder = (ViewHolder) item.getTag();
        }
        // The three arrays are rebuilt on each call so that index i addresses service row i+1
        // across layout, name and price. For example, index 0 is service1Ll, service1NameTv and
        // service1PriceTv.
        LinearLayout[] ll={holder.service1Ll,holder.service2Ll,
                holder.service3Ll,holder.service4Ll,holder.service5Ll,
                holder.service6Ll,holder.service7Ll,holder.service8Ll,
                holder.service9Ll,holder.service10Ll,holder.service11Ll,
                holder.service12Ll,holder.service13Ll,holder.service14Ll,
                holder.service15Ll};
        TextView[] nameTv={holder.service1NameTv,holder.service2NameTv,
                holder.service3NameTv,holder.service4NameTv,holder.service5NameTv,
                holder.service6NameTv,holder.service7NameTv,holder.service8NameTv,
                holder.service9NameTv,holder.service10NameTv,holder.service11NameTv,
                holder.service12NameTv,holder.service13NameTv,holder.service14NameTv,
                holder.service15NameTv};
        TextView[] priceTv={holder.service1PriceTv,holder.service2PriceTv,
                holder.service3PriceTv,holder.service4PriceTv,holder.service5PriceTv,
                holder.service6PriceTv,holder.service7PriceTv,holder.service8PriceTv,
                holder.service9PriceTv,holder.service10PriceTv,holder.service11PriceTv,
                holder.service12PriceTv,holder.service13PriceTv,holder.service14PriceTv,
                holder.service15PriceTv};

        // Position indexes straight into BaseAdapter's list, so a position at or past its size
        // throws IndexOutOfBoundsException.
        OrderEvaluate.Data.Evaluation valuation=getData().get(position);
        holder.nameTv.setText(valuation.getName());
        holder.evaluateTv.setText(valuation.getAvgrage_score());
        // getOrder_time goes to the Date constructor, which reads it as milliseconds since the
        // epoch. Utils.date3string then turns that Date into the text shown.
        holder.dateTv.setText(Utils.date3string(new Date(valuation.getOrder_time())));
        holder.payNameTv.setText(valuation.getPaymentChannelName());
        // Each label is a fixed Chinese prefix joined with the value. A null value prints as the
        // word null after the label, per Java string concatenation.
        holder.carNumTv.setText("车牌号: "+valuation.getCarNo());
        holder.orderNumTv.setText("订单编号: "+valuation.getOrder_no());
        holder.phoneTv.setText("手机号: "+valuation.getValidMobile());
        // The total is printed by Java string conversion plus a yuan suffix, so a total of 120
        // shows as 120元.
        holder.payPriceTv.setText(valuation.getTotalPayment()+"元");

        // Glide loads the photo into the round avatar asynchronously, tied to this adapter's
        // context. When the load fails, the zhanweitu drawable is shown instead.
        Glide.with(getContext()).load(valuation.getPhoto()).error(R.drawable.zhanweitu).into(holder.headIv);

        // There are only 15 service rows, so this list must hold at most 15 entries. A sixteenth
        // entry would throw ArrayIndexOutOfBoundsException on the arrays. Rows past the list size
        // are hidden first, since a cached view may hold an earlier evaluation's rows.
        for (LinearLayout l : ll) l.setVisibility(View.GONE);
        // Worked case: a list of 3 services makes rows 0 to 2 visible and filled, while rows 3 to
        // 14 stay hidden from the loop above. An empty list leaves all fifteen hidden. getService
        // is called again on each pass, once for the size check and once for each of the name and
        // price.
        for (int i = 0; i <valuation.getService().size() ; i++) {
            ll[i].setVisibility(View.VISIBLE);
            nameTv[i].setText(valuation.getService().get(i).getService_item_name());
            priceTv[i].setText(valuation.getService().get(i).getService_item_price()+"元");
        }

        //判断是否有优惠
        if (valuation.getDeduction_amount()==0){
            // A deduction of exactly 0 hides the whole discount row.
            holder.amountLl.setVisibility(View.GONE);
        }else {
            // The row is made visible again explicitly because a cached view for this position may
            // have hidden it on an earlier bind.
            holder.amountLl.setVisibility(View.VISIBLE);
            // The deduction is shown as a negative amount with the yuan suffix, so 5 becomes -5元.
            holder.amountPriceTv.setText("-"+valuation.getDeduction_amount()+"元");
        }

        // Every call for this position returns the same view instance, the one held in map.
        return item;
    }

    /**
     * Holds the child views of one inflated row. They are resolved once when the row is built and
     * are reached afterwards through the row's tag.
     */
    public final class ViewHolder{
        CircleImageView headIv;
        /**
         * Header, payment and discount texts, then fifteen name and fifteen price views that
         * getView packs by number into the nameTv and priceTv arrays.
         */
        TextView nameTv,evaluateTv,dateTv,carNumTv,phoneTv,orderNumTv,
                amountPriceTv,payNameTv,payPriceTv,
                service1NameTv,service2NameTv,service3NameTv,service4NameTv,
                service5NameTv,service6NameTv,service7NameTv,service8NameTv,
                service9NameTv,service10NameTv,service11NameTv,service12NameTv,
                service13NameTv,service14NameTv,service15NameTv,
                service1PriceTv,service2PriceTv,service3PriceTv,service4PriceTv,
                service5PriceTv,service6PriceTv,service7PriceTv,service8PriceTv,
                service9PriceTv,service10PriceTv,service11PriceTv,service12PriceTv,
                service13PriceTv,service14PriceTv,service15PriceTv;
        /**
         * amountLl wraps the discount row that the deduction check toggles. service1Ll to
         * service15Ll wrap the service rows, which are shown or hidden according to the
         * evaluation's service count.
         */
        LinearLayout amountLl,
                service1Ll,service2Ll,
                service3Ll,service4Ll,service5Ll,
                service6Ll,service7Ll,service8Ll,
                service9Ll,service10Ll,service11Ll,
                service12Ll,service13Ll,service14Ll,
                service15Ll;
    }
}
