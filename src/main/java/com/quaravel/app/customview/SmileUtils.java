/*
 * Emoji-code support for chat text. Each public ee_N constant holds the code for one emoji, and
 * getSmiledText finds codes of the form [ee_N] in a text and covers each with an ImageSpan of the
 * drawable named ee_N. containsKey limits matches to N from 1 to EMOJI_COUNT, and the drawable is
 * looked up by name at run time. The constants, EMOJI_COUNT and the drawable names therefore have
 * to stay in step.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：文字里的表情代码（如"[ee_1]"）换成同名图片drawable（ee_1）显示。
 * 表情面板按字段名"ee_"+序号反射取得代码，所以字段名不能混淆
 */
public class SmileUtils {
    public static final String ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]",
            ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]",
            ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]",
            ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]",
            ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]",
            ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]",
            ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]";

    /** 表情个数，对应drawable ee_1 ... ee_35 */
    private static final int EMOJI_COUNT = 35;
    /**
     * Group 1 captures the digits; for example, [ee_12] gives 12.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[ee_(\\d+)\\]");

    /**
     * 把文字中的表情代码换成表情图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null becomes empty text, and the factory wraps the input in a Spannable that the spans
        // are set on.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        Matcher matcher = EMOJI.matcher(spannable);
        while (matcher.find()) {
            // Codes whose number is out of range, such as [ee_99], stay as plain text.
            if (!containsKey(matcher.group())) {
                continue;
            }
            int resId = context.getResources().getIdentifier("ee_" + matcher.group(1),
                    "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and the code is then left as
            // text.
            if (resId != 0) {
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 是否是一个表情代码
     */
    public static boolean containsKey(String key) {
        Matcher matcher = EMOJI.matcher(key);
        if (!matcher.matches()) {
            return false;
        }
        try {
            // Digits too long for an int throw here and count as not a code.
            int index = Integer.parseInt(matcher.group(1));
            return index >= 1 && index <= EMOJI_COUNT;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
