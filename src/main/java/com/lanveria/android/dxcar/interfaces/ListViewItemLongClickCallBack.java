/*
 * Passes a long-pressed list row's item id and position to its owner.
 */
package com.lanveria.android.dxcar.interfaces;

// 我的爱车列表：删除某一项的回调
public interface ListViewItemLongClickCallBack {
    void lvItemLongClickCallBackMothed(String itemId, int position);
}
