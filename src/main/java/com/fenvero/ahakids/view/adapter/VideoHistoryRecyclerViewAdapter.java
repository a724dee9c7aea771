/*
 * Binds watched VideoBean entries to grid cells of the watch history screen, each showing a title
 * and a picture. Binding matches the other video adapters: an empty image path gets the default
 * drawable, and a non-empty one is loaded by PictureUtil at a third of the screen width using the
 * constructor's context. A tap hands the bound VideoBean to the registered listener.
 */
package com.fenvero.ahakids.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.util.PictureUtil;

import java.util.List;

/**
 * 我的 ——>  观看历史 列表适配器
 */
public class VideoHistoryRecyclerViewAdapter extends RecyclerView.Adapter<VideoHistoryRecyclerViewAdapter.ViewHolder>{

    /**
     * Kept by reference; a null list shows no cells.
     */
    private List<VideoBean> dataSet;

    /** 列表项Item点击事件监听**/
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /** 宿主上下文**/
    private Context context;

    public VideoHistoryRecyclerViewAdapter(Context context , List<VideoBean> dataSet){
        this.dataSet = dataSet;
        this.context = context;
    }

    /**
     * Looks up the content container as well as the picture and title, but binding below sets only
     * the picture and the title.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivPicture;

        TextView tvTitle;

        RelativeLayout rlContentContainer;

        ViewHolder(View itemView) {

            super(itemView);

            //内容容器
            rlContentContainer = itemView.findViewById(R.id.rl_list_video_detail_recommend_item_content_container);
            //视频图片
            ivPicture = itemView.findViewById(R.id.iv_list_video_detail_recommend_item_picture);
            //视频名称
            tvTitle = itemView.findViewById(R.id.tv_list_video_detail_recommend_item_title);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Returns with the cell unchanged when there is no data or no holder.
        if(dataSet == null || holder == null){
            return;
        }

        final VideoBean videoBean = dataSet.get(position);
        // A null history entry is skipped rather than drawn as a blank cell.
        if(videoBean == null){
            return;
        }

        holder.tvTitle.setText(videoBean.title);

        // isEmpty is true for both null and "", so either case shows default_img.
        if(TextUtils.isEmpty(videoBean.image)){
            holder.ivPicture.setImageResource(R.drawable.default_img);
        } else {
            // screenWidth / 3 uses integer division: 1440 gives 480 and 1000 gives 333.
            PictureUtil.loadPicture(context ,
                    PictureUtil.formatQiniuPicturePath(videoBean.image , App.getInstance().screenWidth / 3) ,
                    holder.ivPicture);
        }

        // Attached only if a listener exists when the row is bound.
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
        // Returns 0 when the list is null, so no bind is requested.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public VideoHistoryRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_watch_history_item, parent, false);
        return new VideoHistoryRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * 设置 ITEM 点击事件监听
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
}
