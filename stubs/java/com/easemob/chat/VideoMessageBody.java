// Stand-in for the EaseMob chat SDK (com.easemob.chat.VideoMessageBody): a video message with its local
// thumbnail. No server makes a thumbnail URL, so it is null and the local thumbnail is shown.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {

    private final String localThumb;

    public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
        super(videoFile);
        this.localThumb = localThumb;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return null;
    }
}
