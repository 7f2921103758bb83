package com.quaravel.app.request.utils;

import com.quaravel.app.utils.MD5Util;

public class ParamUtils {
    public static String createAuthz(String mod, String act) {
        String authz = MD5Util.getMD5String(mod + act + "AUTHZ_SALT_PLACEHOLDER");
        return authz;
    }
}
