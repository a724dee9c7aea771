/*
 * Renders a throwable's full stack trace, causes included, into a String.
 */
package com.fenvero.ahakids.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {

    /**
     * The stack trace as text; empty for null.
     */
    public static String getExceptionInfo(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // Flush so everything the PrintWriter buffered is in the StringWriter before it is read.
        printWriter.flush();
        return stringWriter.toString();
    }
}
