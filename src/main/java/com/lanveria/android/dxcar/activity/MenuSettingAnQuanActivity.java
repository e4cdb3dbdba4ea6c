/*
 * Lets the signed-in user change their password from a full-screen popup. bindData builds the
 * popup once through initPop. The tap handler on the password row in initListeners only shows that
 * stored window, so the popup must exist before the row is tapped. The popup's submit button
 * checks the input and calls post, which sends the new password with the id read from SPHelper. A
 * successful reply closes the popup; every other reply only shows a toast.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Statues;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SPHelper;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 账号与安全
 */
public class MenuSettingAnQuanActivity extends BaseActivity {
    private static final String TAG = "MenuSettingAnQuanActivi";

    private SuperTextView passwordTv;

    private Gson gson;

    /**
     * The popup and its three child views are created together in initPop, and the cancel and
     * submit handlers read these fields later, so they stay null until bindData has run.
     */
    private PopupWindow window;
    private TextView cancelTv;
    private TextView sumbitTv;
    private EditText passwordEt;

    /**
     * Both loading hooks are empty here, so post runs with no progress indicator even though it
     * calls them.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void cancelLoadingDialog() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_menu_setting_an_quan);
        setTitle("账户与安全", Color.WHITE);
        init();
    }

    @Override
    protected void initView() {
        passwordTv = (SuperTextView) findViewById(R.id.menu_setting_an_quan_activity_password_tv);
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
    }

    @Override
    protected void initListeners() {
        passwordTv.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                window.showAsDropDown(passwordTv, 0, 0, Gravity.BOTTOM);
            }
        });
    }

    @Override
    protected void bindData() {
        initPop();
    }

    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_change_password, null, false);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width and height come from the display's pixel metrics, so the popup covers the whole
        // screen; the final true makes it focusable so the EditText can take keyboard input.
        window = new PopupWindow(view, width, height, true);
        // 设置点击弹窗外部可响应
        window.setOutsideTouchable(true);
        // 设置弹窗内可点击
        window.setTouchable(true);
        // Resets the activity window to fully opaque whenever the popup closes, whether by cancel,
        // a successful submit or an outside touch.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        cancelTv = (TextView) view.findViewById(R.id.pop_change_password_cancel_tv);
        sumbitTv = (TextView) view.findViewById(R.id.pop_change_password_sumbit_tv);
        passwordEt = (EditText) view.findViewById(R.id.pop_change_password_password_et);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        sumbitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only tests for null or zero length, so a password made of
                // spaces passes this check and is sent as typed.
                if (TextUtils.isEmpty(passwordEt.getText().toString())) {
                    mToast("请输入密码");
                } else {
                    post();
                }
            }
        });
    }

    /**
     * Alpha is applied to the whole activity window through its layout attributes; 1.0f is fully
     * opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void post() {
        showLoadingDialog();
        String id = SPHelper.get(MenuSettingAnQuanActivity.this, "id", "");
        // Sends the stored id (an empty string when none was saved), the text from the popup field
        // and an empty token as form parameters; the callback then runs once with either an error
        // or the raw response text.
        OkHttpUtils.post().url(Constant.SERVER_LOCAL_HOST + Constant.USER_PASSWORD)
                .addParams("id", id)
                .addParams("pwd", passwordEt.getText().toString())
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
                        // The reply is decoded in two steps: the outer JSON gives a Base64Data
                        // whose data string goes through Base64Decoder.Decoder, and the result is
                        // parsed again as Statues. Any parsing or null error is only logged, and
                        // finally always calls the loading hook.
                        try {
                            Base64Data dataResponse = gson.fromJson(response, Base64Data.class);
                            String dc = Base64Decoder.Decoder(dataResponse.getData());
                            Statues statues = gson.fromJson(dc, Statues.class);
                            Log.e(TAG, "onResponse: " + dc );
                            // status is the server-level result and getData().getStatue() the
                            // result of the change; for example, status 1 with statue 0 shows the
                            // server's message but keeps the popup open so the user can try again.
                            if (statues.getStatus() == 1) {
                                if (statues.getData().getStatue() == 1) {
                                    mToast(statues.getData().getMessage());
                                    window.dismiss();
                                } else {
                                    mToast(statues.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e){
                            Log.e(TAG, "onResponse: " + e.toString());
                        }finally {
                            cancelLoadingDialog();
                        }
                    }
                });
    }
}
