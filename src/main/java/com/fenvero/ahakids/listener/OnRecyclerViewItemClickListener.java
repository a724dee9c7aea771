/*
 * Callback that receives the clicked item as an untyped Object, which callers must cast.
 */
package com.fenvero.ahakids.listener;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(Object object);
}
