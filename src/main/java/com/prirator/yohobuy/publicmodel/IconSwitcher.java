/*
 * Models an icon configuration response: IconSwitcher extends RrtMsg with one IconSwitcherData
 * payload. That payload holds one IconSwitcherAll block, four IconSwitcherChannel blocks named
 * boys, girls, kids and lifestyle, and a zip string. Both block types hold IconSwitcherDetail
 * slots, and each detail carries three strings: default_ico, ico and ico_name. Reading an icon
 * means walking data, then a block, then a slot, and any level may be null because nothing here
 * fills defaults.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

/**
 * Serializable; its nested classes are inner (non-static) and also Serializable, so they are written
 * together with their enclosing instance.
 */
public class IconSwitcher extends RrtMsg implements Serializable {

    /**
     * Null until setData; the whole icon tree hangs off this one reference.
     */
    private IconSwitcherData data;

    public IconSwitcherData getData() {
        return data;
    }

    /**
     * Replaces the whole payload at once; blocks reached through an earlier data reference are
     * left as they were.
     */
    public void setData(IconSwitcherData data) {
        this.data = data;
    }


    /**
     * Because this class is inner, code outside IconSwitcher must create it as outer.new
     * IconSwitcherData(), and each instance keeps a hidden reference to the IconSwitcher that
     * created it.
     */
    public class IconSwitcherData implements Serializable {

        /**
         * Single block of page-wide slots, typed differently from the four per-channel blocks
         * below.
         */
        private IconSwitcherAll all;
        /**
         * The four channel fields share one type, so each channel offers the same five slots and
         * differs only in the values filled in.
         */
        private IconSwitcherChannel boys;
        private IconSwitcherChannel girls;
        private IconSwitcherChannel kids;
        private IconSwitcherChannel lifestyle;
        /**
         * Plain string beside the icon blocks; nothing here reads or unpacks it.
         */
        private String zip;

        public IconSwitcherAll getAll() {
            return all;
        }

        public IconSwitcherChannel getBoys() {
            return boys;
        }

        public IconSwitcherChannel getGirls() {
            return girls;
        }

        public IconSwitcherChannel getKids() {
            return kids;
        }

        public IconSwitcherChannel getLifestyle() {
            return lifestyle;
        }

        public String getZip() {
            return zip;
        }

        /**
         * Setters replace a block reference outright; they do not merge with the block stored
         * before.
         */
        public void setAll(IconSwitcherAll all) {
            this.all = all;
        }

        public void setBoys(IconSwitcherChannel boys) {
            this.boys = boys;
        }

        public void setGirls(IconSwitcherChannel girls) {
            this.girls = girls;
        }

        public void setKids(IconSwitcherChannel kids) {
            this.kids = kids;
        }

        public void setLifestyle(IconSwitcherChannel lifestyle) {
            this.lifestyle = lifestyle;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }
    }


    /**
     * Also inner, so it needs an enclosing IconSwitcher to be created. Each field is an
     * independent slot: feedback and suggestion are separate fields, so setting one leaves the
     * other null.
     */
    public class IconSwitcherAll implements Serializable {
        private IconSwitcherDetail address;//收货地址
        private IconSwitcherDetail coupon;//优惠券
        private IconSwitcherDetail feedback;//意见反馈
        private IconSwitcherDetail helpCenter;//帮助中心
        private IconSwitcherDetail instalment;//信用支付
        private IconSwitcherDetail invite;//邀请码
        private IconSwitcherDetail logoCh;//营销中心（中文）
        private IconSwitcherDetail logoEn;//营销中心（英文）
        private IconSwitcherDetail message;//我的消息
        private IconSwitcherDetail myLimitCode;//抢码响应
        private IconSwitcherDetail myList;//购物清单
        private IconSwitcherDetail myguang;//我的逛
        /**
         * online and redPackets behave like every other slot here: null until their setters run.
         */
        private IconSwitcherDetail online;
        private IconSwitcherDetail reback;//退货响应
        private IconSwitcherDetail redPackets;
        private IconSwitcherDetail setting;//设置
        private IconSwitcherDetail suggestion;//意见反馈
        private IconSwitcherDetail vipBill;//VIP推广人中心
        private IconSwitcherDetail willComment;//待评价响应
        private IconSwitcherDetail willDeliver;//待发货响应
        private IconSwitcherDetail willPay;//待支付响应
        private IconSwitcherDetail willReceived;//待收货响应
        private IconSwitcherDetail yohoCoin;//Yoho币响应


        /**
         * Accessors hand back the stored IconSwitcherDetail reference, so changing a returned
         * detail changes what this block holds.
         */
        public IconSwitcherDetail getAddress() {
            return address;
        }

        public IconSwitcherDetail getCoupon() {
            return coupon;
        }

        public IconSwitcherDetail getFeedback() {
            return feedback;
        }

        public IconSwitcherDetail getHelpCenter() {
            return helpCenter;
        }

        public IconSwitcherDetail getInstalment() {
            return instalment;
        }

        public IconSwitcherDetail getInvite() {
            return invite;
        }

        public IconSwitcherDetail getLogoCh() {
            return logoCh;
        }

        public IconSwitcherDetail getLogoEn() {
            return logoEn;
        }

        public IconSwitcherDetail getMessage() {
            return message;
        }

        public IconSwitcherDetail getMyLimitCode() {
            return myLimitCode;
        }

        public IconSwitcherDetail getMyList() {
            return myList;
        }

        public IconSwitcherDetail getMyguang() {
            return myguang;
        }

        public IconSwitcherDetail getOnline() {
            return online;
        }

        public IconSwitcherDetail getReback() {
            return reback;
        }

        public IconSwitcherDetail getRedPackets() {
            return redPackets;
        }

        public IconSwitcherDetail getSetting() {
            return setting;
        }

        public IconSwitcherDetail getSuggestion() {
            return suggestion;
        }

        public IconSwitcherDetail getVipBill() {
            return vipBill;
        }

        public IconSwitcherDetail getWillComment() {
            return willComment;
        }

        public IconSwitcherDetail getWillDeliver() {
            return willDeliver;
        }

        public IconSwitcherDetail getWillPay() {
            return willPay;
        }

        public IconSwitcherDetail getWillReceived() {
            return willReceived;
        }

        public IconSwitcherDetail getYohoCoin() {
            return yohoCoin;
        }

        public void setAddress(IconSwitcherDetail address) {
            this.address = address;
        }

        public void setCoupon(IconSwitcherDetail coupon) {
            this.coupon = coupon;
        }

        public void setFeedback(IconSwitcherDetail feedback) {
            this.feedback = feedback;
        }

        public void setHelpCenter(IconSwitcherDetail helpCenter) {
            this.helpCenter = helpCenter;
        }

        public void setInstalment(IconSwitcherDetail instalment) {
            this.instalment = instalment;
        }

        public void setInvite(IconSwitcherDetail invite) {
            this.invite = invite;
        }

        public void setLogoCh(IconSwitcherDetail logoCh) {
            this.logoCh = logoCh;
        }

        public void setLogoEn(IconSwitcherDetail logoEn) {
            this.logoEn = logoEn;
        }

        public void setMessage(IconSwitcherDetail message) {
            this.message = message;
        }

        public void setMyLimitCode(IconSwitcherDetail myLimitCode) {
            this.myLimitCode = myLimitCode;
        }

        public void setMyList(IconSwitcherDetail myList) {
            this.myList = myList;
        }

        public void setMyguang(IconSwitcherDetail myguang) {
            this.myguang = myguang;
        }

        public void setOnline(IconSwitcherDetail online) {
            this.online = online;
        }

        public void setReback(IconSwitcherDetail reback) {
            this.reback = reback;
        }

        public void setRedPackets(IconSwitcherDetail redPackets) {
            this.redPackets = redPackets;
        }

        public void setSetting(IconSwitcherDetail setting) {
            this.setting = setting;
        }

        public void setSuggestion(IconSwitcherDetail suggestion) {
            this.suggestion = suggestion;
        }

        public void setVipBill(IconSwitcherDetail vipBill) {
            this.vipBill = vipBill;
        }

        public void setWillComment(IconSwitcherDetail willComment) {
            this.willComment = willComment;
        }

        public void setWillDeliver(IconSwitcherDetail willDeliver) {
            this.willDeliver = willDeliver;
        }

        public void setWillPay(IconSwitcherDetail willPay) {
            this.willPay = willPay;
        }

        public void setWillReceived(IconSwitcherDetail willReceived) {
            this.willReceived = willReceived;
        }

        public void setYohoCoin(IconSwitcherDetail yohoCoin) {
            this.yohoCoin = yohoCoin;
        }
    }


    /**
     * Five slots per channel: category, guang, home, profile and shoppingCart. The same type
     * serves all four channel fields of IconSwitcherData, and like the other blocks it is inner
     * and tied to an IconSwitcher.
     */
    public class IconSwitcherChannel implements Serializable {

        private IconSwitcherDetail category;
        private IconSwitcherDetail guang;
        private IconSwitcherDetail home;
        private IconSwitcherDetail profile;
        private IconSwitcherDetail shoppingCart;

        public IconSwitcherDetail getCategory() {
            return category;
        }

        public IconSwitcherDetail getGuang() {
            return guang;
        }

        public IconSwitcherDetail getHome() {
            return home;
        }

        public IconSwitcherDetail getProfile() {
            return profile;
        }

        public IconSwitcherDetail getShoppingCart() {
            return shoppingCart;
        }

        public void setCategory(IconSwitcherDetail category) {
            this.category = category;
        }

        public void setGuang(IconSwitcherDetail guang) {
            this.guang = guang;
        }

        public void setHome(IconSwitcherDetail home) {
            this.home = home;
        }

        public void setProfile(IconSwitcherDetail profile) {
            this.profile = profile;
        }

        public void setShoppingCart(IconSwitcherDetail shoppingCart) {
            this.shoppingCart = shoppingCart;
        }
    }


    /**
     * Leaf of the tree; default_ico sits beside ico and nothing here chooses between them, so the
     * caller decides which to show and what to do when either is null.
     */
    public class IconSwitcherDetail implements Serializable {
        private String default_ico;
        private String ico;
        private String ico_name;

        /**
         * Returns null when default_ico was never set; there is no fallback to ico or the other
         * way round.
         */
        public String getDefault_ico() {
            return default_ico;
        }

        public String getIco() {
            return ico;
        }

        public String getIco_name() {
            return ico_name;
        }

        /**
         * Setters store values as given with no trimming or checks; an empty string is kept and
         * returned unchanged.
         */
        public void setDefault_ico(String default_ico) {
            this.default_ico = default_ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public void setIco_name(String ico_name) {
            this.ico_name = ico_name;
        }
    }
}
