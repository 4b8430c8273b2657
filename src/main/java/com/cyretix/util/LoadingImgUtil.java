package com.cyretix.util;

import unnamed.aoy;

/**
 * <br>类描述:加载动画图片
 */
public class LoadingImgUtil {
    /**
     * 表示加载动画顺序图片资源
     */
    private static int[][] loadingImg = new int[][]{
        new int[]{ //0
            aoy.icon_loaing_frame_1,aoy.icon_loaing_frame_2,aoy.icon_loaing_frame_3,
            aoy.icon_loaing_frame_4,aoy.icon_loaing_frame_5,aoy.icon_loaing_frame_6,
            aoy.icon_loaing_frame_7,aoy.icon_loaing_frame_8,aoy.icon_loaing_frame_9,
            aoy.icon_loaing_frame_10,aoy.icon_loaing_frame_11,aoy.icon_loaing_frame_12,
            aoy.icon_loaing_frame_13},
            
        new int[]{ //1
            aoy.icon_loading_frame_girl_1,aoy.icon_loading_frame_girl_2,aoy.icon_loading_frame_girl_3,
            aoy.icon_loading_frame_girl_4,aoy.icon_loading_frame_girl_5,aoy.icon_loading_frame_girl_6,
            aoy.icon_loading_frame_girl_7,aoy.icon_loading_frame_girl_8,aoy.icon_loading_frame_girl_9,
            aoy.icon_loading_frame_girl_10,aoy.icon_loading_frame_girl_11,aoy.icon_loading_frame_girl_12,
            aoy.icon_loading_frame_girl_13},
            
        new int[]{ //2 refresh_kid
            aoy.refresh_kid_000,aoy.refresh_kid_001,aoy.refresh_kid_002,
            aoy.refresh_kid_003,aoy.refresh_kid_004,aoy.refresh_kid_005,
            aoy.refresh_kid_006,aoy.refresh_kid_007,aoy.refresh_kid_008,
            aoy.refresh_kid_009,aoy.refresh_kid_010,aoy.refresh_kid_011,
            aoy.refresh_kid_012},
            
        new int[]{ //3 refresh
            aoy.refresh_000,aoy.refresh_001,aoy.refresh_002,
            aoy.refresh_003,aoy.refresh_004,aoy.refresh_005,
            aoy.refresh_006,aoy.refresh_007,aoy.refresh_008,
            aoy.refresh_009,aoy.refresh_010,aoy.refresh_011,
            aoy.refresh_012}
    };
    
    /**
     * 获取图片资源
     * @param type 加载图片类别
     * @param percent 当前刷新下拉百分比
     */
    public static int getImgResIdByScale(int type,float percent){
        return percent<0.2?loadingImg[type][0]:
            (percent<0.4?loadingImg[type][1]:
                (percent<0.6?loadingImg[type][2]:
                    (percent<0.8?loadingImg[type][3]:
                        (percent<1?loadingImg[type][4]:
                            (percent<1.2?loadingImg[type][5]:
                                (percent<1.4?loadingImg[type][6]:
                                    (percent<1.6?loadingImg[type][7]:
                                        (percent<1.8?loadingImg[type][8]:
                                            (percent<2?loadingImg[type][9]:
                                                (percent<2.2?loadingImg[type][10]:
                                                    (percent<2.4?loadingImg[type][11]:loadingImg[type][12]
                                                )))))))))));
    }
}
