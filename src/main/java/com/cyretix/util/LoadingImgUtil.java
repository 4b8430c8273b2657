/*
 * Maps a pull-to-refresh drag fraction to one drawable frame of a loading animation. A static
 * table holds four frame sequences of 13 resource ids each, indexed by type. getImgResIdByScale
 * picks the frame within the chosen sequence by slicing percent into bands 0.2 wide.
 */
package com.cyretix.util;

import com.prirator.R;


/**
 * <br>类描述:加载动画图片
 */
public class LoadingImgUtil {
    /**
     * 表示加载动画顺序图片资源
     */
    private static int[][] loadingImg = new int[][]{
        new int[]{ //0
            R.drawable.icon_loaing_frame_1,R.drawable.icon_loaing_frame_2,R.drawable.icon_loaing_frame_3,
            R.drawable.icon_loaing_frame_4,R.drawable.icon_loaing_frame_5,R.drawable.icon_loaing_frame_6,
            R.drawable.icon_loaing_frame_7,R.drawable.icon_loaing_frame_8,R.drawable.icon_loaing_frame_9,
            R.drawable.icon_loaing_frame_10,R.drawable.icon_loaing_frame_11,R.drawable.icon_loaing_frame_12,
            R.drawable.icon_loaing_frame_13},
            
        new int[]{ //1
            R.drawable.icon_loading_frame_girl_1,R.drawable.icon_loading_frame_girl_2,R.drawable.icon_loading_frame_girl_3,
            R.drawable.icon_loading_frame_girl_4,R.drawable.icon_loading_frame_girl_5,R.drawable.icon_loading_frame_girl_6,
            R.drawable.icon_loading_frame_girl_7,R.drawable.icon_loading_frame_girl_8,R.drawable.icon_loading_frame_girl_9,
            R.drawable.icon_loading_frame_girl_10,R.drawable.icon_loading_frame_girl_11,R.drawable.icon_loading_frame_girl_12,
            R.drawable.icon_loading_frame_girl_13},
            
        new int[]{ //2 refresh_kid
            R.drawable.refresh_kid_000,R.drawable.refresh_kid_001,R.drawable.refresh_kid_002,
            R.drawable.refresh_kid_003,R.drawable.refresh_kid_004,R.drawable.refresh_kid_005,
            R.drawable.refresh_kid_006,R.drawable.refresh_kid_007,R.drawable.refresh_kid_008,
            R.drawable.refresh_kid_009,R.drawable.refresh_kid_010,R.drawable.refresh_kid_011,
            R.drawable.refresh_kid_012},
            
        new int[]{ //3 refresh
            R.drawable.refresh_000,R.drawable.refresh_001,R.drawable.refresh_002,
            R.drawable.refresh_003,R.drawable.refresh_004,R.drawable.refresh_005,
            R.drawable.refresh_006,R.drawable.refresh_007,R.drawable.refresh_008,
            R.drawable.refresh_009,R.drawable.refresh_010,R.drawable.refresh_011,
            R.drawable.refresh_012}
    };
    
    /**
     * 获取图片资源
     * @param type 加载图片类别
     * @param percent 当前刷新下拉百分比
     */
    public static int getImgResIdByScale(int type,float percent){
        // Each band of 0.2 advances one frame. Any percent below 0.2, including negative values,
        // gives frame 0; for example 0.5 falls in [0.4, 0.6) and gives frame 2, and 1.1 gives
        // frame 5. Anything at or above 2.4 stays on frame 12, the last, as does NaN because every
        // comparison with it is false. type must be 0 to 3, or the array access throws
        // ArrayIndexOutOfBoundsException.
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
