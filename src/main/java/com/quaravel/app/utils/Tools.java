package com.quaravel.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared static formatters that keep internal state; SimpleDateFormat is not synchronized, so they
 * must not be used from several threads at once.
 */
public class Tools {

    /**
     * Each pattern is built with the default locale and formats in the device's default time zone.
     */
    public static SimpleDateFormat md = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat new_ymd = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat new_md = new SimpleDateFormat("yyyy/MM/dd");
    public static SimpleDateFormat new_hhmm = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat new_Md = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat new_yMd = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat new_zymd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static SimpleDateFormat new_mdh = new SimpleDateFormat("MM月dd号");

    /**
     * Process-wide mutable flags, both starting true; no method in this class reads them.
     */
    public static boolean show_image = true;
    public static boolean is_update = true;

    public static String formatMMddHHmm(String timel) {
        try {
            // Takes the seconds as text; a non-numeric or empty string makes parseLong throw, and
            // since timel is reassigned only on success, "abc" comes back as "abc".
            long systime = Long.parseLong(timel);
            Date d = new Date(systime * 1000);
            timel = md.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timel;
    }

    public static String formatyyMMdd(long timel) {
        String c = "";
        try {
            // Example: 86400 seconds become a Date 86,400,000 ms after the epoch and are shown as
            // its day. The multiplication is plain long arithmetic, so a huge value wraps around
            // instead of reaching the catch.
            Date d = new Date(timel * 1000);
            c = ymd.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            c = timel + "";
        }
        return c;
    }

    public static String formatyyMMddHHMM(long timel) {
        String c = "";
        try {
            Date d = new Date(timel * 1000);
            c = md.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            c = timel + "";
        }
        return c;
    }

    /**
     * Same seconds-to-Date step as the other format methods, here with slashes as the date
     * separator.
     */
    public static String formatyyNewMMdd(long timel) {
        String c = "";
        try {
            Date d = new Date(timel * 1000);
            c = new_md.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            c = timel + "";
        }
        return c;
    }

    public static String formatyyNewHHmm(long timel) {
        String c = "";
        try {
            Date d = new Date(timel * 1000);
            c = new_hhmm.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            c = timel + "";
        }
        return c;
    }

    public static String formatyyyyMMddHHMM(long timel) {
        String c = "";
        try {
            Date d = new Date(timel * 1000);
            c = new_ymd.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            c = timel + "";
        }
        return c;
    }

    public static String formatyMd(long timel) {
        String c = "";
        try {
            Date d = new Date(timel * 1000);
            c = new_yMd.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            c = timel + "";
        }
        return c;
    }
    public static String formatzyMd(long timel) {
        String c = "";
        try {
            Date d = new Date(timel * 1000);
            c = new_zymd.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            c = timel + "";
        }
        return c;
    }

    /**
     * Uses the MM月dd号 pattern, so the year and the time of day are dropped.
     */
    public static String formatzyMdh(long timel) {
        String c = "";
        try {
            Date d = new Date(timel * 1000);
            c = new_mdh.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            c = timel + "";
        }
        return c;
    }
}
