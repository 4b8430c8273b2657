/*
 * Models icon configuration as a tree reached through getData(). At the top is an IconData holding
 * a zip string, four TabIcons sections (boys, girls, kids, lifestyle) and one MenuIcons section
 * named all. Each TabIcons has five IconItem slots and MenuIcons has twenty-three, and each
 * IconItem holds three strings: ico, ico_name and default_ico. No method computes anything; every
 * getter returns its field unchanged. A missing section or item therefore shows up as null, and
 * callers must check each level before reading the next.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import unnamed.ApiResult;

/**
 * 图标配置(首页,我的)
 */
public class IconConfigResponse extends ApiResult implements Serializable {
    /**
     * Root of the tree. While it is null, none of the icon sections can be reached.
     */
    private IconData data;

    public IconData getData() {
        return data;
    }

    public void setData(IconData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, like TabIcons, MenuIcons and IconItem below. Each instance needs
     * an enclosing IconConfigResponse to be created and keeps a reference to it. Java
     * serialization of any nested object therefore also writes that enclosing response.
     */
    public class IconData implements Serializable {
        /**
         * A plain string beside the sections; no method here reads it or relates it to any
         * IconItem.
         */
        private String zip;
        /**
         * The four audience sections share one type, so each offers the same five slots. A section
         * left unset is null while the others can still be present.
         */
        private TabIcons boys;
        private TabIcons girls;
        private TabIcons kids;
        private TabIcons lifestyle;
        /**
         * Unlike the four TabIcons sections, this single MenuIcons section has no per-audience
         * copy.
         */
        private MenuIcons all;

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public MenuIcons getAll() {
            return all;
        }
        public void setAll(MenuIcons all) {
            this.all = all;
        }
        public TabIcons getBoys() {
            return boys;
        }

        public void setBoys(TabIcons boys) {
            this.boys = boys;
        }

        public TabIcons getGirls() {
            return girls;
        }

        public void setGirls(TabIcons girls) {
            this.girls = girls;
        }

        public TabIcons getKids() {
            return kids;
        }

        public void setKids(TabIcons kids) {
            this.kids = kids;
        }

        public TabIcons getLifestyle() {
            return lifestyle;
        }

        public void setLifestyle(TabIcons lifestyle) {
            this.lifestyle = lifestyle;
        }
    }

    /**
     * Five slots per section: shoppingCart, home, category, guang and profile. Each slot is an
     * IconItem reference that stays null until its setter is called, and the setters accept null
     * as well.
     */
    public class TabIcons implements Serializable {
        private IconItem shoppingCart; // 购物车
        private IconItem home; // icon首页
        private IconItem category;
        private IconItem guang;
        private IconItem profile; // icon个人中心
        public IconItem getShoppingCart() {
            return shoppingCart;
        }

        public void setShoppingCart(IconItem shoppingCart) {
            this.shoppingCart = shoppingCart;
        }

        public IconItem getHome() {
            return home;
        }

        public void setHome(IconItem home) {
            this.home = home;
        }

        public IconItem getCategory() {
            return category;
        }

        public void setCategory(IconItem category) {
            this.category = category;
        }

        public IconItem getGuang() {
            return guang;
        }

        public void setGuang(IconItem guang) {
            this.guang = guang;
        }

        public IconItem getProfile() {
            return profile;
        }

        public void setProfile(IconItem profile) {
            this.profile = profile;
        }
    }

    /**
     * Twenty-three IconItem slots, each with its own getter and setter and no logic. The accessors
     * are not in field order, so look them up by name rather than position when adding or removing
     * one.
     */
    public class MenuIcons implements Serializable {
        private IconItem setting; // icon设置
        private IconItem message; // icon消息
        private IconItem address; // icon收货地址
        private IconItem myguang; // icon我的晒单
        private IconItem yohoCoin;// yoho币
        private IconItem redPackets; // icon红包
        private IconItem coupon; // icon优惠券
        private IconItem vipBill; // icon会员账单
        private IconItem suggestion; // icon意见反馈
        private IconItem helpCenter; // icon帮助中心
        private IconItem instalment;// 账单分期
        private IconItem invite; // icon邀请好友
        private IconItem online; // icon在线客服
        private IconItem myList; // icon我的收藏
        private IconItem willPay; // icon待付款
        private IconItem willDeliver;
        private IconItem willReceived;
        private IconItem willComment; // icon待评论
        private IconItem reback; // icon退货
        /**
         * A slot separate from suggestion; no method here links the two.
         */
        private IconItem feedback;
        private IconItem myLimitCode;//我的预约码

        /**
         * The two logo slots sit in the menu section and use the same IconItem shape as the menu
         * entries.
         */
        private IconItem logoEn;
        private IconItem logoCh;

        public IconItem getSuggestion() {
            return suggestion;
        }
        public void setSuggestion(IconItem suggestion) {
            this.suggestion = suggestion;
        }
        public IconItem getHelpCenter() {
            return helpCenter;
        }
        public void setHelpCenter(IconItem helpCenter) {
            this.helpCenter = helpCenter;
        }

        public IconItem getInstalment() {
            return instalment;
        }

        public void setInstalment(IconItem instalment) {
            this.instalment = instalment;
        }

        public IconItem getMyLimitCode() {
            return myLimitCode;
        }

        public void setMyLimitCode(IconItem myLimitCode) {
            this.myLimitCode = myLimitCode;
        }

        public IconItem getSetting() {
            return setting;
        }

        public void setSetting(IconItem setting) {
            this.setting = setting;
        }

        public IconItem getMessage() {
            return message;
        }

        public void setMessage(IconItem message) {
            this.message = message;
        }

        public IconItem getAddress() {
            return address;
        }

        public void setAddress(IconItem address) {
            this.address = address;
        }

        public IconItem getMyguang() {
            return myguang;
        }

        public void setMyguang(IconItem myguang) {
            this.myguang = myguang;
        }

        public IconItem getYohoCoin() {
            return yohoCoin;
        }

        public void setYohoCoin(IconItem yohoCoin) {
            this.yohoCoin = yohoCoin;
        }

        public IconItem getRedPackets() {
            return redPackets;
        }

        public void setRedPackets(IconItem redPackets) {
            this.redPackets = redPackets;
        }

        public IconItem getCoupon() {
            return coupon;
        }

        public void setCoupon(IconItem coupon) {
            this.coupon = coupon;
        }

        public IconItem getFeedback() {
            return feedback;
        }

        public void setFeedback(IconItem feedback) {
            this.feedback = feedback;
        }

        public IconItem getInvite() {
            return invite;
        }

        public void setInvite(IconItem invite) {
            this.invite = invite;
        }

        public IconItem getOnline() {
            return online;
        }

        public void setOnline(IconItem online) {
            this.online = online;
        }

        public IconItem getWillDeliver() {
            return willDeliver;
        }

        public void setWillDeliver(IconItem willDeliver) {
            this.willDeliver = willDeliver;
        }

        public IconItem getWillPay() {
            return willPay;
        }

        public void setWillPay(IconItem willPay) {
            this.willPay = willPay;
        }

        public IconItem getWillComment() {
            return willComment;
        }

        public void setWillComment(IconItem willComment) {
            this.willComment = willComment;
        }

        public IconItem getWillReceived() {
            return willReceived;
        }

        public void setWillReceived(IconItem willReceived) {
            this.willReceived = willReceived;
        }

        public IconItem getReback() {
            return reback;
        }

        public void setReback(IconItem reback) {
            this.reback = reback;
        }

        public IconItem getMyList() {
            return myList;
        }

        public void setMyList(IconItem myList) {
            this.myList = myList;
        }

        public IconItem getVipBill() {
            return vipBill;
        }

        public void setVipBill(IconItem vipBill) {
            this.vipBill = vipBill;
        }

        public IconItem getLogoEn() {
            return logoEn;
        }

        public void setLogoEn(IconItem logoEn) {
            this.logoEn = logoEn;
        }

        public IconItem getLogoCh() {
            return logoCh;
        }

        public void setLogoCh(IconItem logoCh) {
            this.logoCh = logoCh;
        }
    }

    /**
     * Leaf of the tree: three strings per icon, each null until set.
     */
    public class IconItem implements Serializable {
        private String ico;
        private String ico_name;
        /**
         * Kept independently of ico. getIco never falls back to this value when ico is null or
         * empty, so any fallback has to be done by the caller.
         */
        private String default_ico;

        public String getDefault_ico() {
            return default_ico;
        }

        public void setDefault_ico(String default_ico) {
            this.default_ico = default_ico;
        }

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getIco_name() {
            return ico_name;
        }

        public void setIco_name(String ico_name) {
            this.ico_name = ico_name;
        }
    }
}
