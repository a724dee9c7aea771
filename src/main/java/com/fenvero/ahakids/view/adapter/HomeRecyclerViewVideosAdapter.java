/*
 * Binds VideoBean entries to home video cells that show a title and a picture, and opens a report
 * dialog from each cell's more icon. Binding uses a default drawable when the image path is empty
 * and otherwise loads a picture through PictureUtil at one third of the screen width. The host
 * HomeActivity is both the context for loading pictures and the owner of the fragment manager used
 * for the dialog. A tap on the cell body goes to the listener set with
 * setOnRecyclerViewItemClickListener, if there is one, with the VideoBean as its argument.
 */
package com.fenvero.ahakids.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.framework.FragmentController;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.util.PictureUtil;
import com.fenvero.ahakids.view.activity.HomeActivity;
import com.fenvero.ahakids.view.fragment.DialogVideoReportFragment;

import java.util.List;

/**
 * Home Recycler View 视频列表适配器
 */
public class HomeRecyclerViewVideosAdapter extends RecyclerView.Adapter<HomeRecyclerViewVideosAdapter.ViewHolder>{

    /**
     * Held by reference and may be null, in which case the list shows no rows.
     */
    private List<VideoBean> dataset;

    /** 列表项Item点击事件监听**/
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /** 宿主Activity**/
    private HomeActivity activity;

    public HomeRecyclerViewVideosAdapter(HomeActivity activity , List<VideoBean> dataset){
        this.dataset = dataset;
        this.activity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivPicture;

        TextView tvTitle;

        ImageView ivMore;

        ViewHolder(View itemView) {

            super(itemView);

            //图标
            ivPicture = itemView.findViewById(R.id.iv_list_home_video_item_picture);
            //名称
            tvTitle = itemView.findViewById(R.id.tv_list_home_video_item_title);
            //举报图标
            ivMore = itemView.findViewById(R.id.iv_list_home_video_item_more);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Returns without touching the cell when there is no dataset or holder, and below when the
        // entry itself is null.
        if(dataset == null || holder == null){
            return;
        }

        final VideoBean videoBean = dataset.get(position);
        if(videoBean == null){
            return;
        }

        holder.tvTitle.setText(videoBean.title);

        // TextUtils.isEmpty covers both null and an empty string, and either one shows the default
        // image instead of starting a load.
        if(TextUtils.isEmpty(videoBean.image)){
            holder.ivPicture.setImageResource(R.drawable.default_img);
        } else {
            // The width argument is App.screenWidth divided by 3 with integer division, so a
            // screenWidth of 1080 gives 360 and 1081 also gives 360.
            PictureUtil.loadPicture(activity ,
                    PictureUtil.formatQiniuPicturePath(videoBean.image , App.getInstance().screenWidth / 3) ,
                    holder.ivPicture);
        }
        // The more icon gets its listener on every bind, whether or not an item listener is set,
        // and it captures this row's id and category for the report.
        holder.ivMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showVideoReportDialog(videoBean._id , videoBean.category);
            }
        });

        // Attached only when a listener was set before this row was bound; one registered later
        // takes effect for rows bound after that.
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
    public HomeRecyclerViewVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_home_video_item, parent, false);
        return new HomeRecyclerViewVideosAdapter.ViewHolder(view);
    }

    /**
     * 设置 ITEM 点击事件监听
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * 显示视频举报提示框
     */
    private void showVideoReportDialog(String videoId , String videoCategory){
        // Skips the dialog when there is no activity or it is finishing, so no fragment is added
        // to a host that is going away.
        if(activity != null && !activity.isFinishing()) {
            FragmentController.showDialogFragment(activity.getSupportFragmentManager(),
                    DialogVideoReportFragment.getInstance(videoId, videoCategory));
        }
    }
}
