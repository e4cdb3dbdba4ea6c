/*
 * Adds a new car or edits an existing one, depending on whether a car was passed in the intent,
 * then sends the form to the server. The model comes back from the type selection screen through
 * onActivityResult with request code 1. The colour is picked from a dialog and copied into three
 * fields by setColor. Submitting checks the fields in form order and calls post(). The callback
 * decodes the reply in two steps: it reads JSON, Base64-decodes its data field, then reads that
 * text as JSON again. On success it returns RESULT_OK and closes the screen.
 */
package com.lanveria.android.dxcar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Car;
import com.lanveria.android.dxcar.entity.Statues;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.lanveria.android.dxcar.util.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;

import okhttp3.Call;

/**
 * 添加/修改爱车. 无参数为添加; 带 "cars"(Car.Data.Cars) 为修改.
 */
public class MenuAddCarActivity extends BaseActivity {
    private static final String TAG = "MenuAddCarActivity";
    private TextView modelTv;
    private EditText carNoEt;
    private TextView colorTv;
    private View colorV;
    private EditText nameEt;
    private EditText mobileEt;
    private TextView exampleTv;
    private Button submitBt;
    private Gson gson;
    private Car.Data.Cars car; // 修改的车, 添加时为 null
    /**
     * These three arrays run in parallel, so the same index gives the name, display colour and
     * code of one colour. setColor reads all three at that index, so the values and codes arrays
     * must be at least as long as the names array.
     */
    private String[] colorNames;
    private String[] colorValues;
    private String[] colorCodes;
    /**
     * An empty string means no model has been chosen yet, and the submit check relies on that. It
     * is set either from the edited car or from the selection screen's result.
     */
    private String modelId = "";
    /**
     * The colour stays empty until setColor runs, and colorName is the field the submit check
     * tests to see whether a colour was picked.
     */
    private String colorName = "";
    private String colorValue = "";
    private String colorCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_menu_add_car);
        car = (Car.Data.Cars) getIntent().getSerializableExtra("cars");
        // The car extra is read before this line because the title depends on it: null gives the
        // add title, and any car gives the edit title.
        setTitle(car == null ? "添加爱车" : "修改爱车", Color.WHITE);
        init();
    }

    @Override
    protected void initView() {
        modelTv = (TextView) findViewById(R.id.menu_add_car_model_tv);
        carNoEt = (EditText) findViewById(R.id.menu_add_car_no_et);
        colorTv = (TextView) findViewById(R.id.menu_add_car_color_tv);
        colorV = findViewById(R.id.menu_add_car_color_v);
        nameEt = (EditText) findViewById(R.id.menu_add_car_name_et);
        mobileEt = (EditText) findViewById(R.id.menu_add_car_mobile_et);
        exampleTv = (TextView) findViewById(R.id.menu_add_car_example_tv);
        submitBt = (Button) findViewById(R.id.menu_add_car_submit_bt);
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
        colorNames = getResources().getStringArray(R.array.car_color_names);
        colorValues = getResources().getStringArray(R.array.car_color_values);
        colorCodes = getResources().getStringArray(R.array.car_color_codes);
    }

    @Override
    protected void initListeners() {
        modelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the check in onActivityResult, or the chosen model is
                // never applied.
                Go(CarTypeSelectActivity.class, null, 1);
            }
        });
        colorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MenuAddCarActivity.this)
                        .setTitle("车身颜色")
                        .setItems(colorNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog lists colorNames in order, so which is a valid index
                                // into that array and, by the parallel layout, into the other two.
                                setColor(which);
                            }
                        }).show();
            }
        });
        exampleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go(MenuAddCarExampleActivity.class, false);
            }
        });
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in form order, and only the first missing item is reported.
                // TextUtils.isEmpty treats text made only of spaces as filled in, so such input
                // passes. post() runs only when all five values are present.
                if (TextUtils.isEmpty(modelId)) {
                    mToast("请选择车型");
                } else if (TextUtils.isEmpty(carNoEt.getText().toString())) {
                    mToast("请输入车牌号");
                } else if (TextUtils.isEmpty(colorName)) {
                    mToast("请选择车身颜色");
                } else if (TextUtils.isEmpty(nameEt.getText().toString())) {
                    mToast("请输入联系人");
                } else if (TextUtils.isEmpty(mobileEt.getText().toString())) {
                    mToast("请输入联系电话");
                } else {
                    post();
                }
            }
        });
    }

    @Override
    protected void bindData() {
        // 修改: 从传入的车填好各项; 颜色按名称在颜色表中查找
        if (car != null) {
            modelId = car.getModel_id();
            modelTv.setText(car.getModel_name());
            carNoEt.setText(car.getCar_no());
            // The stored colour name has to match an entry exactly. If the car's colour is no
            // longer in the array, indexOf gives -1 and the colour stays empty, so the user must
            // pick one again before submitting.
            int i = Arrays.asList(colorNames).indexOf(car.getCar_color_name());
            if (i >= 0) {
                setColor(i);
            }
            nameEt.setText(car.getContact_name());
            mobileEt.setText(car.getContact_mobile());
        }
    }

    private void setColor(int i) {
        colorName = colorNames[i];
        colorValue = colorValues[i];
        colorCode = colorCodes[i];
        colorTv.setText(colorName);
        // Color.parseColor throws on a string it cannot read, so each entry in car_color_values
        // must be a colour string it accepts.
        colorV.setBackground(Utils.shape(12, Color.parseColor(colorValue)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or a result without data leaves the model that was shown before.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The typeId and typeName keys must match what the selection screen puts into its
            // result intent.
            modelId = data.getStringExtra("typeId");
            modelTv.setText(data.getStringExtra("typeName"));
        }
    }

    private void post() {
        // The dialog opened here is closed by the callback on every path: directly in onError, and
        // in the finally block of onResponse.
        showLoadingDialog();
        // 添加与修改同一请求, 修改时多带 id (值为 null 的参数不会发出)
        OkHttpUtils.post().url(Constant.SERVER_LOCAL_HOST + (car == null ? Constant.GET_ADD_CAR : Constant.GET_CHANGE_CAR))
                .addParams("id", car == null ? null : car.getId())
                .addParams("car_owner_id", SPHelper.get(MenuAddCarActivity.this, "id", ""))
                .addParams("car_model_id", modelId)
                .addParams("car_no", carNoEt.getText().toString())
                .addParams("car_color_name", colorName)
                .addParams("car_color_value", colorValue)
                .addParams("car_color_code", colorCode)
                .addParams("contact_name", nameEt.getText().toString())
                .addParams("contact_mobile", mobileEt.getText().toString())
                .build()
                .execute(callback);
    }

    /**
     * One callback object is shared by every post() call and works for both the add and the change
     * request, since the reply has the same shape.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            cancelLoadingDialog();
            mToast("网络异常,请稍后重试");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // If any step throws, for example on an unreadable body or a null data field, the
                // catch only logs it, so the user sees no message. The dialog still closes.
                Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                String data = Base64Decoder.Decoder(base64Data.getData());
                Statues statues = gson.fromJson(data, Statues.class);
                Log.e(TAG, "onResponse: " + data);
                // There are two levels of success: status 1 means the request was handled, and the
                // inner statue 1 means the car was saved. Only that case finishes the screen; any
                // other statue shows the server's message and keeps the form open.
                if (statues.getStatus() == 1) {
                    if (statues.getData().getStatue() == 1) {
                        mToast(statues.getData().getMessage());
                        // RESULT_OK tells the screen that started this one that the car was saved.
                        setResult(RESULT_OK);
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
    };

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(MenuAddCarActivity.this, "请求数据中···", 0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }
}
