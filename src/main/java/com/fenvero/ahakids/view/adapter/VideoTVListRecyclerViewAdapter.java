/*
 * Lists CastDeviceInfo entries as rows that show each device's link name, and marks with an icon
 * the row whose device IP equals the stored selected IP. The selected IP is plain state that the
 * caller sets and reads. Setting it does not redraw rows, so the adapter has to be notified
 * afterwards for the mark to move. A row tap passes the CastDeviceInfo itself to the registered
 * listener.
 */
package com.fenvero.ahakids.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hpplay.bean.CastDeviceInfo;
import com.fenvero.ahakids.R;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 视频TV 设备列表 列表适配器
 */
public class VideoTVListRecyclerViewAdapter extends RecyclerView.Adapter<VideoTVListRecyclerViewAdapter.ViewHolder>{

    /**
     * Kept by reference; null means no rows.
     */
    private List<CastDeviceInfo> dataSet;

    /** 列表项Item点击事件监听**/
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /** 当前选中的设备IP地址**/
    private String selectedDeviceIP;

    public VideoTVListRecyclerViewAdapter(List<CastDeviceInfo> dataSet){
        this.dataSet = dataSet;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivSelectedIcon;

        TextView tvName;

        ViewHolder(View itemView) {

            super(itemView);

            //是否选中
            ivSelectedIcon = itemView.findViewById(R.id.iv_list_video_tv_item_selected_icon);
            //设备名称
            tvName = itemView.findViewById(R.id.tv_list_video_tv_item_name);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(dataSet == null || holder == null){
            return;
        }

        final CastDeviceInfo castDeviceInfo = dataSet.get(position);
        if(castDeviceInfo == null){
            return;
        }

        //TV 别名
        holder.tvName.setText(castDeviceInfo.getHpplayLinkName());

        // TextUtils.equals matches null with null, so while no IP is selected a device whose
        // getDeviceIp returns null is marked.
        if(TextUtils.equals(selectedDeviceIP , castDeviceInfo.getDeviceIp())){
            holder.ivSelectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so names line up whether or not a row is marked.
            holder.ivSelectedIcon.setVisibility(View.INVISIBLE);
        }

        if (onRecyclerViewItemClickListener != null) {
            // The listener captures this row's device, so the callback gets the object itself and
            // can read its IP.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClickListener.onItemClick(castDeviceInfo);
                }
            });
        }
    }

    public void setSelectedDeviceIP(String selectedDeviceIP){
        // Only stores the value; rows change only after the adapter is notified and rebinds them.
        this.selectedDeviceIP = selectedDeviceIP;
    }

    public String getSelectedDeviceIP(){
        // Returns the last value set, or null if none has been set.
        return this.selectedDeviceIP;
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public VideoTVListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_video_tv_item, parent, false);
        return new VideoTVListRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * 设置 ITEM 点击事件监听
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
}
