/*
 * New-user notice holding fd, create_time as a long, name, avatar and room.
 */
package com.prirator.livevideo.command;

public class NewPlayerCmd extends BaseCmd {
    public int fd;
    public long create_time;
    public String name;
    public String avatar;
    public int room;

    @Override
    public void parseJson() {

    }

    @Override
    public String toJson() {
        return null;
    }
}
