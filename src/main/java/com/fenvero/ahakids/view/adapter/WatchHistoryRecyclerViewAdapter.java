/*
 * Shows VideoBean items as rows with a title and picture in a RecyclerView. onCreateViewHolder
 * inflates the row and the holder looks up its views once; onBindViewHolder fills them from the
 * item at the position and wires clicks to the listener given through the setter. A null list
 * counts as empty.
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

public class WatchHistoryRecyclerViewAdapter extends RecyclerView.Adapter<WatchHistoryRecyclerViewAdapter.ViewHolder> {
    /**
     * Held by reference, so changes to the caller's list appear only after the adapter is
     * notified.
     */
    private List<VideoBean> dataset;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public WatchHistoryRecyclerViewAdapter(Context context, List<VideoBean> dataset) {
        this.dataset = dataset;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list, holder or item leaves the row untouched.
        if (dataset == null || holder == null) {
            return;
        }

        final VideoBean videoBean = dataset.get(position);
        if (videoBean == null) {
            return;
        }

        holder.tvTitle.setText(videoBean.title);

        // 加载图片
        if (TextUtils.isEmpty(videoBean.image)) {
            // A null or empty image path shows the default picture without loading anything.
            holder.ivPicture.setImageResource(R.drawable.default_img);
        } else {
            // The path is formatted with a third of the screen width, for example 360 on a
            // 1080-pixel screen, then loaded into the picture view.
            PictureUtil.loadPicture(context, PictureUtil.formatQiniuPicturePath(videoBean.image, App.getInstance().screenWidth / 3),
                    holder.ivPicture);
        }

        // The handler is attached only if a listener is set when the row binds; it reads the field
        // at click time and passes this row's item.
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
        return dataset != null ? dataset.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_watch_history_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnRecyclerViewItemClickListener(
            OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        TextView tvTitle;
        RelativeLayout rlContentContainer;

        ViewHolder(View itemView) {
            super(itemView);

            ivPicture = itemView.findViewById(R.id.iv_list_video_detail_recommend_item_picture);
            tvTitle = itemView.findViewById(R.id.tv_list_video_detail_recommend_item_title);
            rlContentContainer = itemView.findViewById(R.id.rl_list_video_detail_recommend_item_content_container);
        }
    }
}
