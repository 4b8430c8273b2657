package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Response of app.social.modifyBgPic (修改背景图片). The app reads only the envelope (code, message), so the data is not mapped.
 */
public class BgPic extends RrtMsg {
}
