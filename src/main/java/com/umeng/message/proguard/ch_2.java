/*
 * Provides string helpers: a UTF-8 charset resolved once at class load, joining sequences with a
 * separator, concatenating objects, and a null-or-empty check.
 */
package com.umeng.message.proguard;

import java.nio.charset.Charset;
import java.util.Collection;

public final class ch_2 {

    public static final String CHARSET_NAME = "UTF-8";
    public static Charset charset;

    static {
        try {
            // If the lookup throws a runtime exception, charset stays null.
            charset = Charset.forName(CHARSET_NAME);
        } catch (RuntimeException unused) {
            // Ignore
        }


    }

   

    // Concatenates the elements, placing the separator between them.
    public static final <T extends CharSequence> String join(Collection<T> collection, char split) {
        final StringBuilder strB = new StringBuilder();
        // A null or empty collection gives an empty string; for example [a, b, c] with ',' gives
        // "a,b,c".
        if (collection != null && collection.size() > 0) {
            boolean first = true;
            for (CharSequence str : collection) {
                // The separator goes before each element except the first, so there is no leading
                // or trailing separator.
                if (!first) {
                    strB.append(split);
                }
                first = false;
                strB.append(str);
            }
        }
        return strB.toString();
    }

    public static final String concat(Object[] objects) {
        final StringBuilder strB = new StringBuilder();
        if (objects != null && objects.length > 0) {
            for (Object str : objects) {
                // A null element is appended as "null", and a null array gives an empty string.
                strB.append(str);
            }
        }
        return strB.toString();
    }

   
    public static final boolean isEmpty(String value) {
        // The null test comes first so that length() is never called on null.
        return null == value || value.length() == 0;
    }

}
