/*
 * Settings screen showing the stored nickname, with a back button, a link to the account-security
 * screen, a dial-up service line and a logout button. Logout blanks the stored name and id, sets
 * RESULT_OK for the caller, asks the push agent to delete the user's alias and opens the login
 * screen. mPushAgent is created in initVariable and used only by the logout handler.
 */
package com.lanveria.android.dxcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.application.NEMApplication;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.util.SPHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * 设置
 */
public class MenuSettingActivity extends BaseActivity {

    private static final String TAG ="MenuSettingActivity" ;
    private SuperTextView AnQuanTv;
    private TextView gobackTv,serviceTv;
    private PushAgent mPushAgent;
    private TextView nameTv;
    private Button sumbitBt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses setContentView instead of setContentLayout, so this layout supplies its own back
        // control and the status bar colour is set here.
        setContentView(R.layout.activity_menu_setting);
        BaseActivity.setStatusBarColor(this,getResources().getColor(R.color.titleColor2));
        init();
    }


    @Override
    protected void initView() {
        gobackTv=(TextView)findViewById(R.id.menu_setting_activity_goback_tv);
        serviceTv=(TextView)findViewById(R.id.menu_setting_activity_service_tv);
        nameTv=(TextView)findViewById(R.id.menu_setting_activity_name_tv);
        AnQuanTv=(SuperTextView)findViewById(R.id.menu_setting_activity_anquan_tv);
        sumbitBt=(Button)findViewById(R.id.menu_setting_activity_sumbit_bt);
    }

    @Override
    protected void initVariable() {
        // Needed by the logout handler to remove the push alias.
        mPushAgent = PushAgent.getInstance(this);
    }


    @Override
    protected void initListeners() {

        gobackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        AnQuanTv.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                Go(MenuSettingAnQuanActivity.class,false);
            }
        });

        sumbitBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Other screens read "id" with an empty default, so blanking it makes later
                // requests send an empty user id.
                SPHelper.put(MenuSettingActivity.this,"name","");
                SPHelper.put(MenuSettingActivity.this,"id","");

                String userId = NEMApplication.getInstance().getUserId_2();
                // Set before leaving so the result is already in place when this activity
                // finishes.
                setResult(Activity.RESULT_OK);
                // deleteAlias reports back asynchronously and its result is only logged; the move
                // to the login screen does not wait for it.
                mPushAgent.deleteAlias(userId, "DX", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.e(TAG, "onMessage: "+isSuccess);
                        Log.e(TAG, "onMessage: "+message);
                    }
                });
                Go(LoginActivity.class,true);
            }
        });

        serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone("0000-00000000");
            }
        });
    }

    @Override
    protected void bindData() {
        // The nickname is read from the "nick" preference.
        nameTv.setText(SPHelper.get(this,"nick",""));
    }



    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void cancelLoadingDialog() {

    }


    //打开拨号界面
    @Override
    public void callPhone(String phoneNum){
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
