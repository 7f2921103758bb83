package com.umeng.message.proguard;

import java.nio.charset.Charset;
import java.util.Collection;

public final class ch_2 {

    public static final String a = "UTF-8";
    public static Charset b;

    static {
        try {
            b = Charset.forName(a);
        } catch (RuntimeException unused) {
            // Ignore
        }


    }

   

    // Concatenates the elements, placing the separator between them.
    public static final <T extends CharSequence> String a(Collection<T> collection, char split) {
        final StringBuilder strB = new StringBuilder();
        if (collection != null && collection.size() > 0) {
            boolean first = true;
            for (CharSequence str : collection) {
                if (!first) {
                    strB.append(split);
                }
                first = false;
                strB.append(str);
            }
        }
        return strB.toString();
    }

    public static final String a(Object[] objects) {
        final StringBuilder strB = new StringBuilder();
        if (objects != null && objects.length > 0) {
            for (Object str : objects) {
                strB.append(str);
            }
        }
        return strB.toString();
    }

   
    public static final boolean a(String value) {
        return null == value || value.length() == 0;
    }

}
