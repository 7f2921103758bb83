// Stand-in for the EaseMob chat SDK (com.easemob.chat.NormalFileMessageBody): a file message.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {

    public NormalFileMessageBody(File file) {
        super(file);
    }
}
