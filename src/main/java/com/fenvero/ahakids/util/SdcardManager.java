/*
 * Gives the paths of two picture directories, one under the public Pictures directory and one
 * under the app's cache directory, and reports whether external storage is usable. Usable means
 * write permission is granted, storage is mounted and at least 10 MB is free. prepare() skips
 * creating the folders and shows a toast only when permission and mount both pass but space is
 * short. In every other case it asks FileUtil to create both folders. Both returned paths end with
 * a slash.
 */
package com.fenvero.ahakids.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.fenvero.ahakids.framework.App;

import java.io.File;

/**
 * SD卡图片相关操作处理类
 * 首先在 prepare 函数中检测app运行目录在 SD卡 是否存在，不存在则创建
 */
public class SdcardManager {

    /**
     * app存储在SD卡中的目录名
     */
    private static final String PICTURE_DIR_NAME = "ocamera_pic";

    /**
     * 缓存图片目录名
     */
    private static final String CACHE_PHOTO_DIR = "ocamera_pic_cache";

    /**
     * 外部存储权限字符串
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * 检测SD卡空间，空间足够或无法检测时创建图片目录
     */
    public static void prepare() {

        // Because && short-circuits, free space is measured and logged only when permission is
        // held and storage is mounted.
        if (hasExternalStoragePermission(App.getInstance())
                && isSDCardReadyReadWrite()
                && !isSDCardHasEnoughFreeSpace()) {
            CommonUtil.showToast("Sd卡可用空间不足");
        } else {
            // This branch also runs when permission is missing or storage is not mounted, and
            // FileUtil then handles the attempt to create the folders.
            FileUtil.makeFolderPathSafe(SdcardManager.getPhotoFilePath());
            FileUtil.makeFolderPathSafe(getCachePhotoPath());
        }
    }

    /**
     * 判断SD卡可用
     *
     * @return
     */
    public static Boolean isSDCardUsable() {
        return hasExternalStoragePermission(App.getInstance())
                && isSDCardReadyReadWrite()
                && isSDCardHasEnoughFreeSpace();
    }

    /**
     * 外部存储权限判断
     *
     * @param context
     * @return
     */
    private static Boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission checks the app's own permission when no IPC call is in
        // progress.
        return (context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 判断SD卡读写
     *
     * @return
     */
    private static Boolean isSDCardReadyReadWrite() {
        // Only MEDIA_MOUNTED counts as ready, so storage mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断SD卡空间是否足够存储图片
     *
     * @return
     */
    private static Boolean isSDCardHasEnoughFreeSpace() {
        Boolean flag = false;

        File sdDir = Environment.getExternalStorageDirectory();
        // A null storage directory leaves flag false, so storage is reported as not having enough
        // space.
        if (sdDir != null) {
            // Bytes are divided by 1048576 using integer division, which truncates. For example,
            // 10485759 bytes gives 9 MB, which fails the 10 MB check.
            Long freeSize = sdDir.getFreeSpace() / (1024 * 1024); //转成MB
            LogUtil.log("SDCardManager isSDCardHasEnoughFreeSpace = " + freeSize + " MB");
            if (freeSize >= 10) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 得到拍照文件的存放目录
     *
     * @return
     */
    public static String getPhotoFilePath() {
        String fileDir = "";

        File filePathBase = null;
        try {
            filePathBase = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } catch (Exception e) {
            // A failure to get the public directory is logged, and the path falls back to one
            // built by hand from the storage root.
            LogUtil.logError("", e);
        }
        if (filePathBase != null) {
            fileDir = filePathBase.getAbsolutePath() + "/" + PICTURE_DIR_NAME + "/";
        } else {
            fileDir = Environment.getExternalStorageDirectory().getPath() + "/" +
                    Environment.DIRECTORY_PICTURES + "/" + PICTURE_DIR_NAME + "/";
        }

        return fileDir;
    }

    /**
     * 得到缓存图片保存路径
     *
     * @return
     */
    public static String getCachePhotoPath() {
        String fileDir = "";

        // The app cache directory is on internal storage. The external path is used only if it
        // returns null.
        File filePathBase = App.getInstance().getCacheDir();
        if (filePathBase != null) {
            fileDir = filePathBase.getAbsolutePath() + "/" + CACHE_PHOTO_DIR + "/";
        } else {
            fileDir = Environment.getExternalStorageDirectory().getPath() +
                    "/Android/Data/" + App.getInstance().getPackageName() + "/cache/" + CACHE_PHOTO_DIR + "/";
        }

        return fileDir;
    }
}
