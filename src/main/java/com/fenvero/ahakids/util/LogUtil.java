/*
 * Sends messages to Android logcat at a level chosen by category, and for the error, business and
 * net categories also writes them to files in a log folder on external storage. Every public entry
 * point funnels into writeLog, which emits nothing while IS_SHOW is false. Each logcat tag is the
 * current date-time string from DateUtil followed by the fixed TAG. File names join a category
 * prefix to that same date-time string, so entries whose formatted times are equal get the same
 * file name.
 */
package com.fenvero.ahakids.util;

import android.os.Environment;
import android.util.Log;

import com.fenvero.ahakids.framework.App;

/**
 * 日志工具类
 */
public class LogUtil {

    /**
     * 日志开关标志，控制日志是否显示
     */
    public static final Boolean IS_SHOW = false;

    /**
     * 默认前缀标签
     */
    public static final String TAG = "ahakids";

    /**
     * 消息类型
     */
    public static final int MSG = 0xFB;

    /**
     * 错误类型
     */
    public static final int ERROR = 0xFA;

    /**
     * 业务数据
     */
    public static final int BUSINESS = 0xFC;

    /**
     * 网络数据
     */
    public static final int NET = 0xFD;

    /**
     * WEB日志
     */
    public static final int WEB = 0xFE;

    /**
     * Log log files save path
     */
    private static final String LOG_FOLDER = Environment.getExternalStorageDirectory().getPath() +
            "/Android/Data/" + App.getInstance().getPackageName() + "/Log";

    /**
     * Show message log
     *
     * @param msg
     */
    public static void log(String msg) {
        // The MSG category goes only to logcat at verbose level and is never written to a file.
        LogUtil.writeLog(MSG, msg);
    }


    /**
     * The exception text from StringUtil follows a newline, but the category stays MSG, so it
     * reaches verbose logcat only and not the error file.
     */
    public static void log(String msg, Exception e) {
        LogUtil.writeLog(MSG, msg + "\n" + StringUtil.getExceptionInfo(e));
    }

    /**
     * Show business data
     *
     * @param msg business data
     */
    public static void logBusiness(String msg) {
        LogUtil.writeLog(BUSINESS, msg);
    }

    /**
     * Show net data
     *
     * @param msg net data
     */
    public static void logNet(String msg) {
        LogUtil.writeLog(NET, msg);
    }

    /**
     * Show error log
     *
     * @param msg
     */
    public static void logError(String msg) {
        // The message is wrapped in a new RuntimeException with an empty leading message, so the
        // written text is a newline followed by StringUtil's rendering of that exception.
        LogUtil.logError("", new RuntimeException(msg));
    }

    /**
     * Show error log
     *
     * @param msg
     */
    public static void logError(String msg, Throwable throwable) {
        // The ERROR category goes to logcat at error level and is also written to an ERROR_ file.
        LogUtil.writeLog(ERROR, msg + "\n" + StringUtil.getExceptionInfo(throwable));
    }

    /**
     * Write log to file and logcat.
     *
     * @param logType is the flag of log {@link #ERROR} or not
     * @param msg     is message
     */
    private static void writeLog(int logType, String msg) {
        // Turning null into an empty string keeps the concatenations and printNetLog's trim() from
        // receiving null.
        if (msg == null) {
            msg = "";
        }
        // IS_SHOW is a boxed Boolean that is unboxed here; while it is false, every log call
        // returns without any output.
        if (IS_SHOW) {
            switch (logType) {
                case ERROR:
                    // tag is declared in this case, and the later cases assign to the same
                    // variable because a switch shares one scope.
                    String tag = LogUtil.getLogTag() + " - ERROR";
                    Log.e(tag, msg);

                    // The file entry is the tag, a newline, then the message, so each entry
                    // carries its own timestamp.
                    LogUtil.writeErrorLogToFile(tag + "\n" + msg);
                    break;
                case MSG:
                    Log.v(LogUtil.getLogTag(), msg);
                    break;
                case BUSINESS:
                    tag = LogUtil.getLogTag() + " - BUSINESS";
                    Log.i(tag, msg);

                    LogUtil.writeBusinessLogToFile(tag + "\n" + msg);
                    break;
                case NET:
                    tag = LogUtil.getLogTag() + " - NET";
                    // Net messages can be long, so logcat receives them in chunks while the file
                    // receives the whole text.
                    LogUtil.printNetLog(tag, msg);

                    LogUtil.writeNetLogToFile(tag + "\n" + msg);
                    break;
                case WEB:
                    tag = LogUtil.getLogTag() + " - WEB";
                    // WEB messages go only to logcat at debug level and have no file.
                    Log.d(tag, msg);
                    break;
                // Any other int value is ignored without output.
                default:
                    break;
            }
        }
    }

    /**
     * 获取日志标签
     *
     * @return
     */
    private static String getLogTag() {

        // The tag has the form "<formatted time> == ahakids", with the time formatted by
        // DATE_UNDERLINE_FORMAT.
        return DateUtil.getCurrentDateTime(DateUtil.DATE_UNDERLINE_FORMAT) + " == " + LogUtil.TAG;
    }

    /**
     * 输出错误日志
     *
     * @param content
     */
    private static void writeErrorLogToFile(String content) {
        // The file name has the form "ERROR_<formatted time>.txt", and it is resolved under
        // LOG_FOLDER by writeLogToFile.
        String filename = "ERROR_" + DateUtil.getCurrentDateTime(DateUtil.DATE_UNDERLINE_FORMAT) + ".txt";

        writeLogToFile(content, filename);
    }

    /**
     * 输出业务日志
     *
     * @param content
     */
    private static void writeBusinessLogToFile(String content) {
        String filename = "BUSINESS_" + DateUtil.getCurrentDateTime(DateUtil.DATE_UNDERLINE_FORMAT) + ".txt";

        writeLogToFile(content, filename);
    }

    /**
     * 输出网络日志
     *
     * @param content
     */
    private static void writeNetLogToFile(String content) {
        String filename = "NET_" + DateUtil.getCurrentDateTime(DateUtil.DATE_UNDERLINE_FORMAT) + ".txt";

        writeLogToFile(content, filename);
    }

    /**
     * 打印网络日志
     *
     * @param tag
     * @param content
     */
    private static void printNetLog(String tag, String content) {
        // The trimmed text is logged in slices of at most 4000 characters. For example, 9000
        // characters give slices 0–4000, 4000–8000 and 8000–9000, which is three Log.i calls. Text
        // that is empty after trimming logs nothing.
        int maxLength = 4000;
        content = content.trim();
        int index = 0;
        String subContent;
        while (index < content.length()) {
            // The last slice runs to the end of the text, so substring never reads past the
            // length.
            if (content.length() <= index + maxLength) {
                subContent = content.substring(index);
            } else {
                subContent = content.substring(index, index + maxLength);
            }
            index += maxLength;

            Log.i(tag, subContent);
        }
    }

    /**
     * 在日志目录创建日志文件
     *
     * @param content
     * @param filename
     */
    public static void writeLogToFile(final String content, final String filename) {
        // Each call starts its own thread and returns at once, so writes from successive calls may
        // run at the same time and finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // LOG_FOLDER is built once when the class loads, using App.getInstance(), so the
                // App instance must exist before LogUtil is first used.
                String filePath = LOG_FOLDER + "/" + filename;

                FileUtil.writeToFile(content, filePath);
            }
        }).start();
    }
}
