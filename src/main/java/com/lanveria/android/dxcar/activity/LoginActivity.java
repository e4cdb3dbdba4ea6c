/*
 * Login screen: after checking that phone and password are not empty, it posts them to the login
 * endpoint. On success it saves the user's name, id and nick in preferences, registers the id with
 * the application object and as a push alias, then opens DXMainActivity. The response is JSON
 * whose data string goes through Base64Decoder and is parsed again as LoginUser, and both
 * getStatus() and the inner getStatue() must equal 1. A RESULT_OK from the registration screen,
 * launched with request code 1, is treated as a completed login.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.application.NEMApplication;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.LoginUser;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";


    private EditText phoneEt;
    private EditText passwordEt;
    private ImageView goBackIv;
    private TextView registTv;
    private TextView forgetTv;
    private Button loginBt;
    /**
     * One Gson instance parses both the outer envelope and the decoded payload of the login
     * response.
     */
    private Gson gson;
    /**
     * Used only after a successful login, to bind the user id as a push alias.
     */
    private PushAgent mPushAgent;


    @Override
    protected void initView() {
        phoneEt = (EditText) findViewById(R.id.login_activity_phone_et);
        passwordEt = (EditText) findViewById(R.id.login_activity_password_et);
        registTv = (TextView) findViewById(R.id.login_activity_regist_tv);
        forgetTv = (TextView) findViewById(R.id.login_activity_forget_tv);
        goBackIv = (ImageView) findViewById(R.id.login_activity_goback_iv);
        loginBt = (Button) findViewById(R.id.login_activity_login_bt);
    }

    @Override
    protected void initListeners() {
        registTv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        loginBt.setOnClickListener(this);
        goBackIv.setOnClickListener(this);
    }

    @Override
    protected void initVariable() {
        // gson and mPushAgent are read only inside the login response, so they must be set before
        // any request is sent.
        gson = new Gson();
        mPushAgent = PushAgent.getInstance(this);

    }

    @Override
    protected void bindData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarColor(LoginActivity.this,getResources().getColor(R.color.titleColor));
        init();

    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(LoginActivity.this, "登录中···",
                0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    @Override
    public void onClick(View view) {
        // One handler serves all four views and branches on the view id. The 1 passed for
        // registration matches the request code handled in onActivityResult.
        switch (view.getId()) {
            case R.id.login_activity_forget_tv:
                Go(ForgotPasswordActivity.class, false);
                break;
            case R.id.login_activity_goback_iv:
                finish();
                break;
            case R.id.login_activity_login_bt:
                // The phone field is checked first, so when both fields are empty only the phone
                // prompt appears; only emptiness is tested, not format.
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    mToast("请输入手机号");
                } else if (TextUtils.isEmpty(passwordEt.getText().toString())) {
                    mToast("请输入密码");
                } else {
                    // The dialog is closed again in onError or in the finally block of onResponse.
                    showLoadingDialog();
                    post();
                }
                break;
            case R.id.login_activity_regist_tv:
                Go(RegisterActivity.class, null, 1);
                break;
        }
    }

    private void post() {
        // The raw field text is sent untrimmed, together with fixed operating-system fields and an
        // empty token.
        OkHttpUtils.post().url(Constant.SERVER_LOCAL_HOST + Constant.USER_LOGIN)
                .addParams("account", phoneEt.getText().toString())
                .addParams("pwd", passwordEt.getText().toString())
                .addParams("operating_system_for_user_code", "android")
                .addParams("operating_system_for_user_name", "安卓")
                .addParams("token", "")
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
                            // Two-stage parse: the envelope's data string is passed through
                            // Base64Decoder.Decoder and then parsed into LoginUser. A malformed or
                            // null value at any step throws into the catch, which shows the
                            // generic server-error toast.
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String data = Base64Decoder.Decoder(base64Data.getData());
                            LoginUser loginUser = gson.fromJson(data, LoginUser.class);
                            Log.e(TAG, "onResponse: " + data);
                            // getStatus() is the outer result and getStatue() is the inner login
                            // result; when only the inner one fails, the server's own message is
                            // shown.
                            if (loginUser.getStatus() == 1) {
                                if (loginUser.getData().getStatue() == 1) {
                                    // The "id" key saved here is what MenuCarActivity later reads
                                    // as the car owner id.
                                    SPHelper.put(LoginActivity.this, "name", loginUser.getData().getName());
                                    SPHelper.put(LoginActivity.this, "id", loginUser.getData().getId());
                                    SPHelper.put(LoginActivity.this, "nick", loginUser.getData().getNick());
                                    NEMApplication.getInstance().setUserId(loginUser.getData().getId());
                                    Log.e(TAG, "onResponse: " + NEMApplication.getInstance().getUserId_2());
                                    // The alias type is "DX"; the callback only logs, so a failed
                                    // alias binding does not stop the login.
                                    mPushAgent.addAlias(loginUser.getData().getId(), "DX", new UTrack.ICallBack() {
                                        @Override
                                        public void onMessage(boolean b, String s) {
                                            Log.e(TAG, "onMessage: " + b);
                                            Log.e(TAG, "onMessage: " + s);
                                        }
                                    });
                                    // The result is set before leaving, so a caller that started
                                    // this screen for a result sees success.
                                    setResult(RESULT_OK);
                                    Go(DXMainActivity.class, true);
                                } else {
                                    mToast(loginUser.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                            mToast("服务器异常");
                        } finally {
                            // Runs after success, failure or an exception, so the dialog always
                            // closes once a response arrives.
                            cancelLoadingDialog();
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is acted on: a finished registration is handled like
        // a successful login.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    Go(DXMainActivity.class, true);
                }
        }

    }
}
