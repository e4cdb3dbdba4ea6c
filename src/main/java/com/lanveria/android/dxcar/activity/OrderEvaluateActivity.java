/*
 * Shows the evaluation screen for one order and sends the customer's rating back. Startup reads
 * the order id from the launching intent and at once requests the order's evaluation content. A
 * successful reply fills in the worker's photo, name and average score, and builds two horizontal
 * image strips from the before and after picture lists; each thumbnail opens PreviewActivity.
 * Three rating rows set the score and relabel the four suggestion checkboxes, and the submit
 * button posts the score, the free-text opinion and the ticked labels. Both requests show the
 * loading dialog and dismiss it on every outcome, and a successful submit returns RESULT_OK and
 * closes the screen.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lanveria.android.dxcar.entity.Statues;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描述：订单评价界面
 */
public class OrderEvaluateActivity extends BaseActivity {


    private static final String TAG = "OrderEvaluateActivity";
    private RecyclerView recyclerViewAgo;
    private RecyclerView recyclerViewEnd;
    private CircleImageView headIv;//头像
    private TextView nameTv;//名字
    private TextView evaluateTv;

    private ImageView perfectIv;//完美按钮
    private ImageView goodIv;//好评按钮
    private ImageView badIv;//差评按钮

    private RelativeLayout perfectRl;
    private RelativeLayout goodRl;
    private RelativeLayout badRl;

    private TextView ideaTv;//意见
    private EditText ideaEt;

    private CheckBox idea1Cb;
    private CheckBox idea2Cb;
    private CheckBox idea3Cb;
    private CheckBox idea4Cb;

    private Button sumbitBt;//提交订单评价的按钮

    private OrderEvaluateAdapter orderEvaluateAdapter;
    private OrderEvaluateEndAdapter orderEvaluateEndAdapter;

    /**
     * Null until the first request's response is parsed; initUI and initData read it, so they may
     * only run after a successful fetch.
     */
    private EvaluateContent evaluateContent;//从后台获取的订单评价的内容
    /**
     * The same list objects are handed to the adapters in initData, so an adapter position indexes
     * the right URL here when the preview is opened.
     */
    private List<String> carAgo;//汽车开始的图片
    private List<String> carEnd;//汽车结束的图片

    private Gson gson;
    private Intent intent;

    private String orderId;//订单的id
    /**
     * Sent as worker_score: "5", "3" or "0" depending on the last rating row tapped, and "5" if
     * none was tapped.
     */
    private String sco="5";//总评分
    /**
     * Each ideaN holds its checkbox's label while checked and "" otherwise; they are only logged
     * on submit, because postSumBit reads the checkboxes directly.
     */
    private String idea1="";//对洗车的意见
    private String idea2="";
    private String idea3="";//洗手态度
    private String idea4="";

    @Override
    protected void initView() {
        recyclerViewAgo = (RecyclerView) findViewById(R.id.order_evaluate_activity_recview_ago);
        recyclerViewEnd = (RecyclerView) findViewById(R.id.order_evaluate_activity_recview_end);
        headIv = (CircleImageView) findViewById(R.id.order_evaluate_activity_head_iv);
        nameTv = (TextView) findViewById(R.id.order_evaluate_activity_name_tv);
        evaluateTv = (TextView) findViewById(R.id.order_evaluate_activity_evaluate_tv);
        perfectIv = (ImageView) findViewById(R.id.order_evaluate_activity_evaluate_perfect_iv);
        goodIv = (ImageView) findViewById(R.id.order_evaluate_activity_evaluate_good_iv);
        badIv = (ImageView) findViewById(R.id.order_evaluate_activity_evaluate_bad_iv);
        perfectRl = (RelativeLayout) findViewById(R.id.order_evaluate_activity_evaluate_perfect_rl);
        goodRl = (RelativeLayout) findViewById(R.id.order_evaluate_activity_evaluate_good_rl);
        badRl = (RelativeLayout) findViewById(R.id.order_evaluate_activity_evaluate_bad_rl);
        ideaTv = (TextView) findViewById(R.id.order_evaluate_activity_idea_tv);
        ideaEt = (EditText) findViewById(R.id.order_evaluate_activity_idea_et);
        idea1Cb = (CheckBox) findViewById(R.id.order_evaluate_activity_idea1_cb);
        idea2Cb = (CheckBox) findViewById(R.id.order_evaluate_activity_idea2_cb);
        idea3Cb = (CheckBox) findViewById(R.id.order_evaluate_activity_idea3_cb);
        idea4Cb = (CheckBox) findViewById(R.id.order_evaluate_activity_idea4_cb);
        sumbitBt = (Button) findViewById(R.id.order_evaluate_activity_sumbit_bt);
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
        intent = getIntent();
        // The order id travels in the "orderId" extra and is sent as the id parameter in both
        // requests.
        orderId = intent.getStringExtra("orderId");
        carAgo = new ArrayList<>();
        carEnd = new ArrayList<>();
        // The response handler fills the views, so they must already be bound by the time it runs.
        post();
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initListeners() {
        // Each rating row gives its own icon the pingjiatut image, resets the other two to
        // pingjiatu, sets the score and swaps in that tier's four checkbox labels. Only the labels
        // change and the checked states stay, so a box ticked under one tier is submitted with its
        // new label.
        perfectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatut).into(perfectIv);
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatu).into(goodIv);
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatu).into(badIv);
                sco="5";
                idea1Cb.setText("洗车干净");
                idea2Cb.setText("相当不错");
                idea3Cb.setText("服务超好");
                idea4Cb.setText("洗车很快");
            }
        });
        goodRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatu).into(perfectIv);
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatut).into(goodIv);
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatu).into(badIv);
                sco="3";
                idea1Cb.setText("洗的一般");
                idea2Cb.setText("等待时间较长");
                idea3Cb.setText("洗手态度加强");
                idea4Cb.setText("增加洗车速度");
            }
        });
        badRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatu).into(perfectIv);
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatu).into(goodIv);
                Glide.with(OrderEvaluateActivity.this).load(R.mipmap.pingjiatut).into(badIv);
                sco="0";
                idea1Cb.setText("一般般吧");
                idea2Cb.setText("不是很满意");
                idea3Cb.setText("不热情");
                idea4Cb.setText("不干净");
            }
        });
        // Tapping the prompt swaps it for the editable field; whether it was ever revealed or not,
        // the field's text is sent as opinion_tge.
        ideaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ideaTv.setVisibility(View.GONE);
                ideaEt.setVisibility(View.VISIBLE);
            }
        });
        // The label is copied when the box is toggled, so relabelling by a rating row leaves idea1
        // unchanged until the box is toggled again.
        idea1Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    idea1=idea1Cb.getText().toString();
                }else{
                    idea1="";
                }
            }
        });
        idea2Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    idea2=idea2Cb.getText().toString();
                }else{
                    idea2="";
                }
            }
        });
        idea3Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    idea3=idea3Cb.getText().toString();
                }else{
                    idea3="";
                }
            }
        });
        idea4Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    idea4=idea4Cb.getText().toString();
                }else{
                    idea4="";
                }
            }
        });
        // The current choices are logged and then posted with no check first; submitting with
        // nothing ticked sends ",,," as opinion.
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: "+sco);
                Log.e(TAG, "onClick: "+idea1);
                Log.e(TAG, "onClick: "+idea2);
                Log.e(TAG, "onClick: "+idea3);
                Log.e(TAG, "onClick: "+idea4);
                postSumBit();
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_order_evaluate);
        setTitle("订单评价", Color.WHITE);
        init();
    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(this, "请稍等···", 0, false, true);

    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    /**
     * Copies both picture lists from the response and builds one horizontal strip per list. addAll
     * appends, so a second call would show every picture twice; it runs once per successful fetch.
     */
    private void initData(){
        carAgo.addAll(evaluateContent.getData().getCar_ago());
        carEnd.addAll(evaluateContent.getData().getCar_end());


        // Each RecyclerView needs its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager manager=new LinearLayoutManager(this);
        LinearLayoutManager manager1=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewAgo.setLayoutManager(manager);
        recyclerViewEnd.setLayoutManager(manager1);
        orderEvaluateAdapter=new OrderEvaluateAdapter(this,carAgo);
        recyclerViewAgo.setAdapter(orderEvaluateAdapter);
        orderEvaluateEndAdapter=new OrderEvaluateEndAdapter(this,carEnd);
        recyclerViewEnd.setAdapter(orderEvaluateEndAdapter);


        // Clicking a thumbnail measures its position on screen and its size, and passes them with
        // the picture URL to PreviewActivity; the position indexes carAgo, the list this adapter
        // was built from.
        orderEvaluateAdapter.setListeren(new OrderEvaluateAdapter.onClickListeren() {
            @Override
            public void onClick(RecyclerView parent, View view, int position, String string) {
                ImageView imageView=(ImageView)view.findViewById(R.id.order_evaluate_rec_adapter_iv);

                int[] location=new int[2];
                imageView.getLocationOnScreen(location);

                Intent intent=new Intent(OrderEvaluateActivity.this,PreviewActivity.class);
                intent.putExtra("images",carAgo.get(position));
                intent.putExtra("locationX",location[0]);
                intent.putExtra("locationY",location[1]);
                intent.putExtra("width",imageView.getWidth());
                intent.putExtra("height",imageView.getHeight());

                startActivity(intent);
                // Suppresses the default transition animation for the preview screen.
                overridePendingTransition(0,0);
            }
        });
        // Same as above for the after pictures, reading carEnd and the end adapter's image view
        // id.
        orderEvaluateEndAdapter.setListeren(new OrderEvaluateEndAdapter.onClickListeren() {
            @Override
            public void onClick(RecyclerView parent, View view, int position, String string) {
                ImageView imageView=(ImageView)view.findViewById(R.id.order_evaluate_rec_end_adapter_iv);

                int[] location=new int[2];
                imageView.getLocationOnScreen(location);

                Intent intent=new Intent(OrderEvaluateActivity.this,PreviewActivity.class);
                intent.putExtra("images",carEnd.get(position));
                intent.putExtra("locationX",location[0]);
                intent.putExtra("locationY",location[1]);
                intent.putExtra("width",imageView.getWidth());
                intent.putExtra("height",imageView.getHeight());

                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });


    }

    /**
     * Fills the worker header, then builds the picture strips; Glide shows zhanweitu if the photo
     * fails to load.
     */
    private void initUI(){
        Glide.with(this).load(evaluateContent.getData().getPhoto()).error(R.drawable.zhanweitu).into(headIv);
        nameTv.setText(evaluateContent.getData().getName());
        // Concatenating with "" turns the score into text; if it is an int, passing it straight to
        // setText would make it be read as a string resource id.
        evaluateTv.setText(""+evaluateContent.getData().getAvgrage_score());

        initData();
    }


    //获取数据（订单的评价）
    private void post(){
        showLoadingDialog();
        Log.e(TAG, "post: "+orderId );
        OkHttpUtils.post().url(Constant.SERVER_LOCAL_HOST + Constant.GET_ORDER_EVALUATE_CONTENT)
                .addParams("id",orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is closed and nothing is filled in, so
                        // the screen stays empty.
                        cancelLoadingDialog();
                        mToast("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply is unwrapped in two steps: Gson reads a Base64Data
                            // wrapper, its data field goes through Base64Decoder.Decoder, and the
                            // resulting string is parsed as EvaluateContent.
                            Base64Data base64Data=gson.fromJson(response,Base64Data.class);
                            String data= Base64Decoder.Decoder(base64Data.getData());
                            evaluateContent=gson.fromJson(data,EvaluateContent.class);
                            Log.e(TAG, "onResponse: "+data );
                            // Outer status 1 means the request was handled; inner statue 1 means
                            // there is content to show, otherwise the server's message is toasted.
                            // Any exception, such as a null wrapper or a missing data field, falls
                            // to the catch and shows the generic server error.
                            if(evaluateContent.getStatus()==1){
                                if(evaluateContent.getData().getStatue()==1){
                                    initUI();
                                }else{
                                    mToast(evaluateContent.getData().getMessage());
                                }
                            }else{
                                mToast("服务器异常");
                            }
                        }catch (Exception e){
                            Log.e(TAG, "onResponse: "+e.toString() );
                            mToast("服务器异常");
                        }finally {
                            // Dismisses the dialog whether the UI was filled, a message was shown
                            // or parsing failed.
                            cancelLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Posts the order id, worker_score, the free text as opinion_tge and the four checkbox labels
     * joined as opinion.
     */
    private void postSumBit(){
        showLoadingDialog();
        Log.e(TAG, "post: "+orderId );
        OkHttpUtils.post().url(Constant.SERVER_LOCAL_HOST + Constant.SUMBIT_ORDER_EVALUATE_CONTENT)
                .addParams("id",orderId)
                .addParams("worker_score",sco)
                .addParams("opinion_tge",ideaEt.getText().toString())
                .addParams("opinion",(idea1Cb.isChecked()?idea1Cb.getText():"")+","+(idea2Cb.isChecked()?idea2Cb.getText():"")+","+(idea3Cb.isChecked()?idea3Cb.getText():"")+","+(idea4Cb.isChecked()?idea4Cb.getText():""))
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
                            Base64Data base64Data=gson.fromJson(response,Base64Data.class);
                            String data= Base64Decoder.Decoder(base64Data.getData());
                            // Same two-step unwrap as in post, but parsed as Statues.
                            Statues statues=gson.fromJson(data,Statues.class);
                            Log.e(TAG, "onResponse: "+data );
                            if(statues.getStatus()==1){
                                if(statues.getData().getStatue()==1){
                                    mToast(statues.getData().getMessage());
                                    // On success the caller receives RESULT_OK and the screen
                                    // closes. On an inner failure only the message is toasted, so
                                    // the user can change the choices and submit again.
                                    setResult(RESULT_OK);
                                    finish();
                                }else{
                                    mToast(statues.getData().getMessage());
                                }

                            }else{
                                mToast("服务器异常");
                            }
                        }catch (Exception e){
                            Log.e(TAG, "onResponse: "+e.toString() );
                            mToast("服务器异常");
                        }finally {
                            // Dismisses the dialog on success, on an error message and on a parse
                            // failure alike.
                            cancelLoadingDialog();
                        }
                    }
                });
    }
}
