// Stand-in for the EaseMob chat SDK (com.easemob.util.TextFormater): formats a file size.
package com.easemob.util;

import java.util.Locale;

public class TextFormater {

    /** A size in bytes as B, KB, MB or GB, e.g. 1536 -> "1.50KB". */
    public static String getDataSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
