package com.lanveria.android.dxcar.common;

/**
 * 一些基本的方法，如显示、取消加载
 *
 */
public interface BaseView {

    /**
     * 显示加载中菊花
     */
    void showLoadingDialog();

    /**
     * 取消加载中菊花
     */
    void cancelLoadingDialog();

}
