/*
 * Base list adapter that keeps a context, a data list and an inflater, and answers count, item and
 * id from the list. Subclasses write only getView and reach these through the getters. The list is
 * kept by reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 列表适配器基类，子类只写 getView
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    private Context context;
    private List<T> data;
    private LayoutInflater layoutInflater;

    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }
}
