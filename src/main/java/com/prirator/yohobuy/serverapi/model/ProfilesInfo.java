/*
 * Holds a user profile response: the inherited RrtMsg part plus a Profile under data, which may in
 * turn point to a VipInfo. The nested types only store values, with one getter and setter per
 * field and no checks or conversion, so any field left unset reads back as null, or 0 for the
 * numeric ones. Profile and VipInfo are non-static inner classes, so each instance keeps a
 * reference to an enclosing ProfilesInfo and must be created through one.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class ProfilesInfo extends RrtMsg {

    /**
     * Fixes the serialization stream version; changing it makes previously serialized ProfilesInfo
     * objects fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -550268055224104360L;
    /**
     * Sole payload; it is null until setData runs, so readers must check it before reaching into
     * Profile or VipInfo.
     */
    private Profile data;

    public Profile getData() {
        return data;
    }

    public void setData(Profile data) {
        this.data = data;
    }

    /**
     * Serializing a Profile also writes the enclosing ProfilesInfo, because a non-static inner
     * class keeps a hidden reference to its outer instance.
     */
    public class Profile implements Serializable {
        private String nickname;
        /**
         * Third-party accounts come as nickname and bind pairs; the bind values stay strings and
         * nothing here interprets or converts them.
         */
        private String alipay_nickname;
        private String alipay_bind;
        private String profile_name;
        private String wechat_nickname;
        private String wechat_bind;
        /**
         * Stored as an int, so a missing value reads as 0 and cannot be told apart from a real
         * zero.
         */
        private int yoho_currency;
        private String username;
        private String sina_nickname;
        private String sina_bind;
        private String qq_nickname;
        private String qq_bind;
        private String mobile;

        /**
         * Stored and returned as given; this class neither checks nor refreshes the token.
         */
        private String token;
        private String head_ico;

        /**
         * A long that defaults to 0 when unset, unlike the String identifiers around it, which
         * default to null.
         */
        private long uid;
        private String email;
        /**
         * Birthday, height and weight stay raw strings; no date or number parsing happens here, so
         * callers parse them and handle bad input themselves.
         */
        private String birthday;

        private String height;
        private String weight;
        private String gender;
        private String profile;
        private String bind_gate;
        /**
         * Null unless set, so check it before calling any VipInfo getter.
         */
        private VipInfo vip_info;

        /**
         * Each accessor below reads or writes exactly one field directly, with no copy, default or
         * validation.
         */
        public String getNickname() {
            return nickname;
        }

        public String getAlipay_bind() {
            return alipay_bind;
        }

        public String getProfile_name() {
            return profile_name;
        }

        public String getAlipay_nickname() {
            return alipay_nickname;
        }

        public String getWechat_nickname() {
            return wechat_nickname;
        }

        public String getWechat_bind() {
            return wechat_bind;
        }

        public int getYoho_currency() {
            return yoho_currency;
        }

        public String getUsername() {
            return username;
        }


        public String getSina_nickname() {
            return sina_nickname;
        }

        public String getSina_bind() {
            return sina_bind;
        }


        public String getQq_nickname() {
            return qq_nickname;
        }

        public String getQq_bind() {
            return qq_bind;
        }

        public String getToken() {
            return token;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getGender() {
            return gender;
        }

        public String getProfile() {
            return profile;
        }

        public String getBind_gate() {
            return bind_gate;
        }

        public long getUid() {
            return uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }


        public void setAlipay_bind(String alipay_bind) {
            this.alipay_bind = alipay_bind;
        }

        public void setProfile_name(String profile_name) {
            this.profile_name = profile_name;
        }

        public void setAlipay_nickname(String alipay_nickname) {
            this.alipay_nickname = alipay_nickname;
        }

        public void setWechat_nickname(String wechat_nickname) {
            this.wechat_nickname = wechat_nickname;
        }

        public void setWechat_bind(String wechat_bind) {
            this.wechat_bind = wechat_bind;
        }

        public void setYoho_currency(int yoho_currency) {
            this.yoho_currency = yoho_currency;
        }

        public void setUsername(String username) {
            this.username = username;
        }


        public void setSina_nickname(String sina_nickname) {
            this.sina_nickname = sina_nickname;
        }

        public void setSina_bind(String sina_bind) {
            this.sina_bind = sina_bind;
        }


        public void setQq_nickname(String qq_nickname) {
            this.qq_nickname = qq_nickname;
        }

        public void setQq_bind(String qq_bind) {
            this.qq_bind = qq_bind;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public void setBind_gate(String bind_gate) {
            this.bind_gate = bind_gate;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public VipInfo getVip_info() {
            return vip_info;
        }

        public void setVip_info(VipInfo vip_info) {
            this.vip_info = vip_info;
        }

    }

    /**
     * Declared in ProfilesInfo rather than in Profile, so creating one needs a ProfilesInfo
     * instance, not a Profile.
     */
    public class VipInfo implements Serializable {
        /**
         * Levels and the student flag are kept as strings; nothing here compares levels or turns
         * the flag into a boolean.
         */
        private String cur_level;
        private String is_student;
        private String next_level;
        private String title;
        /**
         * Kept as text; no cost is computed or parsed in this class.
         */
        private String upgrade_need_cost_str;


        public String getCur_level() {
            return cur_level;
        }

        public void setCur_level(String cur_level) {
            this.cur_level = cur_level;
        }

        public String getIs_student() {
            return is_student;
        }

        public void setIs_student(String is_student) {
            this.is_student = is_student;
        }

        public String getNext_level() {
            return next_level;
        }

        public void setNext_level(String next_level) {
            this.next_level = next_level;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpgrade_need_cost_str() {
            return upgrade_need_cost_str;
        }

        public void setUpgrade_need_cost_str(String upgrade_need_cost_str) {
            this.upgrade_need_cost_str = upgrade_need_cost_str;
        }

        @Override
        public String toString() {
            // Joins only the student flag and the current level, so "1" and "3" give "1===3"; an
            // unset field prints as "null".
            return is_student + "===" + cur_level;
        }
    }
}
