// Stand-in for the EaseMob chat SDK (com.easemob.chat.FileMessageBody): a message that carries a file.
// There is no file server: a file's remote copy is the local file itself.
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {

    private final String fileName;
    private final String localUrl;

    protected FileMessageBody(File file) {
        this.fileName = file.getName();
        this.localUrl = file.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return localUrl;
    }
}
