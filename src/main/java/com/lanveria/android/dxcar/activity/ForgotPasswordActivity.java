/*
 * Resets a user's password in two steps: first asking for an SMS code for an 11-digit phone
 * number, then sending that phone number with the new password. The code button checks the number,
 * records it in phone, starts a 60-second countdown on codeTv and calls postCode, whose reply
 * stores the returned mobile code in the code field. The submit button checks that all three
 * inputs are filled, that the typed code equals the stored one and that the phone field still
 * holds the number the code was sent to. Only then does post() send the account and password; a
 * reply with status and statue both 1 shows the server's message and closes the screen.
 */
package com.lanveria.android.dxcar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Register;
import com.lanveria.android.dxcar.entity.Statues;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.CountDownTimerUtils;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ForgotPasswordActivity extends BaseActivity {

    private static final String TAG = "ForgotPasswordActivity";

    private EditText phoneEt,codeEt,passwordEt;

    private TextView codeTv;

    private ImageView goBackIv;

    private Button sumbitBt;

    private Gson gson;

    /**
     * The code from the last successful postCode reply, compared as its decimal string with the
     * code the user typed.
     */
    private long code;

    /**
     * The number the code was requested for; the submit handler rejects a phone field that no
     * longer equals it.
     */
    private String phone;

    @Override
    protected void initView() {
        phoneEt = (EditText) findViewById(R.id.forgot_password_activity_phonenum_et);
        codeEt = (EditText) findViewById(R.id.forgot_password_activity_phonecode_et);
        passwordEt = (EditText) findViewById(R.id.forgot_password_activity_password_et);
        goBackIv = (ImageView) findViewById(R.id.forgot_password_activity_goback_iv);
        codeTv = (TextView) findViewById(R.id.forgot_password_activity_phonecode_tv);
        sumbitBt = (Button) findViewById(R.id.forgot_password_activity_forgot_password_bt);
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initListeners() {
        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    mToast("请输入手机号");
                    return;
                }
                // Only the length is checked here, so any 11 characters get past this step.
                if (phoneEt.getText().toString().length() != 11) {
                    mToast("手机号码为11位");
                    return;
                }
                phone = phoneEt.getText().toString();
                // 60000 ms in total with a tick every 1000 ms gives a 60-second countdown on
                // codeTv; each tap that passes the checks creates and starts a new timer.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(codeTv, 60000, 1000);
                mCountDownTimerUtils.start();
                // postCode reads phoneEt again rather than phone; the two agree here because both
                // were just taken from the same field.
                postCode();
            }
        });
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    mToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(codeEt.getText().toString())) {
                    mToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(passwordEt.getText().toString())) {
                    mToast("请输入密码");
                    return;
                }
                // code is a long, so String.valueOf gives its plain decimal form; typed input with
                // leading zeros or spaces will not match it.
                if (!String.valueOf(code).equals(codeEt.getText().toString())) {
                    mToast("验证码输入错误");
                    return;
                }
                // If no code was ever requested, phone is still null and equals returns false, so
                // submission also stops here.
                if (!phoneEt.getText().toString().equals(phone)) {
                    mToast("与获得验证码手机不匹配");
                    return;
                }
                post();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setStatusBarColor(this,getResources().getColor(R.color.titleColor));
        init();
    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(ForgotPasswordActivity.this, "提交中···", 0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    private void postCode() {
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.SEND_REGISTER_CODE)
                .addParams("phone", phoneEt.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelLoadingDialog();
                        mToast("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Network failures go to onError. Parse failures here are only logged,
                        // with no toast, and the finally block dismisses any progress dialog.
                        try {
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String decoded = Base64Decoder.Decoder(base64Data.getData());
                            Register register = gson.fromJson(decoded, Register.class);
                            if (register.getStatus() == 1) {
                                if (register.getData().getStatue() ==1) {
                                    // Only a reply with status and statue both 1 updates code; any
                                    // other reply leaves the earlier value, if there is one, in
                                    // place.
                                    code = register.getData().getMobile_code();
                                    mToast(register.getData().getMessage());
                                } else {
                                    mToast(register.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }

                    }
                });
    }

    private void post() {
        showLoadingDialog();
        String gps = SPHelper.get(this,"gps","");
        Log.e(TAG, "post: " + gps );
        Log.e(TAG, "post: " + gps.replace("-1","1"));
        // account is the phone field's current text, pwd is the new password, and token is sent
        // empty.
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.USER_PASSWORD)
                .addParams("account",phoneEt.getText().toString())
                .addParams("pwd",passwordEt.getText().toString())
                .addParams("token","")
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
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String decoded = Base64Decoder.Decoder(base64Data.getData());
                            Statues statues = gson.fromJson(decoded, Statues.class);
                            Log.e(TAG, "onResponse: " + decoded);
                            if (statues.getStatus() == 1) {
                                if (statues.getData().getStatue() ==1) {
                                    mToast(statues.getData().getMessage());
                                    // The screen closes only when both statuses are 1; any other
                                    // reply leaves the form filled so the user can try again.
                                    finish();
                                } else {
                                    mToast(statues.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }

                    }
                });
    }
}
