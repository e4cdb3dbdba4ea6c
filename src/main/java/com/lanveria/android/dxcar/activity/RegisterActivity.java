/*
 * Registers a new account by phone number. The code label checks the phone field, starts a
 * 60-second countdown and calls postCode, whose Base64-wrapped JSON reply stores the server's
 * verification code in code, while phone keeps the number it was requested for. The register
 * button checks every field against those two values before post submits the form with the saved
 * GPS string. On success the account, member id and nick are saved in preferences and on the
 * application instance, and the activity finishes with RESULT_OK.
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
import com.lanveria.android.dxcar.application.NEMApplication;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Register;
import com.lanveria.android.dxcar.entity.RegisterUser;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.CountDownTimerUtils;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity {
    private static final String TAG = "RegisterActivity";
    private EditText phoneEt;
    private EditText codeEt;
    private EditText passwordEt;
    private EditText password2Et;
    private EditText userNameEt;
    private TextView xieYiTv;
    private TextView goBackTv;
    private ImageView goBackIv;
    private TextView codeTv;
    private Button registerBt;
    private Gson gson;
    /**
     * Verification code from the last successful send-code reply; it stays 0 until then, so before
     * any request the entered code is compared with "0".
     */
    private long code;
    /**
     * Number the code was requested for, null until a request; register rejects the form when the
     * phone field has been edited since, because equals(null) is false.
     */
    private String phone;

    @Override
    protected void initView() {
        phoneEt = (EditText) findViewById(R.id.register_activity_phonenum_et);
        codeEt = (EditText) findViewById(R.id.register_activity_phonecode_et);
        passwordEt = (EditText) findViewById(R.id.register_activity_password_et);
        password2Et = (EditText) findViewById(R.id.register_activity_password2_et);
        userNameEt = (EditText) findViewById(R.id.register_activity_username_et);
        xieYiTv = (TextView) findViewById(R.id.register_activity_xieyi_tv);
        goBackTv = (TextView) findViewById(R.id.register_activity_goback_tv);
        goBackIv = (ImageView) findViewById(R.id.register_activity_goback_iv);
        codeTv = (TextView) findViewById(R.id.register_activity_phonecode_tv);
        registerBt = (Button) findViewById(R.id.register_activity_register_bt);

    }

    @Override
    protected void initListeners() {
                codeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                            mToast("请输入手机号");
                        } else if (phoneEt.getText().toString().length() != 11) {
                            mToast("手机号码为11位");
                        } else {
                            phone = phoneEt.getText().toString();
                            // 60000 ms total with a 1000 ms tick gives a 60-second countdown on
                            // codeTv; each accepted click builds a new timer.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(codeTv, 60000, 1000);
                            mCountDownTimerUtils.start();
                            postCode();
                        }

                    }
                });


        goBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneEt.getText().toString())){
                    mToast("请输入手机号");
                }else if (TextUtils.isEmpty(codeEt.getText().toString())) {
                    mToast("请输入验证码");
                } else if (TextUtils.isEmpty(passwordEt.getText().toString())) {
                    mToast("请输入密码");
                } else if (TextUtils.isEmpty(password2Et.getText().toString())) {
                    mToast("请输入确认密码");
                } else if (!String.valueOf(code).equals(codeEt.getText().toString())) {
                    mToast("验证码输入错误");
                }else if (!phoneEt.getText().toString().equals(phone)){
                    mToast("与获得验证码手机不匹配");
                } else if (TextUtils.isEmpty(userNameEt.getText().toString())) {
                    mToast("请输入名字");
                } else {
                    post();
                }


            }
        });

    }

    @Override
    protected void initVariable() {
        gson = new Gson();
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        setStatusBarColor(RegisterActivity.this,getResources().getColor(R.color.titleColor));
        init();
    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(RegisterActivity.this, "注册中···", 0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    /**
     * Posts the phone field to the send-code endpoint. The reply's data field is Base64-decoded
     * into a second JSON document parsed as Register; outer status 1 means the server handled the
     * call and inner statue 1 means a code was issued, and only then is code overwritten.
     */
    private void postCode() {
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.SEND_REGISTER_CODE)
                .addParams("phone", phoneEt.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure: dismisses the progress dialog and shows a retry message, and
                // code keeps its previous value.
                cancelLoadingDialog();
                mToast("网络异常,请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    String s = Base64Decoder.Decoder(gson.fromJson(response, Base64Data.class).getData());
                    Register register = gson.fromJson(s, Register.class);
                    // The decoded response carries the verification code, so only the status is logged
                    Log.e(TAG, "onResponse: status " + register.getStatus());
                    if (register.getStatus() == 1) {
                        if (register.getData().getStatue() == 1) {
                            code = register.getData().getMobile_code();
                            mToast(register.getData().getMessage());
                        } else {
                            mToast(register.getData().getMessage());
                        }
                    } else {
                        // A non-1 outer status shows a generic server-error toast regardless of
                        // the inner message.
                        mToast("服务器异常");
                    }
                }catch (Exception ex){
                    Log.e(TAG, "onResponse: " + ex.toString());
                }finally {
                    // finally dismisses the dialog on every response path, including parse
                    // failures.
                    cancelLoadingDialog();
                }



            }
        });
    }

    /**
     * Submits the registration form with the loading dialog shown; the response is unwrapped the
     * same way as in postCode, then parsed as RegisterUser.
     */
    private void post() {
        showLoadingDialog();
        // Reads the stored "gps" preference, defaulting to an empty string, which is then sent as
        // is.
        String gps = SPHelper.get(RegisterActivity.this,"gps","");
        Log.e(TAG, "post: " + gps);
        // Every "-1" substring becomes "1", e.g. "-1.5,-12.3" becomes "1.5,12.3", since the second
        // value also starts with "-1".
        gps = gps.replace("-1","1");
        Log.e(TAG, "post: " + gps);
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.USER_REGISTER)
                .addParams("account", phoneEt.getText().toString())
                .addParams("pwd", passwordEt.getText().toString())
                .addParams("nick", userNameEt.getText().toString())
                .addParams("confirmPassword", password2Et.getText().toString())
                .addParams("gps", gps)
                .addParams("valid_mobile", code + "")
                .addParams("operating_system_for_user_code", "android")
                .addParams("operating_system_for_user_name", "安卓")
                .addParams("token", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelLoadingDialog();
                mToast("网络异常,请稍后重试");
            }


            @Override
            public void onResponse(String response, int id) {
                try{
                    String s = Base64Decoder.Decoder(gson.fromJson(response, Base64Data.class).getData());
                    RegisterUser registerUser = gson.fromJson(s, RegisterUser.class);
                    Log.e(TAG, "onResponse: " + s);
                    if (registerUser.getStatus() == 1) {
                        if (registerUser.getData().getStatue() == 1) {
                            // The preference keys are "name", "id" and "nick", with "name" holding
                            // the account rather than the nick.
                            SPHelper.put(RegisterActivity.this, "name", registerUser.getData().getAccount());
                            SPHelper.put(RegisterActivity.this, "id", registerUser.getData().getMember_id());
                            SPHelper.put(RegisterActivity.this, "nick", registerUser.getData().getNick());
                            NEMApplication.getInstance().setUserId(registerUser.getData().getMember_id());
                            mToast(registerUser.getData().getMessage());

                            // RESULT_OK lets the launching activity know that registration
                            // succeeded before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // An inner statue other than 1 shows the server's own message and
                            // leaves the user on the form.
                            mToast(registerUser.getData().getMessage());
                        }
                    } else {
                        mToast("服务器异常");
                    }
                }catch (Exception ex){
                    Log.e(TAG, "onResponse: " + ex.toString() );
                }finally {
                    cancelLoadingDialog();
                }



            }
        });
    }
}
