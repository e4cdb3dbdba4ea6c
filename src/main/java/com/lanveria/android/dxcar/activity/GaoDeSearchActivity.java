/*
 * Lets the user type a place keyword, offers autocomplete tips from the AMap input-tips service
 * while typing, and on submit runs an AMap POI search. If that search finds at least one POI, the
 * activity finishes with RESULT_OK and returns the typed text. Each edit goes to onTextChanged,
 * which starts an asynchronous tips request; its answer arrives in onGetInputtips and refills the
 * dropdown. The submit button sets keyWord, and doSearchQuery stores the query that onPoiSearched
 * later compares results against. Both requests are limited to the city 长春.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.util.AMapUtil;
import com.lanveria.android.dxcar.util.SuccinctProgress;

import java.util.ArrayList;
import java.util.List;

public class GaoDeSearchActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {
    private static final String TAG = "GaoDeSearchActivity";
    private AutoCompleteTextView searchText;// 输入搜索关键字
    private Button sumbitBt;
    private EditText editCity;// 输入搜索城市
    //高德地图自动补全回调参数
    private String resultGd="";
    /**
     * Keyword of the last submitted search, set by the submit click and read by doSearchQuery.
     */
    private String keyWord = "";
    private PoiResult poiResult;
    /**
     * Only ever set to 0, so every search asks for the first page only.
     */
    private int currentPage = 0;
    private PoiSearch poiSearch;
    /**
     * The latest query, kept so onPoiSearched can ignore results that belong to an earlier search.
     */
    private PoiSearch.Query query;

    @Override
    protected void initView() {
        searchText = (AutoCompleteTextView) findViewById(R.id.gao_de_search_activity_searchet);
        sumbitBt = (Button) findViewById(R.id.gao_de_search_activity_sumbit_bt);
    }

    @Override
    protected void initListeners() {
        searchText.addTextChangedListener(this);// 添加文本输入框监听事件
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyWord = AMapUtil.checkEditText(searchText);
                // An empty keyword stops here with a toast, so no progress dialog or POI request
                // is started.
                if ("".equals(keyWord)) {
                    mToast("请输入搜索关键字");
                    return;
                } else {
                    doSearchQuery();
                }
            }
        });
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gao_de_search);
        setTitle("位置搜索", Color.WHITE);
        init();
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Shown before the asynchronous request; onPoiSearched dismisses it in both its success
        // branch and its error branch.
        showLoadingDialog();// 显示进度框
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "长春");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // At most 10 POIs per page; only page 0 is requested.
        query.setPageSize(10);// 设置每页最多返回多少条poiItem
        query.setPageNum(currentPage);// 设置查第一页

        // A new PoiSearch is built for each search, and its result comes back through
        // onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(GaoDeSearchActivity.this, "请稍后···",
                0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    /**
     * 输入提示
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Each non-blank edit starts a separate tips request, so several can be in flight at once,
        // and whichever answer arrives last fills the dropdown; blank text sends no request.
        String newText = s.toString().trim();
        if (!AMapUtil.IsEmptyOrNullString(newText)) {
            InputtipsQuery inputquery = new InputtipsQuery(newText, "长春");
            Inputtips inputTips = new Inputtips(GaoDeSearchActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also runs when a dropdown tip replaces the text, so resultGd always holds the field's
        // current trimmed content.
        resultGd=s.toString().trim();
    }

    /**
     * 输入提示回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Only the tip names are shown, and the other Tip data is dropped; on failure the raw AMap
        // error code is shown as a toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
            }
            // A new adapter is built for each answer, using the route_inputs row layout.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getApplicationContext(), R.layout.route_inputs,
                    listString);
            searchText.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            mToast(rCode+"");
        }
    }

    /**
     * POI搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // The dialog closes before the result is checked, so every later path leaves it
            // closed.
            cancelLoadingDialog();// 隐藏对话框
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for any query other than the latest one is dropped without a message.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    // The code only checks that at least one POI exists; the POIs themselves are
                    // not returned. For example, a search with 3 POIs finishes with extra "result"
                    // set to the typed text, while a search with 0 POIs shows the no-data toast
                    // and the screen stays open.
                    if (poiItems != null && poiItems.size() > 0) {
                        Intent intent=new Intent();
                        intent.putExtra("result",resultGd);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        mToast("对不起，没有搜索到相关数据！");
                    }
                }
            } else {
                mToast("对不起，没有搜索到相关数据！");
            }
        } else {
            cancelLoadingDialog();
            // The numeric AMap error code is shown as plain text.
            mToast(rCode+"");
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

}
