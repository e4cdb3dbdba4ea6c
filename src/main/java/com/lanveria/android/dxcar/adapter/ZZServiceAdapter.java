/*
 * Shows one row per added-service item with a select checkbox, logo, name, time and price, and
 * keeps two selection records: booleanList holds each row's checked state by position, and addMap
 * holds the chosen items under keys "add"+position for callers to read through getAddMap. One
 * full-screen popup is built in the constructor and shared by every row. Tapping a row's package
 * label refills the popup's four checkboxes from that row's service list and rebinds its submit
 * button, which merges the picks into that row's item. setAllCheck and setCancelAllCheck set flags
 * that getView reads and applies to addMap the next time it runs.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.entity.ZZService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZZServiceAdapter extends BaseAdapter<ZZService.Data.AddedServiceList> {
    private static final String TAG = "ZZServiceAdapter";
    private Context context;
    /**
     * One entry per data row, indexed by list position; getView and the click handlers call
     * get(position), so a list passed to setBooleanList must be at least as long as the data.
     */
    private List<Boolean> booleanList;
    private PopupWindow window;
    private TextView cancelTv;
    private CheckBox cb1,cb2,cb3,cb4;
    private TextView sumbitTv;
    /**
     * Caches each row's inflated view by position and is never cleared; getView ignores
     * convertView, so each position is inflated once and reused on every later call.
     */
    Map<Integer, View> map = new HashMap<Integer, View>();
    private Map<String, Object> addMap = new HashMap<>();
    private Boolean isAllCheck=false;
    private Boolean isCancelAllCheck=false;
    private Map<String,Object> dxmap;
    /**
     * Keys are "ser"+checkbox index and values are the picked ServiceList entries; a new map
     * replaces it each time a package label is tapped.
     */
    private Map<String,Object> serMap;
    /**
     * Holds "add"+position for rows whose package picks were submitted, which the select-all pass
     * checks.
     */
    private Map<String,Boolean> isTaoCan=new HashMap<>();
    private List<ZZService.Data.AddedServiceList.ServiceList> serviceLists;

    public ZZServiceAdapter(Context context, List<ZZService.Data.AddedServiceList> datas) {
        super(context, datas);
        this.context = context;
        booleanList = new ArrayList<>();
        // Every row starts unselected, for example three items give [false, false, false].
        for (int i=0;i<datas.size();i++){
            booleanList.add(false);
        }
        // initPop inflates with context, so it must run after the field is assigned.
        initPop();
    }

    public void setAllCheck(Boolean allCheck) {
        isAllCheck = allCheck;
    }

    public void setCancelAllCheck(Boolean cancelAllCheck) {
        isCancelAllCheck = cancelAllCheck;
    }

    public void setDxmap(Map<String, Object> dxmap) {
        this.dxmap = dxmap;
    }

    public List<Boolean> getBooleanList() {
        return booleanList;
    }

    public void setBooleanList(List<Boolean> booleanList) {
        this.booleanList = booleanList;
    }

    public Map<String, Object> getAddMap() {
        return addMap;
    }

    public final class ViewHolder {
        CheckBox selectCb;
        ImageView contentIv;
        Button checkBt;
        TextView contentTv;
        TextView timeTv;
        TextView priceTv;
        TextView taocanTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // First call for a position inflates and caches; later calls take the same view and its
        // holder from the tag.
        if (map.get(position) == null) {
            viewHolder = new ZZServiceAdapter.ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_zzservice_item, null);
            viewHolder.selectCb = (CheckBox) view.findViewById(R.id.zzservice_adapter_select_cb);
            viewHolder.contentIv = (ImageView) view.findViewById(R.id.zzservice_adapter_content_iv);
            viewHolder.checkBt = (Button) view.findViewById(R.id.zzservice_adapter_check_bt);
            viewHolder.contentTv = (TextView) view.findViewById(R.id.zzservice_adapter_content_tv);
            viewHolder.timeTv= (TextView) view.findViewById(R.id.zzservice_adapter_time_tv);
            viewHolder.priceTv= (TextView) view.findViewById(R.id.zzservice_adapter_price_tv);
            viewHolder.taocanTv= (TextView) view.findViewById(R.id.zzservice_adapter_taocan_tv);
            map.put(position, view);
            view.setTag(viewHolder);
        } else {
            view = map.get(position);
            viewHolder = (ZZServiceAdapter.ViewHolder) view.getTag();
        }

        ZZService.Data.AddedServiceList addedServiceList = getData().get(position);
        // Glide shows the placeholder drawable when the logo fails to load.
        Glide.with(getContext()).load(addedServiceList.getLogo()).error(R.drawable.zhanweitu).into(viewHolder.contentIv);

        // Rows whose service type code is "04" hide the check button.
        if(addedServiceList.getService_type_code().equals("04")){
            viewHolder.checkBt.setVisibility(View.GONE);
        }

        // The popup has four checkboxes, so the loop below shows at most the first four entries of
        // getServiceList().
        CheckBox[] cbs={cb1,cb2,cb3,cb4};


        // The package label appears only when the item has at least one package in its service
        // list.
        if(addedServiceList.getServiceList().size()>=1){
            viewHolder.taocanTv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.taocanTv.setVisibility(View.GONE);
        }

        ZZServiceAdapter.ViewHolder finalViewHolder1 = viewHolder;
        viewHolder.taocanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh map on each opening, so picks from an earlier opening or another row are
                // dropped.
                serMap=new HashMap<>();
                // Packages can be chosen only for a row whose checkbox is ticked; otherwise a
                // toast asks for that first.
                if (!booleanList.get(position)){
                    Toast.makeText(context, "请先选择套餐", Toast.LENGTH_SHORT).show();
                    return;
                }
                window.showAsDropDown(finalViewHolder1.taocanTv, 0, 0, Gravity.BOTTOM);
                // The popup is shared, so all four boxes are unticked and hidden before this row's
                // packages are shown.
                for (int i = 0; i <cbs.length ; i++) {
                    cbs[i].setChecked(false);
                    cbs[i].setVisibility(View.GONE);
                }

                for (int i = 0; i <addedServiceList.getServiceList().size() && i < cbs.length; i++) {
                    cbs[i].setVisibility(View.VISIBLE);

                    String name = addedServiceList.getServiceList().get(i).getName();
                    int price = addedServiceList.getServiceList().get(i).getPrice();
                    cbs[i].setText(name+"    "+price+"元");
                    int finalI = i;
                    // Each opening replaces the listener, so ticking box i stores or removes entry
                    // i of this row's list under "ser"+i.
                    cbs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cbs[finalI].isChecked()) {
                                serMap.put("ser"+finalI,addedServiceList.getServiceList().get(finalI));
                            } else {
                                serMap.remove("ser" + finalI);
                            }
                        }
                    });
                }


                // Rebound on each opening, so submit always acts on the row that opened the popup
                // last.
                sumbitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceLists = new ArrayList<>();
                        int priceSum=0,timeSum=0;
                        // Sums over the picks in HashMap key order, not box order; picks priced 30
                        // and 50 taking 20 and 40 minutes give priceSum 80 and timeSum 60.
                        for (String key:serMap.keySet()) {
                            serviceLists.add((ZZService.Data.AddedServiceList.ServiceList) serMap.get(key));
                            priceSum+=(((ZZService.Data.AddedServiceList.ServiceList) serMap.get(key)).getPrice());
                            timeSum+=(((ZZService.Data.AddedServiceList.ServiceList) serMap.get(key)).getTimespan_of_service());

                        }

                        // No picks: the row keeps its packages, price and time as they were.
                        if (serviceLists.isEmpty()) {
                            window.dismiss();
                            return;
                        }

                        // A zero sum keeps the row's own value. Picks priced 30 and 50 give 80,
                        // while a lone pick priced 0 keeps the row price.
                        int finalPrice=(priceSum==0)?addedServiceList.getPrice():priceSum;
                        int finalTime=(timeSum==0)?addedServiceList.getTimespan_of_service():timeSum;

                        // The item's list now holds only the picks, so the next opening of this
                        // row offers just those.
                        addedServiceList.setServiceList(serviceLists);
                        addedServiceList.setPrice(finalPrice);
                        addedServiceList.setTimespan_of_service(finalTime);
                        addedServiceList.setCheck(true);

                        // The row is marked as having chosen packages and is stored in addMap with
                        // its new price and time.
                        isTaoCan.put("add"+position,true);
                        addMap.put("add"+position,addedServiceList);
                        Log.e(TAG, "onClick: add"+position );
                        finalViewHolder1.priceTv.setText(addedServiceList.getPrice()+"元");

                        // Redraws the list; cached row views are reused, and getView writes the
                        // updated price and time into them.
                        notifyDataSetChanged();

                        window.dismiss();

                    }
                });

            }
        });


        // Cached views keep old state, so the box is set from booleanList on every call.
        viewHolder.selectCb.setChecked(booleanList.get(position));
        // For each row i, addMap gets the item under "add"+i and the flag is cleared, unless
        // isTaoCan has an entry for this position, in which case nothing is added and the flag
        // stays set; booleanList is not changed.
        if (isAllCheck){
            for (int i = 0; i <getData().size() ; i++) {
                Log.e(TAG, "getView:2");

                if (isTaoCan.get("add"+position)!=null){
                    Log.e(TAG, "getView: 3");

                }else{
                    addMap.put("add" + i, getData().get(i));
                    isAllCheck=false;
                }


            }

        }

        // Empties addMap once and clears the flag; booleanList and the ticked boxes are left as
        // they are.
        if (isCancelAllCheck){
            addMap.clear();
            isCancelAllCheck=false;
        }


        viewHolder.selectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unticked row becomes ticked and its item goes into addMap; a ticked row
                // becomes unticked and its entry is removed.
                if (!booleanList.get(position)){
                    Log.e(TAG, "onClick: " );
                    booleanList.set(position,!booleanList.get(position));
                    if (booleanList.get(position)) {
                        addMap.put("add" + position, addedServiceList);
                    } else {
                        addMap.remove("add" + position);
                    }
                }else {
                    booleanList.set(position,!booleanList.get(position));
                    Log.e(TAG, "onClick: 2" );
                    addMap.remove("add" + position);
                }

            }
        });

        viewHolder.contentTv.setText("套餐: "+addedServiceList.getName());
        viewHolder.timeTv.setText(addedServiceList.getTimespan_of_service()+"分钟");
        viewHolder.priceTv.setText(addedServiceList.getPrice()+"元");


        return view;
    }

    /**
     * The popup takes the full display width and height in pixels, and the fourth argument makes
     * it focusable.
     */
    private void initPop() {
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_zzservice_taocan, null, false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // 使用自定义布局文件作为弹出层
        window = new PopupWindow(popView, width, height, true);
        //设置点击外部和返回键Popupwindow消失
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        cancelTv= (TextView) popView.findViewById(R.id.pop_zzservice_taocan_cancel_tv);
        sumbitTv= (TextView) popView.findViewById(R.id.pop_zzservice_taocan_sumbit_tv);
        cb1= (CheckBox) popView.findViewById(R.id.pop_zzservice_taocan_cb1);
        cb2= (CheckBox) popView.findViewById(R.id.pop_zzservice_taocan_cb2);
        cb3= (CheckBox) popView.findViewById(R.id.pop_zzservice_taocan_cb3);
        cb4= (CheckBox) popView.findViewById(R.id.pop_zzservice_taocan_cb4);

        // Cancel only dismisses; the picks are dropped because the next opening starts a new
        // serMap.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });


    }

}
