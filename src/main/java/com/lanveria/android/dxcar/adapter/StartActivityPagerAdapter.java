/*
 * Feeds a fixed list of prebuilt views to a pager: instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, and destroyItem removes it again.
 * Since the key is the view itself, isViewFromObject only needs an identity check.
 */
package com.lanveria.android.dxcar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StartActivityPagerAdapter extends PagerAdapter {
    List<View> viewLists;

    public StartActivityPagerAdapter(List<View> mList) {
        this.viewLists = mList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewLists.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) { //这个方法用来实例化页卡
        container.addView(viewLists.get(position), 0);//添加页卡
        return viewLists.get(position);
    }

    @Override
    public int getCount() {
        return viewLists.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
