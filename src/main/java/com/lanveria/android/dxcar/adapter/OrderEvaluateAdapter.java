/*
 * Shows one image per string in a RecyclerView, loading each string with Glide and showing
 * zhanweitu if the load fails. The adapter is itself the click listener for every item view: it
 * remembers the RecyclerView it is attached to, turns a clicked view into its adapter position,
 * and hands that position and its string to the listener set through setListeren. Clicks do
 * nothing while detached or before a listener is set.
 */
package com.lanveria.android.dxcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;

import java.util.List;

public class OrderEvaluateAdapter extends RecyclerView.Adapter<OrderEvaluateAdapter.MyViewHolder> implements View.OnClickListener{
    private Context context;
    private List<String> strings;

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView; onClick needs
     * it to map a view to a position.
     */
    private RecyclerView recyclerView;
    private OrderEvaluateAdapter.onClickListeren listeren;

    public void setListeren(onClickListeren listeren) {
        this.listeren = listeren;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;

        public MyViewHolder(View v) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.order_evaluate_rec_adapter_iv);
        }

    }

    public OrderEvaluateAdapter(Context context, List<String> strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_order_evaluate_rec_item, null);
        // Every item view shares this one listener; the position is looked up when the click
        // happens, so it stays correct after items move.
        v.setOnClickListener(this);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(context).load(strings.get(position)).error(R.drawable.zhanweitu).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public interface onClickListeren {

        void onClick(RecyclerView parent, View view, int positon, String string);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        if (null != recyclerView && listeren != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION while the item is being removed or the list is not laid out again yet
            if (position != RecyclerView.NO_POSITION) listeren.onClick(recyclerView, v, position, strings.get(position));
        }
    }


}
