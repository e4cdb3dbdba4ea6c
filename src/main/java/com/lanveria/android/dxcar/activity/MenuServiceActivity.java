/*
 * Shows a static customer-service screen: it inflates its layout, sets a white title and runs
 * init(), and every BaseActivity hook here is left empty, so the screen loads no data, sets no
 * listeners and shows no loading dialog.
 */
package com.lanveria.android.dxcar.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;

/**
 * 客服
 */
public class MenuServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_menu_service);
        setTitle("客服中心",Color.WHITE);
        init();
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void cancelLoadingDialog() {

    }
}
