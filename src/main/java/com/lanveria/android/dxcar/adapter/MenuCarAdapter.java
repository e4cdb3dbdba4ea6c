/*
 * Lists a user's cars, one row each with a photo, plate, model, color swatch and contact phone,
 * and sends delete requests back to the hosting context. The constructor registers that context as
 * the ListViewItemLongClickCallBack, so it must implement that interface. A delete can start from
 * a row's own delete view or from the popup that visibleDelView shows at a given view. Both paths
 * report the car id and row index through mCallBack.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.entity.Car;
import com.lanveria.android.dxcar.interfaces.ListViewItemLongClickCallBack;
import com.lanveria.android.dxcar.util.Utils;

import java.util.ArrayList;

/**
 * T is generic, but getView casts every element to Car.Data.Cars, so the list must hold only that
 * type.
 */
public class MenuCarAdapter <T> extends ListBaseAdapter<T> {

    private ListViewItemLongClickCallBack callBack;

    public void setCallBack(ListViewItemLongClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Forwards to the registered callback; the constructor sets it, and a later setCallBack
     * replaces it.
     */
    public void mCallBack(String item_id, int position) {
        callBack.lvItemLongClickCallBackMothed(item_id, position);
    }
    public MenuCarAdapter(Context context, int res, ArrayList<T> list) {
        super(context, res);
        // The cast throws ClassCastException if the context does not implement
        // ListViewItemLongClickCallBack.
        setCallBack((ListViewItemLongClickCallBack) context);
        // Elements are copied into the inherited mList, so later changes to the passed list do not
        // reach the adapter.
        mList.addAll(list);
    }

    public ArrayList<T> getMlist() {
        return mList;
    }

    /**
     * Appends instead of replacing, then redraws.
     */
    @Override
    public void addItems(ArrayList<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list instead of indexing into it.
        if (mList != null && mList.size() > 0) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);

            viewHolder = new ViewHolder();
            viewHolder.carIv = convertView.findViewById(R.id.car_adapter_car_iv);
            viewHolder.chePaiTv = convertView.findViewById(R.id.car_adapter_chepai_tv);
            viewHolder.cheXingTv = convertView.findViewById(R.id.car_adapter_chexing_tv);
            viewHolder.colorTv = convertView.findViewById(R.id.car_adapter_color_tv);
            viewHolder.colorBgTv = convertView.findViewById(R.id.car_adapter_color_bg_tv);
            viewHolder.phoneTv = convertView.findViewById(R.id.car_adapter_phone_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Car.Data.Cars c = (Car.Data.Cars) mList.get(index);

        // The photo falls through front, right, left and after, using the first non-null one, and
        // otherwise the model photo; a car with only a left photo shows that one. Any failed load
        // shows the zhanweitu drawable.
        if (c.getCar_photo_front() != null) {
            Glide.with(mContext)
                    .load(c.getCar_photo_front())
                    .error(R.drawable.zhanweitu)
                    .into(viewHolder.carIv);

        } else if (c.getCar_photo_right() != null) {
            Glide.with(mContext)
                    .load(c.getCar_photo_right())
                    .error(R.drawable.zhanweitu)
                    .into(viewHolder.carIv);
        } else if (c.getCar_photo_left() != null) {
            Glide.with(mContext)
                    .load(c.getCar_photo_left())
                    .error(R.drawable.zhanweitu)
                    .into(viewHolder.carIv);
        } else if (c.getCar_photo_after() != null) {
            Glide.with(mContext)
                    .load(c.getCar_photo_after())
                    .error(R.drawable.zhanweitu)
                    .into(viewHolder.carIv);
        } else {
            Glide.with(mContext)
                    .load(c.getCar_model_photo())
                    .error(R.drawable.zhanweitu)
                    .into(viewHolder.carIv);
        }

        viewHolder.chePaiTv.setText("车牌: " + c.getCar_no());
        viewHolder.cheXingTv.setText("车型: " + c.getModel_name());
        viewHolder.colorTv.setText("颜色: " + c.getCar_color_name());

        // Color.parseColor throws IllegalArgumentException for an unrecognized string, so the
        // color value must be a form such as "#RRGGBB".
        viewHolder.colorBgTv.setBackground(Utils.shape(12, Color.parseColor(c.getCar_color_value())));
        viewHolder.phoneTv.setText("电话: " + c.getContact_mobile());


        //查询汽车id 删除
        final View delview = convertView.findViewById(R.id.psr_linear_del);
        // The id and index are captured at each bind, so a recycled row's listener reports the car
        // it currently shows.
        final String item_id = c.getId();
        // Tapping the in-row delete text reports the car through the callback, then hides this
        // row's delete container.
        delview.findViewById(R.id.psr_tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOnOff = true;
                mCallBack(item_id,index);
                invisibleDelView(delview);
            }
        });
        return convertView;
    }

    /**
     * The popup is rebuilt on every visibleDelView call, and delTv points into the most recent
     * one.
     */
    PopupWindow popupWindow ;
    TextView delTv;
    Boolean isOnOff  = true;
    private void initPop(View showlistview) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_adapter_car_del, null);
        // The popup is focusable and outside touches are enabled, so tapping outside it closes it.
        popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(inflate);

        popupWindow.setOutsideTouchable(true);

        delTv = inflate.findViewById(R.id.pop_adapter_car_del_tv);

        popupWindow.showAsDropDown(showlistview, Gravity.TOP, 0, 0);
    }

    /**
     * Shows a new delete popup anchored at showDelView. Tapping its text reports id and index
     * through the callback, then closes the popup.
     */
    public void visibleDelView(View showDelView,final String id,final int index) {
        initPop(showDelView);
        delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack(id,index);
                popupWindow.dismiss();
            }
        });
    }

    private void invisibleDelView(View view) {
        view.setVisibility(View.GONE);
    }

    private static class ViewHolder {
        public ImageView carIv;
        public TextView chePaiTv;
        public TextView cheXingTv;
        public TextView colorTv;
        public TextView colorBgTv;
        public TextView phoneTv;
    }
}
