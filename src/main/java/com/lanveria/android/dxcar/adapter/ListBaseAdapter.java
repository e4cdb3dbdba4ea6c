/*
 * Base list adapter that owns its own list, which starts empty. Items are only appended through
 * addItems, which also refreshes the view. mResource holds the layout id that subclasses inflate
 * in getView.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 列表适配器基类：布局资源 + 自带的数据列表
 */
public abstract class ListBaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected int mResource;
    protected ArrayList<T> mList = new ArrayList<>();

    public ListBaseAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource;
    }

    /**
     * This appends rather than replaces, so adding the same list twice shows every item twice.
     */
    public void addItems(ArrayList<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
