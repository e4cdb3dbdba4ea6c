/*
 * A static example screen for adding a car: it sets its layout and the white title "添加爱车" and runs
 * init(). Every other hook, including the loading-dialog methods, is empty, so it makes no
 * requests and keeps no state.
 */
package com.lanveria.android.dxcar.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;

public class MenuAddCarExampleActivity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initVariable() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_menu_add_car_example);
        setTitle("添加爱车", Color.WHITE);
        init();
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void cancelLoadingDialog() {

    }
}
