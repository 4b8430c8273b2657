/*
 * Groups fixed key names and codes into nested interfaces, one per screen or feature, so callers
 * write ParamKeyName.IParamHome.KW and the like. Interface fields are implicitly public static
 * final, so every member here is a compile-time constant. In most interfaces each value is the
 * same text as its own name and serves as a key. StaticParameter and IParamsCommunityPosClicked
 * hold short codes as values instead, and IPerformance mixes lowercase keys with three int status
 * codes.
 */
package com.prirator.app.community.analytics;

/**
 * The outer class declares no fields or methods of its own; it only namespaces the nested
 * interfaces.
 */
public class ParamKeyName {
	public interface IParamHome {
		/**
		 * The same key text also appears in IParamOther, so either reference yields an identical
		 * string.
		 */
		String I_INDEX="I_INDEX";
		String F_URL="F_URL";
		String F_ID="F_ID";
		String KW="KW";
		String F_INDEX="F_INDEX";
		String F_NAME="F_NAME";
	}
	public interface IParamShop {
		String PL_ID="PL_ID";
		String SHOP_ID="SHOP_ID";
		String BR_INX="BR_INX";
		String PL_SUB_ID="PL_SUB_ID";
	}
	public interface IParamRestricted {
		String LP_ID="LP_ID";
		/**
		 * CAT_NUM recurs in IParamMainCategory and IParamStroll with the same value, so the three
		 * constants are interchangeable as strings.
		 */
		String CAT_NUM="CAT_NUM";
		String ALERT="ALERT";
	}
	public interface IParamOther {
		String I_INDEX="I_INDEX";
		String ACTION_ID="ACTION_ID";
		String TYPE_ID="TYPE_ID";
		String REC_ID="REC_ID";
		String BR_NUM="BR_NUM";
		String APP_TYP="APP_TYP";
		String REC_POSE="REC_POSE";
		String PRD_ID="PRD_ID";
		String ACY_ID="ACY_ID";
		String ENT_ID="ENT_ID";
		String ENT_TYP="ENT_TYP";
		String PRD_NUM="PRD_NUM";
		String BK="BK";
		String SORT_TYPE="SORT_TYPE";
		String PRD_LIST="PRD_LIST";
	}
	public interface IParamMainCategory {
		String NAV_CAT_ID="NAV_CAT_ID";
		String CAT_NUM="CAT_NUM";
		String GDER="GDER";
	}
	public interface IParamShoppingCart {
		String PRD_ARR="PRD_ARR";
		String ORDER_AMOUNT="ORDER_AMOUNT";
		String ORD_NUM="ORD_NUM";
		String PAY_TYPE="PAY_TYPE";// ZFB 支付宝,WXP 微信支付,YE 余额,KJ 快捷,YL 云联
		String IS_BATCH="IS_BATCH";
		String PAY_RES="PAY_RES";//支付结果
	}
	//发现专题
	public interface IParamStroll {
        /*ART_URL 				 专题跳转URL */
		String  ART_URL			 ="ART_URL";
		/* 文章自增ID */
		String  ENT_ID			 ="ENT_ID";
		/* 品牌ID */
		String  BR_ID			 ="BR_ID";
		/* 品类ID */
		String  CAT_NUM			 ="CAT_NUM";
		/* 品类名称 */
		String  CAT_NAM			 ="CAT_NAM";
		/* 点击进入导购 */
		String  TOURL			 ="TOURL";
		/* 专题行数 */
		String  TAB_NUM			 ="TAB_NUM";
		/* 专题列名 */
		String  TAB_NAME		 ="TAB_NAME";
		/* 商品ID */
		String  PRD_ID			 ="PRD_ID";
		/* 动作 1查看明细 2分享 3体验照 */
		String  STATE			 ="STATE";
		/* 点击分享的目标地址：微信好友、微信朋友圈、QQ好友、QZone、微博好友、二维码、其它方式 */
		String  SHARE_NUM		 ="SHARE_NUM";
		//Banner编号
		String  BAN_NUM			 ="BAN_NUM";
		//活动日期
		String  P_DATE			 ="P_DATE";
		//数据来源编号
		String  P_UID			 ="P_UID";
	}
	/**
	 * PRD_ID, BR_ID, SHARE_NUM and TOURL match the same-named keys in IParamStroll character for
	 * character.
	 */
	public interface IParamProduct {
		 //商品列表->相关商品
		String NAV_NUM="NAV_NUM";
		//商品列表->商品ID
		String PRD_ID="PRD_ID";
		//商品列表->品牌ID
		String BR_ID="BR_ID";
		//商品列表->分享好友数目
		String SHARE_NUM="SHARE_NUM";
		//商品列表->喜欢状态0未喜欢1喜欢
		String FAVTYPE="FAVTYPE";
		//商品列表->(1)添加到购物车 (2)立即购买
		String TYPE="TYPE";
		//商品列表->源商品ID
		String REC_ID="REC_ID";
		//商品列表->SKC
		String PRD_SKC="PRD_SKC";
		//商品列表->SKU
		String PRD_SKU="PRD_SKU";
		//商品列表->SKN
		String PRD_SKN="PRD_SKN";
		//尺码ID
		String SIZE_ID="SIZE_ID";
		String TOURL="TOURL";
		String TOTAL="TOTAL";
		String STORAGE_LEFT="STORAGE_LEFT";
	}
	/**
	 * P_DATE and P_UID repeat the values of the matching IParamStroll keys.
	 */
	public interface IParamShare {
		String P_DATE="P_DATE";
		String P_UID="P_UID";
		String FROM="FROM";
	}
	/**
	 * Values here are codes, not key names: the numeric strings run from "1" for the detail view
	 * through "7" for the QR code share, and the rest are two-letter lowercase codes.
	 */
	public interface StaticParameter {
		String SHOW="1";//查看详情
		String WX="2";//微信好友
		String WXFRIEND="3";//微信朋友圈
		String SINA="4";//微博好友
		String QQ="5";//QQ好友
		String QQZONE="6";//QQZone
		String GL="gl";//攻略
		String PT="pt";//达人
		String MS="ms";
		String BH="bh";
		String GD="gd";
		String LP="lp";
		String SH="sh";
		String H5="h5";//H5页面
		String QRCODE="7";//分享二维码
	}
	/**
	 * STATUS_SUCCESS, STATUS_ERROR and STATUS_CANCEL are ints (1, -1, 0), while CANCEL is the
	 * separate string "cancel".
	 */
	public interface IPerformance {
	        //友盟app性能监控对应的事件action
            String EVT= "evt";
	        //性能监控开始Action
		    String BEGIN= "begin";
	        //性能监控结束Action
		    String END= "end";
	        //性能监控出错Action
		    String ERROR= "error";
	        //性能监控结束状态key
		    String STATUS= "status";
	        //性能监控时间戳
		    String TS= "ts";
	        //性能监控业务TAG
		    String TAG= "tag";
	        //性能监控SessionId
		    String EID= "eid";
	        //性能监控业务Key
		    String KEY= "key";
	        //性能监控URL
		    String URL= "url";
	        //性能监控取消状态
		    String CANCEL= "cancel";
	        //性能监控Cts
		    String CTS= "cts";
	        //性能监控错误信息
		    String INFO= "info";
	        //性能监控成功状态
		    int STATUS_SUCCESS= 1;
	        //性能监控失败状态
		    int STATUS_ERROR= -1;
	        //性能监控取消状态
		    int STATUS_CANCEL= 0;
		
	}
	/**
	 * Each value equals its constant's name.
	 */
	public interface ILogin{
		//yoho登录
		String YOHO_LOGIN="YOHO_LOGIN";
		//QQ登录
		String QQ_LOGIN="QQ_LOGIN";
		//微信登录
		String WX_LOGIN="WX_LOGIN";
		//新浪登录
		String SINA_LOGIN="SINA_LOGIN";
		//支付宝登录
		String ALIPAY_LOGIN="ALIPAY_LOGIN";
	}

	public interface IOther{
		//推送消息
		String PUSH_MESSAGE="PUSH_MESSAGE";
	}

    /**
     * COMMENT_ID and CMT_ID are distinct keys with different text, and BAN_NUM has the same value
     * as the IParamStroll key.
     */
    public interface IParamsCommunity{
        String POS_ID="POS_ID";
        String CHN_ID="CHN_ID";
        String CHN_NAME="CHN_NAME";
        String POST_ID="POST_ID";
        String POSTER_ID="POSTER_ID";

        String POST_TIME="POST_TIME";

        String COMMENT_ID="COMMENT_ID";
        String IMAGE_URL="IMAGE_URL";

        String ACTION_URL ="ACTION_URL";
        String PARAM = "PARAM";
        String SECTION_ID = "SECTION_ID";
        String SECTION_NM = "SECTION_NM";
        String FLR_INDEX = "FLR_INDEX";
        String BAN_NUM = "BAN_NUM";
        String FRMLIST = "FRMLIST";
        String ADLIST = "ADLIST";
        String SECTION_INDEX = "SECTION_INDEX";
        String CMT_ID = "CMT_ID";
    }

    /**
     * Values overlap pairwise: POST and FORUM_DETAIL are both "1", POSTER and FORUM_PIC both "2",
     * FORUM_UPDATE and FORUM_TAG both "3", so the value alone does not tell which constant
     * produced it.
     */
    public interface IParamsCommunityPosClicked{
        String POST="1";
        String POSTER ="2";
        String FORUM_UPDATE="3";
        String COMMENT_ICON = "4";
        String PRAISE_ICON = "5";

        String FORUM_DETAIL="1";
        String FORUM_PIC="2";
        String FORUM_TAG="3";
    }
}
