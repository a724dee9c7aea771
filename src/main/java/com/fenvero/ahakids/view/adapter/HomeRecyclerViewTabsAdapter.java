/*
 * Binds a list of HomeTabModel entries to home tab cells. Each cell shows either a static icon or,
 * when its id matches the selected tab id, its name plus a frame animation. The caller passes the
 * list in and later sets the selected id; setCurrentSelectedTabId rebinds every row only when that
 * id changes, and onBindViewHolder picks one of the two looks for each row. Cells get a fixed
 * right margin read once in the constructor, and a click hands the row's model, not its position,
 * to the registered listener.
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
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.model.HomeTabModel;

import java.util.List;

import kr.pe.burt.android.lib.faimageview.FAImageView;

/**
 * Home Recycler View 列表适配器
 * 控制两种类型的风格显示
 */
public class HomeRecyclerViewTabsAdapter extends RecyclerView.Adapter<HomeRecyclerViewTabsAdapter.ViewHolder>{

    /**
     * Kept by reference, so the caller's changes to the list are seen on the next rebind; null is
     * allowed and gives an empty list.
     */
    private List<HomeTabModel> dataset;

    /** 当前选中的Tab ID**/
    private String currentSelectedTabId;

    /** item右侧的边距值**/
    private int margin;

    /** 列表项Item点击事件监听**/
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public HomeRecyclerViewTabsAdapter(List<HomeTabModel> dataset){
        this.dataset = dataset;
        // getDimension returns pixels as a float and the cast drops the fraction, so a value of
        // 39.9 becomes 39.
        this.margin = (int)App.getInstance().getResources().getDimension(R.dimen.dp_30);
    }

    /**
     * Caches the three child views once per inflated cell so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivIcon;

        TextView tvName;

        FAImageView ivIconAnim;

        ViewHolder(View itemView) {

            super(itemView);

            //Tab图标
            ivIcon = itemView.findViewById(R.id.iv_list_home_tab_item_icon);
            //Tab名称
            tvName = itemView.findViewById(R.id.tv_list_home_tab_item_name);

            //Tab选中动画
            ivIconAnim = itemView.findViewById(R.id.iv_list_home_tab_item_icon_anim);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null dataset or holder leaves the cell as it was; with a null dataset getItemCount is
        // 0, so this case is not normally reached.
        if(dataset == null || holder == null){
            return;
        }

        final HomeTabModel homeTabModel = dataset.get(position);
        // A null entry is skipped, so a recycled cell keeps whatever its last bind left in it.
        if(homeTabModel == null){
            return;
        }

        //Tab按钮图标资源
        holder.ivIcon.setImageResource(homeTabModel.icon);

        // TextUtils.equals treats two nulls as equal, so while no tab is selected an entry whose
        // id is null is drawn as selected.
        if(TextUtils.equals(homeTabModel.id , currentSelectedTabId)){

            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(homeTabModel.name);

            holder.ivIcon.setVisibility(View.GONE);
            holder.ivIconAnim.setVisibility(View.VISIBLE);

            // The animated view is reset before frames are added because this holder may already
            // have played in an earlier bind; the frame list is iterated directly, so the selected
            // entry needs a non-null iconAnimationDrawableList.
            holder.ivIconAnim.reset();
            holder.ivIconAnim.setInterval(30);
            for(Integer frame: homeTabModel.iconAnimationDrawableList){
                holder.ivIconAnim.addImageFrame(frame);
            }
            holder.ivIconAnim.setRestoreFirstFrameWhenFinishAnimation(false);
            holder.ivIconAnim.startAnimation();
        } else {
            holder.tvName.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.VISIBLE);
            // The animated view is reset as well as hidden, since a recycled holder may come from
            // the row that was selected before.
            holder.ivIconAnim.reset();
            holder.ivIconAnim.setVisibility(View.GONE);

        }

        // The listener is attached at bind time and captures this row's model, so a click reports
        // the model bound last rather than an adapter position.
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClickListener.onItemClick(homeTabModel);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataset != null ? dataset.size() : 0;
    }

    @Override
    public HomeRecyclerViewTabsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_home_tab_item, parent, false);
        // Inflating with the parent but attachToRoot false gives the view layout params generated
        // by the RecyclerView, which is why this cast and the margin write work before the view is
        // attached.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        layoutParams.rightMargin = margin;
        return new HomeRecyclerViewTabsAdapter.ViewHolder(view);
    }

    /**
     * 设置 ITEM 点击事件监听
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setCurrentSelectedTabId(String currentSelectedTabId){
        // Rebinds all rows only on a real change: switching from id a to id b redraws both the old
        // and the new tab, while setting b again does nothing, so the animation is not restarted.
        if(!TextUtils.equals(this.currentSelectedTabId , currentSelectedTabId)){
            this.currentSelectedTabId = currentSelectedTabId;
            notifyDataSetChanged();
        }
    }
}
