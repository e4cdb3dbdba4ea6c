/*
 * Lists car brands sorted by pinyin initial, with a letter side bar for jumping through the list,
 * and relays the model picked for a brand back to its own caller. post() fetches the brands,
 * Base64-decodes the data field into a CarTypeBean, gives each brand an index letter in
 * filledData, sorts carbrandsList with PinyinComparator and signals mHandler to refresh the view.
 * Tapping a brand starts CarSelectActivity with request code 1. When that screen returns
 * RESULT_OK, onActivityResult copies typeId, typeName and type into this screen's result and
 * finishes, so both screens close one after the other.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.adapter.MainListAdapter;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.CarTypeBean;
import com.lanveria.android.dxcar.pinyin.CharacterParser;
import com.lanveria.android.dxcar.pinyin.PinyinComparator;
import com.lanveria.android.dxcar.pinyin.SideBar;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.LogUtil;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class CarTypeSelectActivity extends BaseActivity {

    private static final String TAG = "CarTypeSelectActivity";

    private ListView mainListview;
    private SideBar mSidBar;

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the live screen between those
     * calls and is null otherwise.
     */
    public static CarTypeSelectActivity instance = null;

    private List<CarTypeBean.Data.Carbrands> carbrandsList;

    private Gson gson;

    private MainListAdapter adapter;

    private CharacterParser mCharacterParser;

    private PinyinComparator pinyinComparator;

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

        ;
    };

    @Override
    protected void initView() {
        mainListview = (ListView) findViewById(R.id.main_listview);
        mSidBar = (SideBar) findViewById(R.id.dis_sidrbar);
    }

    @Override
    protected void bindData() {
        mCharacterParser = CharacterParser.getInstance();
        pinyinComparator = PinyinComparator.getInstance();
        carbrandsList = new ArrayList<CarTypeBean.Data.Carbrands>();
        // The adapter shares carbrandsList, so the clear, fill and sort steps in onResponse change
        // what it shows once it is notified.
        adapter = new MainListAdapter(carbrandsList,this);
        mainListview.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Finds the first row whose section matches the touched letter's first char; -1
                // means no brand starts with that letter, and the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mainListview.setAdapter(adapter);
                    mainListview.setSelection(position);
                }
            }
        });
        mainListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // carbrandsList is in the same sorted order the adapter shows, so the clicked
                // position indexes it directly.
                String brandid = carbrandsList.get(position).getId();

                Intent intent = new Intent(CarTypeSelectActivity.this, CarSelectActivity.class);
                intent.putExtra("id", brandid);
                // Request code 1 must match the check in onActivityResult, which relays the model
                // picked on the next screen.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_type_select);
        setTitle("选择品牌",Color.WHITE);
        instance = this;
        init();
        post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    private void post() {
        showLoadingDialog();
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.USER_CAR_TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelLoadingDialog();
                        mToast("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e(TAG, "onResponse: " + response );
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String decoded = Base64Decoder.Decoder(base64Data.getData());
                            CarTypeBean bean = gson.fromJson(decoded, CarTypeBean.class);
                            LogUtil.e(TAG, "onResponse: " + decoded);
                            if (bean.getStatus() == 1) {
                                if (bean.getData().getStatue() ==1) {
                                    // Clearing first stops a repeated reply from adding the same
                                    // brands twice.
                                    carbrandsList.clear();
                                    carbrandsList.addAll(filledData(bean.getData().getCarbrands()));
                                    // The shared list is sorted in place before the refresh
                                    // message is sent, so the view is redrawn only after sorting.
                                    Collections.sort(carbrandsList,pinyinComparator);
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    mToast(bean.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                            mToast("服务器异常");
                        } finally {
                            cancelLoadingDialog();
                        }

                    }
                });
    }

    /**
     * Gives each brand its index letter in place and returns the same list it was given. The brand
     * name's spelling from CharacterParser is cut to its first char and uppercased. If that is a
     * single letter from A to Z it becomes the brand's letter; an empty spelling, a digit or a
     * symbol puts the brand under "#". For example, a spelling of "audi" gives "A", while "4s"
     * gives "#".
     */
    private List<CarTypeBean.Data.Carbrands> filledData(List<CarTypeBean.Data.Carbrands> date){
        for(int i=0; i<date.size(); i++){
            CarTypeBean.Data.Carbrands carbrands = date.get(i);
            String pinyin = mCharacterParser.getSpelling(date.get(i).getName());
            String sortString;
            if (!TextUtils.isEmpty(pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = "#";
            }

            // The regex accepts exactly one uppercase ASCII letter, so any other first char falls
            // through to "#".
            if(sortString.matches("[A-Z]")){
                carbrands.setLetters(sortString.toUpperCase());
            }else{
                carbrands.setLetters("#");
            }
        }
        return date;
    }

    /**
     * Only a RESULT_OK with non-null data for request 1 is relayed; if the model pick is
     * cancelled, this screen stays open so another brand can be chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String id = data.getStringExtra("typeId");
                    String name = data.getStringExtra("typeName");

                    Intent intent = new Intent();
                    intent.putExtra("typeId", id);
                    intent.putExtra("typeName", name);
                    // type is passed through as the string CarSelectActivity stored, without being
                    // parsed.
                    intent.putExtra("type", data.getStringExtra("type"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(CarTypeSelectActivity.this, "请求数据中···", 0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }
}
