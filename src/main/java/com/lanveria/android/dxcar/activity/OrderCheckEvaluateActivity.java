/*
 * Shows a finished order's evaluation: a photo, name, average score, a rating word, up to four
 * opinion tags, free text and two horizontal rows of images. onCreate runs init() and then post,
 * which requests the evaluation for the orderId passed in the Intent. A successful reply is stored
 * in evaluateContent and handed to initUI. initUI fills the header views and tags and then calls
 * initData to build the two image lists. Tapping an image opens PreviewActivity with its URL,
 * screen position and size.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.adapter.OrderEvaluateAdapter;
import com.lanveria.android.dxcar.adapter.OrderEvaluateEndAdapter;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.common.CircleImageView;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.EvaluateContent;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderCheckEvaluateActivity extends BaseActivity {
    private static final String TAG = "OrderCheckEvaluateActiv";
    private Gson gson;
    private CircleImageView headIv;
    private TextView nameTv;
    private TextView scoTv;
    private RecyclerView recyclerViewAgo;
    private TextView evaluateTv;
    private CheckBox idea1Cb;
    private CheckBox idea2Cb;
    private CheckBox idea3Cb;
    private CheckBox idea4Cb;
    private TextView contentTv;
    private EvaluateContent evaluateContent;
    /**
     * Holds the four tag check boxes in display order; initUI reveals them from index 0 upward,
     * one per opinion tag.
     */
    private CheckBox[] checkBoxes;// 评论

    /**
     * These are the backing lists handed to the two adapters, and the click handlers index them
     * with the adapter position, so they must keep the order the adapters show.
     */
    private List<String> carAgo; // 评论图片地址
    private List<String> carEnd; // 评论图片地址

    private OrderEvaluateAdapter orderEvaluateAdapter;
    private OrderEvaluateEndAdapter orderEvaluateEndAdapter;
    private RecyclerView recyclerViewEnd;
    private Intent intent;
    private String orderId;

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_order_check_evaluate);
        setTitle("查看评价", Color.WHITE);
        init();
        // post uses gson and orderId, which initVariable sets, so it is called only after init().
        post();
    }

    @Override
    protected void initView() {
        headIv = (CircleImageView) findViewById(R.id.order_evaluate_check_activity_head_iv);
        nameTv = (TextView) findViewById(R.id.order_evaluate_check_activity_name_tv);
        scoTv = (TextView) findViewById(R.id.order_evaluate_check_activity_sco_tv);
        recyclerViewAgo = (RecyclerView) findViewById(R.id.order_evaluate_check_activity_recview_ago);
        recyclerViewEnd = (RecyclerView) findViewById(R.id.order_evaluate_check_activity_recview_end);
        evaluateTv = (TextView) findViewById(R.id.order_evaluate_check_activity_evaluate_tv);
        idea1Cb = (CheckBox) findViewById(R.id.order_evaluate_check_activity_idea1_cb);
        idea2Cb = (CheckBox) findViewById(R.id.order_evaluate_check_activity_idea2_cb);
        idea3Cb = (CheckBox) findViewById(R.id.order_evaluate_check_activity_idea3_cb);
        idea4Cb = (CheckBox) findViewById(R.id.order_evaluate_check_activity_idea4_cb);
        contentTv = (TextView) findViewById(R.id.order_evaluate_check_activity_content_tv);
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
        intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // The array copies the references held by idea1Cb to idea4Cb at this moment, so initView
        // must have filled them first or the array holds nulls.
        checkBoxes = new CheckBox[4];
        checkBoxes[0] = idea1Cb;
        checkBoxes[1] = idea2Cb;
        checkBoxes[2] = idea3Cb;
        checkBoxes[3] = idea4Cb;
        carAgo = new ArrayList<>();
        carEnd = new ArrayList<>();
    }

    /**
     * 初始化图片
     */
    private void initData() {
        // Appends the reply's image URLs to the lists created in initVariable; the adapters below
        // are built on these same list objects.
        carAgo.addAll(evaluateContent.getData().getCar_ago());
        carEnd.addAll(evaluateContent.getData().getCar_end());
        Log.e(TAG, "initData: " + carAgo.size());
        Log.e(TAG, "initData: " + carEnd.size());
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewAgo.setLayoutManager(layoutManager);
        recyclerViewEnd.setLayoutManager(layoutManager1);
        orderEvaluateAdapter = new OrderEvaluateAdapter(this, carAgo);
        recyclerViewAgo.setAdapter(orderEvaluateAdapter);
        orderEvaluateEndAdapter = new OrderEvaluateEndAdapter(this, carEnd);
        recyclerViewEnd.setAdapter(orderEvaluateEndAdapter);
        orderEvaluateAdapter.setListeren(new OrderEvaluateAdapter.onClickListeren() {
            @Override
            public void onClick(RecyclerView parent, View view, int position, String data) {
                // Measures the tapped thumbnail on screen and passes its x, y, width and height
                // with the image URL to PreviewActivity; overridePendingTransition(0, 0) turns off
                // the default activity animation.
                ImageView iconIv = (ImageView) view.findViewById(R.id.order_evaluate_rec_adapter_iv);
                int[] locations = new int[2];
                iconIv.getLocationOnScreen(locations);
                Intent intent = new Intent(OrderCheckEvaluateActivity.this, PreviewActivity.class);
                intent.putExtra("images", carAgo.get(position));
                intent.putExtra("locationX", locations[0]);
                intent.putExtra("locationY", locations[1]);
                intent.putExtra("width", iconIv.getWidth());
                intent.putExtra("height", iconIv.getHeight());
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        // Works like the first handler but for the second row, reading carEnd and the end
        // adapter's image view id.
        orderEvaluateEndAdapter.setListeren(new OrderEvaluateEndAdapter.onClickListeren() {
            @Override
            public void onClick(RecyclerView parent, View view, int position, String data) {
                ImageView iconIv = (ImageView) view.findViewById(R.id.order_evaluate_rec_end_adapter_iv);
                int[] locations = new int[2];
                iconIv.getLocationOnScreen(locations);
                Intent intent = new Intent(OrderCheckEvaluateActivity.this, PreviewActivity.class);
                intent.putExtra("images", carEnd.get(position));
                intent.putExtra("locationX", locations[0]);
                intent.putExtra("locationY", locations[1]);
                intent.putExtra("width", iconIv.getWidth());
                intent.putExtra("height", iconIv.getHeight());
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Glide loads the photo into the round image view and shows the zhanweitu drawable if the
        // load fails.
        Glide.with(this).load(evaluateContent.getData().getPhoto()).error(R.drawable.zhanweitu).into(headIv);
        nameTv.setText(evaluateContent.getData().getName());
        scoTv.setText("" + evaluateContent.getData().getAvgrage_score());
        // The score is compared as text: "5.0" shows 满意, "3.0" shows 一般, and any other string,
        // such as "4.0", shows 差评. A null score throws here, which ends initUI inside post's catch
        // block.
        if (evaluateContent.getData().getWorker_score().equals("5.0")) {
            evaluateTv.setText("满意");
        } else if (evaluateContent.getData().getWorker_score().equals("3.0")) {
            evaluateTv.setText("一般");
        } else {
            evaluateTv.setText("差评");
        }

        if (evaluateContent.getData().getOpinion_tge() != null) {
            // The leading spaces indent the free text; when it is null the text view keeps its
            // layout text.
            contentTv.setText("      " + evaluateContent.getData().getOpinion_tge());
        }

        // Rebuilds the comma-separated tags without empty pieces, each followed by a comma; for
        // example, "a,,b," splits into a, "", b and gives "a,b,".
        String op = "";
        for (int i = 0; i < evaluateContent.getData().getOpinion().split(",").length; i++) {
            if (!evaluateContent.getData().getOpinion().split(",")[i].equals("")) {
                op += evaluateContent.getData().getOpinion().split(",")[i] + ",";
            }
        }
        // 没有选中的评价标签时跳过
        if (op.length() > 0) {
            // Drops the final comma before splitting again, so "a,b," yields two tags and makes
            // check boxes 0 and 1 visible with those labels; the length check above keeps
            // substring from getting an end index of -1 on an empty string.
            for (int j = 0; j < op.substring(0, op.length() - 1).split(",").length; j++) {
                checkBoxes[j].setVisibility(View.VISIBLE);
                checkBoxes[j].setText(op.substring(0, op.length() - 1).split(",")[j]);
            }
        }

        // The image lists are built only after the header and tags, and only on a successful
        // reply, because initData reads evaluateContent.
        initData();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void bindData() {

    }

    /**
     * The loading dialog shown here is cleared in onError or in the finally block of onResponse,
     * so each path closes it.
     */
    private void post() {
        showLoadingDialog();
        Log.e(TAG, "post: " + orderId);
        OkHttpUtils.post().url(Constant.SERVER_LOCAL_HOST + Constant.CHECK_ORDER_EVALUATE_CONTENT)
                .addParams("id", orderId)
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
                            // The reply uses the same envelope: outer JSON to Base64Data, its data
                            // decoded by Base64Decoder.Decoder, then parsed as EvaluateContent and
                            // kept in the field that initUI and initData read.
                            Base64Data dataResponse = gson.fromJson(response, Base64Data.class);
                            String dc = Base64Decoder.Decoder(dataResponse.getData());
                            evaluateContent = gson.fromJson(dc, EvaluateContent.class);
                            Log.e(TAG, "onResponse: " + dc);
                            // Only status 1 together with statue 1 lets initUI run; otherwise the
                            // server's message or a generic error toast is shown and no view is
                            // filled.
                            if (evaluateContent.getStatus() == 1) {
                                if (evaluateContent.getData().getStatue() == 1) {
                                    initUI();
                                } else {
                                    mToast(evaluateContent.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            // Exceptions from parsing or from initUI, such as a missing field, are
                            // only logged, which can leave the screen partly filled.
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }
                    }
                });
    }
}
