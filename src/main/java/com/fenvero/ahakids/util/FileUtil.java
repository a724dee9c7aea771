package com.fenvero.ahakids.util;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenvero.ahakids.framework.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtil
{
    public synchronized static void writeToFile(final String content, final String filePath)
    {
        writeToFile(content, filePath, true);
    }

    /**
     * Writes content plus a newline, appending or overwriting per isAppend. Nothing is written
     * when the folder step fails (SdcardManager.isSDCardUsable() false, an empty path, or a folder
     * that cannot be made), and I/O errors are logged, not thrown.
     */
    public synchronized static void writeToFile(final String content, final String filePath, Boolean isAppend)
    {
        if (makeFolderPathSafe(filePath))
        {
            BufferedWriter writer = null;
            // The disk path that makeFolderPathSafe resolved: file and content URIs name a file.
            File file = new File(filePath.startsWith("file://") ? filePath.replace("file://", "")
                    : filePath.startsWith("content:") ? getRealDiskPathByUri(Uri.parse(filePath)) : filePath);
            if (!file.exists())
            {
                try
                {
                    // createNewFile is tried a second time if the first call returns false; if the
                    // file still does not exist, the write below is skipped.
                    if (!file.createNewFile())
                    {
                        file.createNewFile();
                    }
                }
                catch (Exception e)
                {
                    LogUtil.log(StringUtil.getExceptionInfo(e));
                }
            }
            if (file.exists())
            {
                try
                {
                    // The writer uses the platform default charset.
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, isAppend)));
                    writer.write(content + "\n");
                }
                catch (Exception e)
                {
                    LogUtil.log(StringUtil.getExceptionInfo(e));
                }
                finally
                {
                    if (writer != null)
                    {
                        try
                        {
                            writer.close();
                        }
                        catch (Exception e)
                        {
                            LogUtil.log(StringUtil.getExceptionInfo(e));
                        }
                    }
                }
            }
        }
    }

    public static Boolean makeFolderPathSafe(String filePath)
    {
        if (!SdcardManager.isSDCardUsable())
        {
            return false;
        }

        if (TextUtils.isEmpty(filePath))
        {
            return false;
        }

        if (filePath.startsWith("file://"))
        {
            filePath = filePath.replace("file://", "");
        }
        else if (filePath.startsWith("content:"))
        {
            filePath = getRealDiskPathByUri(Uri.parse(filePath));
        }

        String folderPath = getFolderPath(filePath);
        File folderFile = new File(folderPath);
        Boolean existFolder = folderFile.exists();
        if (!existFolder)
        {
            existFolder = folderFile.mkdirs();
            if (!existFolder)
            {
                // If mkdirs fails, whatever sits at the folder path is deleted (this works only
                // for a file or an empty folder) and mkdirs is tried once more.
                folderFile.delete();
                existFolder = folderFile.mkdirs();
            }

            if (!existFolder)
            {
                LogUtil.logError("mkdirs fail, folderPath = " + folderPath + "; filePath = " + filePath);
            }
        }
        return existFolder;
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for a content: URI, and
     * gives any other URI's string form. The result is "" for a null URI, a null cursor, no rows
     * or a query error.
     */
    private static String getRealDiskPathByUri(Uri fileUri)
    {
        String filepath = "";
        if (fileUri != null)
        {
            if (fileUri.toString().startsWith("content:"))
            {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = App.getInstance().getContentResolver().query(fileUri, proj, null, null, null);

                if (cursor != null)
                {
                    try
                    {
                        if (cursor.moveToFirst())
                        {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            filepath = cursor.getString(column_index);
                        }
                    }
                    catch(Exception e)
                    {
                        LogUtil.logError("", e);
                    }
                    finally
                    {
                        // The cursor is closed even when reading it throws.
                        cursor.close();
                    }
                }
            }
            else
            {
                filepath = fileUri.toString();
            }
        }

        if (!TextUtils.isEmpty(filepath))
        {
            filepath = fileUri != null ? filepath : "";
        }

        return filepath;
    }

    /**
     * 得到文件所在目录的路径
     */
    private static String getFolderPath(String filePath)
    {
        // For example, "/sdcard/a/b.txt" gives "/sdcard/a/". A path ending in "/" is taken as the
        // folder itself, and a path without any "/" gives "", which no folder check passes.
        String folderPath = filePath;
        if (!filePath.endsWith("/"))
        {
            folderPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        }
        return folderPath;
    }

    public static String generatePicFileName()
    {
        // The time stamp has second precision, so two calls within the same second give the same
        // name.
        return "img_" + DateUtil.getCurrentDateTime(DateUtil.DATE_UNDERLINE_FORMAT) + ".jpg";
    }

    public static String getPicDirectory()
    {
        // The folder is made as a side effect, and its result is ignored, so the path is returned
        // even if the folder could not be made.
        String directory = Environment.getExternalStorageDirectory().getPath() + "/ahakids/pic/";
        makeFolderPathSafe(directory);
        return directory;
    }
}
