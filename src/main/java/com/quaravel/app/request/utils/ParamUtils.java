/*
 * Builds an MD5 digest of act, then mod, then a fixed suffix string.
 */
package com.quaravel.app.request.utils;

import com.quaravel.app.utils.MD5Util;

public class ParamUtils {
    public static String createAuthz(String act, String mod) {
        return MD5Util.getMD5String(act + mod + "AUTHZ_SALT_PLACEHOLDER");
    }
}
