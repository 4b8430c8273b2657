/*
 * Login reply holding the online count and the like count as plain int fields.
 */
package com.prirator.livevideo.command;

public class LoginReturnCmd extends BaseCmd {
    public int onlineNums;
    public int likeNums;

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return null;
    }
}
