/*
 * Shows a bottom sheet for sharing a video through ShareSDK platforms, or for copying its link.
 * The URL, title, remark and image URL travel in the fragment arguments, and each platform appends
 * its own code string to the end of the URL. Most platforms go straight to doShare as a web-page
 * share with a remote image. Sina Weibo first checks the storage permission, downloads the image
 * with Picasso and writes it to a local file, and only then calls doShare, which reads that file's
 * path from shared state. The host must be a VideoDetailActivity, since sharing reports to its
 * onShareEvent and destruction calls its resendVideoAutoFullScreenMessage.
 */
package com.fenvero.ahakids.view.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.util.BitmapUtil;
import com.fenvero.ahakids.util.CommonUtil;
import com.fenvero.ahakids.util.FileUtil;
import com.fenvero.ahakids.util.PictureUtil;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogShareFragment extends AppCompatDialogFragment {

    /**
     * Bundle keys for the four strings that getInstance stores. They are read back from
     * getArguments at click time rather than copied into fields.
     */
    private static final String ARGUMENT_SHARE_URL = "argumentShareUrl";
    private static final String ARGUMENT_SHARE_TITLE = "argumentShareTitle";
    private static final String ARGUMENT_SHARE_REMARK = "argumentShareRemark";
    private static final String ARGUMENT_IMAGE_URL = "argumentImageUrl";

    /**
     * Null until a Weibo image has been saved. It is set in onBitmapLoaded and read by doShare's
     * Weibo branch, so that branch runs only after the file has been written.
     */
    private String shareBitmapFilePath;

    /**
     * Picasso holds its target weakly, so the Weibo picture target is kept here until it answers.
     */
    private Target shareBitmapTarget;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. Results
     * with any other code go to the superclass.
     */
    private final int REQUEST_PERMISSION = 2;

    /**
     * The values are stored as fragment arguments, which the system restores with the fragment if
     * it is recreated.
     */
    public static DialogShareFragment getInstance(String shareUrl, String shareTitle, String shareRemark, String shareImageUrl) {
        DialogShareFragment dialogShareFragment = new DialogShareFragment();
        Bundle argument = new Bundle();
        argument.putString(ARGUMENT_SHARE_URL, shareUrl);
        argument.putString(ARGUMENT_SHARE_TITLE, shareTitle);
        argument.putString(ARGUMENT_SHARE_REMARK, shareRemark);
        argument.putString(ARGUMENT_IMAGE_URL, shareImageUrl);
        dialogShareFragment.setArguments(argument);
        return dialogShareFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去除标题头
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // attachToRoot is false, so the window's content view only supplies layout parameters.
        View contentView = inflater.inflate(R.layout.dialog_share, window.findViewById(android.R.id.content), false);
        // 透明背景，底部弹出
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full screen width, with height taken from the layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogTranslateTopBottomAnimTheme);

        // setListener
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // 分享平台点击监听
        View.OnClickListener onSharePlatformClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_share_wechat:
                        // 微信
                        doShare(ShareSDK.getPlatform(Wechat.NAME), "4");
                        break;
                    case R.id.tv_share_wechat_moments:
                        // 微信朋友圈
                        doShare(ShareSDK.getPlatform(WechatMoments.NAME), "5");
                        break;
                    case R.id.tv_share_qq:
                        // qq
                        doShare(ShareSDK.getPlatform(QQ.NAME), "1");
                        break;
                    case R.id.tv_share_qqzone:
                        // qq空间
                        doShare(ShareSDK.getPlatform(QZone.NAME), "2");
                        break;
                    case R.id.tv_share_sina_weibo:
                        // 新浪微博
                        checkWriteExternalStoragePermission();
                        break;
                    case R.id.tv_share_copy_link:
                        // 复制链接
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(getString(R.string.app_name),
                                getArguments().getString(ARGUMENT_SHARE_URL) + "6");
                        cmb.setPrimaryClip(clip);
                        // 提示
                        CommonUtil.showToast(getString(R.string.share_copy_link_success_tips));
                        // Copying closes the dialog without going through doShare, so onShareEvent
                        // is not called for it.
                        dismissAllowingStateLoss();
                        break;
                }
            }
        };
        TextView tvWechat = contentView.findViewById(R.id.tv_share_wechat);
        tvWechat.setOnClickListener(onSharePlatformClickListener);
        TextView tvWechatMoments = contentView.findViewById(R.id.tv_share_wechat_moments);
        tvWechatMoments.setOnClickListener(onSharePlatformClickListener);
        TextView tvQQ = contentView.findViewById(R.id.tv_share_qq);
        tvQQ.setOnClickListener(onSharePlatformClickListener);
        TextView tvQQZone = contentView.findViewById(R.id.tv_share_qqzone);
        tvQQZone.setOnClickListener(onSharePlatformClickListener);
        TextView tvSinaWeibo = contentView.findViewById(R.id.tv_share_sina_weibo);
        tvSinaWeibo.setOnClickListener(onSharePlatformClickListener);
        TextView tvCopyLink = contentView.findViewById(R.id.tv_share_copy_link);
        tvCopyLink.setOnClickListener(onSharePlatformClickListener);

        // 判断有哪些平台
        if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
            // A platform whose ShareSDK client check fails has its button set to GONE, so the row
            // closes up. The copy-link button is never hidden here.
            tvWechat.setVisibility(View.GONE);
        }
        if (!ShareSDK.getPlatform(WechatMoments.NAME).isClientValid()) {
            tvWechatMoments.setVisibility(View.GONE);
        }
        if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
            tvQQ.setVisibility(View.GONE);
        }
        if (!ShareSDK.getPlatform(QZone.NAME).isClientValid()) {
            tvQQZone.setVisibility(View.GONE);
        }
        if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
            tvSinaWeibo.setVisibility(View.GONE);
        }

        return contentView;
    }

    /**
     * A null platform does nothing, and the dialog stays open. The code string is joined to the
     * URL with nothing between them.
     */
    private void doShare(Platform platform, String utmSource) {
        if (platform != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            String title = getArguments().getString(ARGUMENT_SHARE_TITLE);
            String remark = getArguments().getString(ARGUMENT_SHARE_REMARK);
            String shareUrl = getArguments().getString(ARGUMENT_SHARE_URL) + utmSource;
            String shareImageUrl = getArguments().getString(ARGUMENT_IMAGE_URL);
            // Weibo gets everything in one text built from the title, remark and URL, plus the
            // local image file, which must already be on disk.
            if (TextUtils.equals(platform.getName(), SinaWeibo.NAME)) {
                sp.setText(getString(R.string.share_sina_weibo_text, title, remark, shareUrl));
                sp.setImagePath(shareBitmapFilePath);
            } else {
                // The other platforms get a web-page share: the same URL fills url, titleUrl and
                // siteUrl, the image is passed by its remote URL, and the site name is the app
                // name.
                sp.setTitle(title);
                sp.setText(getString(R.string.share_wechat_text, remark));
                sp.setUrl(shareUrl);
                sp.setImageUrl(shareImageUrl);
                sp.setTitleUrl(shareUrl);
                sp.setSite(getString(R.string.app_name));
                sp.setSiteUrl(shareUrl);
                // 网页分享
                sp.setShareType(4);
            }
            // No share result is checked. The activity is notified and the dialog closed right
            // after share is called.
            platform.share(sp);
            // 传递事件
            ((VideoDetailActivity) getActivity()).onShareEvent(utmSource);
            // 关闭
            dismissAllowingStateLoss();
        }
    }

    /**
     * check WRITE_EXTERNAL_STORAGE权限
     */
    private void checkWriteExternalStoragePermission() {
        // A detached or finishing host ends the Weibo flow without any message.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        List<String> permissionsList = new ArrayList<>();
        // Below Android M, storage permission is granted at install time, so the share goes ahead
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 没有权限申请
            if (permissionsList.size() == 0) {
                doSinaWeiboShare();
            } else {
                // The fragment's own requestPermissions is used so the answer arrives in this
                // fragment's onRequestPermissionsResult, which starts doSinaWeiboShare again when
                // the permission is granted.
                this.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_PERMISSION);
            }
        } else {
            doSinaWeiboShare();
        }
    }

    /**
     * 执行新浪微博分享
     */
    private void doSinaWeiboShare() {
        // BaseActivity supplies the progress dialog shown during the download. It is captured as
        // final so the later callbacks can use it.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showProgressDialog();
        Picasso.with(activity).load(PictureUtil.formatQiniuPicturePath(getArguments().getString(ARGUMENT_IMAGE_URL), 300))
                .into(shareBitmapTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        try {
                            // The file gets a fresh name in the picture directory. Any existing
                            // file there is deleted and an empty one is created before
                            // saveBitmap2File fills it.
                            shareBitmapFilePath = FileUtil.getPicDirectory() + FileUtil.generatePicFileName();
                            File file = new File(shareBitmapFilePath);
                            if (file.exists())
                                file.delete();
                            file.createNewFile();
                            BitmapUtil.saveBitmap2File(bitmap, shareBitmapFilePath);
                            // 检查图片下载成功
                            if (file.exists()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.hideProgressDialog();
                                        // 执行分享
                                        doShare(ShareSDK.getPlatform(SinaWeibo.NAME), "3");
                                    }
                                });
                            } else {
                                activity.hideProgressDialog();
                                CommonUtil.showToast(getString(R.string.share_image_download_fail));
                            }
                        } catch (Exception e) {
                            // Any failure while creating or writing the file ends like a failed
                            // download: the progress dialog is hidden, a failure toast is shown,
                            // and no share is made.
                            e.printStackTrace();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.hideProgressDialog();
                                    CommonUtil.showToast(getString(R.string.share_image_download_fail));
                                }
                            });
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A failed download hides the progress dialog and shows the failure toast,
                        // and no share is made.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideProgressDialog();
                            }
                        });
                        CommonUtil.showToast(getString(R.string.share_image_download_fail));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Runs however the dialog closes (cancel, share or copy). It is skipped when the host is
        // gone or finishing; otherwise the host is cast to VideoDetailActivity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((VideoDetailActivity) getActivity()).resendVideoAutoFullScreenMessage();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // Any entry other than PERMISSION_GRANTED stops the loop and skips the share. A
                // denial shows no message.
                boolean isAllGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    doSinaWeiboShare();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
