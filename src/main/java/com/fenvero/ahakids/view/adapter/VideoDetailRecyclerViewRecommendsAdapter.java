/*
 * Binds VideoBean entries to the recommended-video cells of the video detail screen, each with a
 * title and a picture. An empty image path shows the default drawable; otherwise PictureUtil loads
 * the picture with the constructor's context and a width of one third of the screen. Taps pass the
 * bound VideoBean to the listener set through setOnRecyclerViewItemClickListener.
 */
package com.fenvero.ahakids.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.util.PictureUtil;

import java.util.List;

/**
 * 视频详情 推荐 列表适配器
 */
public class VideoDetailRecyclerViewRecommendsAdapter extends RecyclerView.Adapter<VideoDetailRecyclerViewRecommendsAdapter.ViewHolder>{

    /**
     * Held by reference; null gives an empty list and turns binding into a no-op.
     */
    private List<VideoBean> dataSet;

    /** 列表项Item点击事件监听**/
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /** 宿主上下文**/
    private Context context;

    public VideoDetailRecyclerViewRecommendsAdapter(Context context , List<VideoBean> dataSet){
        this.dataSet = dataSet;
        // Used only as the context for PictureUtil.loadPicture.
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivPicture;

        TextView tvTitle;

        ViewHolder(View itemView) {

            super(itemView);

            //视频图片
            ivPicture = itemView.findViewById(R.id.iv_list_video_detail_recommend_item_picture);
            //视频名称
            tvTitle = itemView.findViewById(R.id.tv_list_video_detail_recommend_item_title);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(dataSet == null || holder == null){
            return;
        }

        final VideoBean videoBean = dataSet.get(position);
        // Null entries are left unbound, so a recycled cell keeps its previous title and picture.
        if(videoBean == null){
            return;
        }

        holder.tvTitle.setText(videoBean.title);

        // Both null and empty image strings take the default image, so no load is started for
        // them.
        if(TextUtils.isEmpty(videoBean.image)){
            holder.ivPicture.setImageResource(R.drawable.default_img);
        } else {
            // For example, a screenWidth of 720 passes 240 as the width to formatQiniuPicturePath.
            PictureUtil.loadPicture(context ,
                    PictureUtil.formatQiniuPicturePath(videoBean.image , App.getInstance().screenWidth / 3) ,
                    holder.ivPicture);
        }

        // The click listener captures this row's VideoBean, so the callback receives the bean
        // rather than an index.
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClickListener.onItemClick(videoBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public VideoDetailRecyclerViewRecommendsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView can add the view itself
        // while the layout's own params are kept.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_video_detail_recommend_item, parent, false);
        return new VideoDetailRecyclerViewRecommendsAdapter.ViewHolder(view);
    }

    /**
     * 设置 ITEM 点击事件监听
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
}
