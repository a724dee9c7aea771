package com.fenvero.ahakids.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenvero.ahakids.R;

/**
 * Picture loading tools
 */
public class PictureUtil {

    /**
     * 图片加载,默认图片为 default_img
     *
     * @param context
     * @param url
     * @param targetView
     */
    public static void loadPicture(Context context, String url, ImageView targetView) {
        // The same default_img is shown while loading and when loading fails.
        Picasso.with(context)
                .load(url)
                .error(R.drawable.default_img)
                .placeholder(R.drawable.default_img)
                .into(targetView);
    }


    /**
     * 图片加载,默认图片为 default_img
     *
     * @param context
     * @param resID
     * @param targetView
     */
    public static void loadPicture(Context context, int resID, ImageView targetView) {
        Picasso.with(context)
                .load(resID)
                .error(R.drawable.default_img)
                .placeholder(R.drawable.default_img)
                .into(targetView);
    }


    /**
     * 七牛云平台格式化图片路径
     *
     * @param origUrl  原始图片路径
     * @param longEdge 等比缩放长边
     * @return
     */
    public static String formatQiniuPicturePath(String origUrl, int longEdge) {
        if (!TextUtils.isEmpty(origUrl)) {
            // Appends the scaling query, e.g. "a.jpg" with 200 gives "a.jpg?imageView2/0/w/200".
            // Null or empty URLs are returned unchanged.
            origUrl += "?imageView2/0/w/" + longEdge;
        }
        return origUrl;
    }

    /**
     * 七牛云平台格式化图片路径
     *
     * @param origUrl 原始图片路径
     * @param width   裁剪宽
     * @param height  裁剪高
     * @return
     */
    public static String formatQiniuPicturePath(String origUrl, int width, int height) {
        if (!TextUtils.isEmpty(origUrl)) {
            // e.g. "a.jpg" with 100 and 80 gives "a.jpg?imageView2/1/w/100/h/80". Null or empty
            // URLs are returned unchanged.
            origUrl += "?imageView2/1/w/" + width + "/h/" + height;
        }
        return origUrl;
    }
}
