// Stand-in for the EaseMob chat SDK (com.easemob.util.PathUtil): the folders where chat pictures and voice
// recordings are kept, under the app's files folder (set up by EMChat.init).
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private File root = new File(System.getProperty("java.io.tmpdir"), "easemob");

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void initDirs(Context context) {
        File base = context.getExternalFilesDir(null);
        root = new File(base != null ? base : context.getFilesDir(), "easemob");
    }

    public File getImagePath() {
        return new File(root, "image");
    }

    File getVoicePath() {
        return new File(root, "voice");
    }
}
