/*
 * A static "我要合作" screen: it sets its layout and white title and runs init(). All other hooks,
 * including the loading-dialog methods, are empty, so it requests nothing and keeps no state.
 */
package com.lanveria.android.dxcar.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;

public class MenuCooperationActivity extends BaseActivity {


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
    protected void bindData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_menu_cooperation);
        setTitle("我要合作", Color.WHITE);
        init();
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void cancelLoadingDialog() {

    }
}
