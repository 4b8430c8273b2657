/*
 * Wraps a red-packet response whose ShowRedPacketInfo holds the open, redpacket_num and
 * useable_time values, all as strings.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 是否显示红包
 */
public class ShowRedPacket extends RrtMsg {

  private ShowRedPacketInfo data;

  public ShowRedPacketInfo getData() {
    return data;
  }

  public void setData(ShowRedPacketInfo data) {
    this.data = data;
  }

  public static class ShowRedPacketInfo {
    /**
     * open is stored as text, so callers decide what counts as on by comparing strings. A null
     * value means the field was never set.
     */
    private String open;
    private String redpacket_num;
    private String useable_time;

    public String getOpen() {
      return open;
    }

    public String getRedpacket_num() {
      return redpacket_num;
    }

    public String getUseable_time() {
      return useable_time;
    }

    public void setOpen(String open) {
      this.open = open;
    }

    public void setRedpacket_num(String redpacket_num) {
      this.redpacket_num = redpacket_num;
    }

    public void setUseable_time(String useable_time) {
      this.useable_time = useable_time;
    }
  }
}
