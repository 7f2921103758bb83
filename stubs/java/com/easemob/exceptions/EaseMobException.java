// Stand-in for the EaseMob chat SDK (com.easemob.exceptions.EaseMobException): a chat request that failed.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
