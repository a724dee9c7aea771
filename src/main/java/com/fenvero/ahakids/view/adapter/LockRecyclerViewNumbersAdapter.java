/*
 * Binds a list of strings to the digit cells of a parental lock grid and reports the tapped string
 * to a listener. The value "-1" marks a blank cell, which is hidden but keeps its place in the
 * grid; any other non-empty string is shown as it is. Taps are taken on the number text view
 * rather than on the whole cell.
 */
package com.fenvero.ahakids.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 家长锁数字列表适配器
 */
public class LockRecyclerViewNumbersAdapter extends RecyclerView.Adapter<LockRecyclerViewNumbersAdapter.ViewHolder> {

    /** 数据集**/
    private List<String> dataset;

    /** 列表项Item点击事件监听**/
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public LockRecyclerViewNumbersAdapter(List<String> dataset){
        this.dataset = dataset;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvNumber;

        ViewHolder(View itemView) {

            super(itemView);

            //数值
            tvNumber = itemView.findViewById(R.id.tv_lock_number);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(dataset == null || holder == null){
            return;
        }

        final String number = dataset.get(position);
        // A null or empty entry returns early and leaves the recycled cell unchanged.
        if(TextUtils.isEmpty(number)){
            return;
        }

        //如果当前是空数值
        if(TextUtils.equals(number , "-1")){
            // INVISIBLE rather than GONE keeps the blank cell's space, so the other numbers stay
            // in their grid positions.
            holder.tvNumber.setVisibility(View.INVISIBLE);
        } else {
            holder.tvNumber.setVisibility(View.VISIBLE);
            holder.tvNumber.setText(number);
        }

        if (onRecyclerViewItemClickListener != null) {
            // The click goes on tvNumber, not itemView, and passes the string itself, so the
            // listener receives a value such as "3" rather than a position.
            holder.tvNumber.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(number)) {
                        onRecyclerViewItemClickListener.onItemClick(number);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null dataset counts as zero cells.
        return dataset != null ? dataset.size() : 0;
    }

    @Override
    public LockRecyclerViewNumbersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_lock_number_item, parent, false);
        return new LockRecyclerViewNumbersAdapter.ViewHolder(view);
    }

    /**
     * 设置 ITEM 点击事件监听
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
}
