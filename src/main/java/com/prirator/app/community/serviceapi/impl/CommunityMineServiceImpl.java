/*
 * Implements the signed-in user's own community calls. Each method fills a fresh parameter map
 * with a method name and the personal page tag, then sends it through NetHelper. List and profile
 * reads go by GET, profile edits by POST, and the two head calls by file upload. The reply text is
 * parsed with JsonUtils into a per-call model: AnswerInfo, PostList, UserInfo, UserHeadInfo, BgPic
 * or RrtMsg. Where a uid is needed and not passed in, it comes from ConfigManager.getSsoid().
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.AnswerInfo;
import com.prirator.app.community.model.BgPic;
import com.prirator.app.community.model.UserHeadInfo;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.serviceapi.definition.ICommunityMineService;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;
import com.prirator.app.community.util.UploadFile;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的社区相关接口
 */

public class CommunityMineServiceImpl implements ICommunityMineService {

    @Override
    public RrtMsg getMyAnswers(String lastedTime, int limit) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getMyCommentList");
        mapParams.put("lastedTime", lastedTime);
        // The int limit becomes a string by concatenation, so 20 is sent as "20".
        mapParams.put("limit", limit + "");
        mapParams.put("fromPage", "aFP_CmtPersonal");
        String s = NetHelper.get("获取社区个人主页我的回复列表", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, AnswerInfo.class);
    }

    @Override
    public RrtMsg getMyFavorites(String lastedTime, int limit) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getMyPraisePostList");
        mapParams.put("lastedTime", lastedTime);
        mapParams.put("limit", limit + "");
        mapParams.put("fromPage", "aFP_CmtPersonal");
        String html = NetHelper.get("获取社区个人主页我赞过的列表", mapParams, true);
        // Changes an empty data array into an empty "data":{} object before parsing, so the parser never
        // sees an empty list in that field; any other data value is left untouched.
        html = html.replace("\"data\":[]", "\"data\":{}");
        return JsonUtils.toObjectHasListParams(html, PostList.class);
    }

    /**
     * Same request shape as getMyAnswers, but it uses the getMyPostList method and parses into
     * PostList. PersonalHomeServiceImpl uses the same method name with an explicit uid and
     * loginUid.
     */
    @Override
    public RrtMsg getMyPosts(String lastedTime, int limit) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getMyPostList");
        mapParams.put("lastedTime", lastedTime);
        mapParams.put("limit", limit + "");
        mapParams.put("fromPage", "aFP_CmtPersonal");
        String s = NetHelper.get("获取社区个人主页我的帖子列表", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, PostList.class);
    }

    /**
     * Sends no uid, unlike PersonalHomeServiceImpl.getUserInfo, which passes one; the reply is
     * parsed into UserInfo.
     */
    @Override
    public RrtMsg getUserInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getUserInfo");
        mapParams.put("fromPage", "aFP_CmtPersonal");
        String s = NetHelper.get("获取社区个人主页用户信息数据", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, UserInfo.class);
    }

    /**
     * Uploads the file at filePath together with the form parameters. uid is taken from
     * ConfigManager.getSsoid() rather than from an argument, and the reply is parsed into
     * UserHeadInfo.
     */
    @Override
    public RrtMsg modifyHead(String filePath) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.modifyHead");
        mapParams.put("bucket", "yhb-head");
        String sSOID = ConfigManager.getSsoid();
        mapParams.put("uid", sSOID);
        mapParams.put("fromPage", "aFP_CmtPersonal");
        UploadFile uploadFileInfo = new UploadFile(
                filePath);
        // setParams must run before the upload, because the UploadFile is the only object handed
        // to NetHelper.uploadFile, so any parameter not attached here is not sent.
        uploadFileInfo.setParams(mapParams);
        String s = NetHelper.uploadFile("上传头像图片 --", uploadFileInfo);
        return JsonUtils.toObjectHasListParams(s, UserHeadInfo.class);
    }

    /**
     * bgPic is sent as a plain string parameter, not as a file. The request POSTs to BASE_HOST
     * explicitly, uid comes from ConfigManager.getSsoid(), and the reply is parsed into BgPic.
     */
    @Override
    public RrtMsg modifyUserBg(String bgPic) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.modifyBgPic");
        String sSOID = ConfigManager.getSsoid();
        mapParams.put("uid", sSOID);
        mapParams.put("bgPic", bgPic);
        mapParams.put("fromPage", "aFP_CmtPersonal");
        String s = NetHelper.post("修改背景图片", IYohoCommunityConst.IRequestConst.BASE_HOST, mapParams, true);
        return JsonUtils.toObjectHasListParams(s, BgPic.class);
    }

    /**
     * Shares the updateUserInfo method with setUserInfo but sends headIco and the caller's uid
     * instead of nickName and signature.
     */
    @Override
    public RrtMsg setHeadIcon(String headIco, String uid) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.updateUserInfo");
        mapParams.put("uid", uid);
        mapParams.put("headIco", headIco);
        mapParams.put("fromPage", "aFP_CmtPersonal");
        String s = NetHelper.post("修改头像", IYohoCommunityConst.IRequestConst.BASE_HOST, mapParams, true);
        return JsonUtils.toObjectHasListParams(s, RrtMsg.class);
    }

    /**
     * Sends no uid and uses the NetHelper.post overload without a host argument.
     */
    @Override
    public RrtMsg setUserInfo(String nickName, String signature) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.updateUserInfo");
        mapParams.put("nickName", nickName);
        mapParams.put("signature", signature);
        mapParams.put("fromPage", "aFP_CmtPersonal");
        String s = NetHelper.post("设置个人信息", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, RrtMsg.class);
    }

    /**
     * Differs from modifyHead in four ways. It calls the passport modifyHead method with mode 2
     * and a 128x128 thumb_info, it sends no uid, it goes through NetHelper.upload rather than
     * uploadFile, and it parses the reply into RrtMsg.
     */
    @Override
    public RrtMsg uploadHeadIcon(String filePath) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.passport.modifyHead");
        mapParams.put("mode", "2");
        mapParams.put("bucket", "yhb-head");
        mapParams.put("thumb_info", "128x128");
        // gender is sent as a present but empty value rather than being left out of the map.
        mapParams.put("gender", "");
        mapParams.put("fromPage", "aFP_CmtPersonal");
        UploadFile uploadFileInfo = new UploadFile(
                filePath);
        uploadFileInfo.setParams(mapParams);
        String s = NetHelper.upload("上传头像图片 --", uploadFileInfo);
        return JsonUtils.toObjectHasListParams(s, RrtMsg.class);
    }
}
