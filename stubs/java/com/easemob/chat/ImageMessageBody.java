// Stand-in for the EaseMob chat SDK (com.easemob.chat.ImageMessageBody): a picture message. No server makes a
// thumbnail, so the thumbnail URL and secret are null and the picture is shown from its local file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    public ImageMessageBody(File file) {
        super(file);
    }

    public String getThumbnailUrl() {
        return null;
    }

    public String getThumbnailSecret() {
        return null;
    }
}
