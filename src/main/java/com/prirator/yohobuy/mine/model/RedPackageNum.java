/*
 * Wraps a red-packet count response: RrtMsg plus a RedPackageNumSub that holds the count and the
 * usable time, both as strings.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 我的红包个数
 */
public class RedPackageNum extends RrtMsg{

    public RedPackageNumSub getData() {
        return data;
    }

    public void setData(RedPackageNumSub data) {
        this.data = data;
    }

    public RedPackageNumSub data;


    /**
     * An inner class, not a static one, so creating it directly needs an enclosing RedPackageNum,
     * as in outer.new RedPackageNumSub(). Its fields are public as well as having accessors.
     */
    public class RedPackageNumSub{
        public String redpacket_num;
        public String useable_time;

        public String getRedpacket_num() {
            return redpacket_num;
        }

        public String getUseable_time() {
            return useable_time;
        }

        public void setRedpacket_num(String redpacket_num) {
            this.redpacket_num = redpacket_num;
        }

        public void setUseable_time(String useable_time) {
            this.useable_time = useable_time;
        }


    }
}
