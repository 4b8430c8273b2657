/*
 * Maps a progress scale to a drawable resource ID from one of four thirteen-frame sequences. The
 * static block fills a table once at class load, with one row per sequence. getImgResIdByScale
 * then picks the row by type and the column by scale, in steps of 0.2.
 */
package cn.cyretix.util;

import com.prirator.R;


public class LoadingImgUtil {
  /**
   * The row is the sequence type, 0 to 3, and the column is the frame, 0 to 12; being private, it
   * is written only in the static block.
   */
  private static int[][] loadingImg;
  static {
    // The size must match the indexing in getImgResIdByScale: four rows for types 0 to 3, and
    // thirteen columns because the highest column read there is 12. Each row is filled in frame
    // order, so column order is animation order.
    loadingImg = new int[4][13];
    loadingImg[0][0] = R.drawable.icon_loaing_frame_1;
    loadingImg[0][1] = R.drawable.icon_loaing_frame_2;
    loadingImg[0][2] = R.drawable.icon_loaing_frame_3;
    loadingImg[0][3] = R.drawable.icon_loaing_frame_4;
    loadingImg[0][4] = R.drawable.icon_loaing_frame_5;
    loadingImg[0][5] = R.drawable.icon_loaing_frame_6;
    loadingImg[0][6] = R.drawable.icon_loaing_frame_7;
    loadingImg[0][7] = R.drawable.icon_loaing_frame_8;
    loadingImg[0][8] = R.drawable.icon_loaing_frame_9;
    loadingImg[0][9] = R.drawable.icon_loaing_frame_10;
    loadingImg[0][10] = R.drawable.icon_loaing_frame_11;
    loadingImg[0][11] = R.drawable.icon_loaing_frame_12;
    loadingImg[0][12] = R.drawable.icon_loaing_frame_13;
    loadingImg[1][0] = R.drawable.icon_loading_frame_girl_1;
    loadingImg[1][1] = R.drawable.icon_loading_frame_girl_2;
    loadingImg[1][2] = R.drawable.icon_loading_frame_girl_3;
    loadingImg[1][3] = R.drawable.icon_loading_frame_girl_4;
    loadingImg[1][4] = R.drawable.icon_loading_frame_girl_5;
    loadingImg[1][5] = R.drawable.icon_loading_frame_girl_6;
    loadingImg[1][6] = R.drawable.icon_loading_frame_girl_7;
    loadingImg[1][7] = R.drawable.icon_loading_frame_girl_8;
    loadingImg[1][8] = R.drawable.icon_loading_frame_girl_9;
    loadingImg[1][9] = R.drawable.icon_loading_frame_girl_10;
    loadingImg[1][10] = R.drawable.icon_loading_frame_girl_11;
    loadingImg[1][11] = R.drawable.icon_loading_frame_girl_12;
    loadingImg[1][12] = R.drawable.icon_loading_frame_girl_13;
    loadingImg[2][0] = R.drawable.refresh_kid_000;
    loadingImg[2][1] = R.drawable.refresh_kid_001;
    loadingImg[2][2] = R.drawable.refresh_kid_002;
    loadingImg[2][3] = R.drawable.refresh_kid_003;
    loadingImg[2][4] = R.drawable.refresh_kid_004;
    loadingImg[2][5] = R.drawable.refresh_kid_005;
    loadingImg[2][6] = R.drawable.refresh_kid_006;
    loadingImg[2][7] = R.drawable.refresh_kid_007;
    loadingImg[2][8] = R.drawable.refresh_kid_008;
    loadingImg[2][9] = R.drawable.refresh_kid_009;
    loadingImg[2][10] = R.drawable.refresh_kid_010;
    loadingImg[2][11] = R.drawable.refresh_kid_011;
    loadingImg[2][12] = R.drawable.refresh_kid_012;
    loadingImg[3][0] = R.drawable.refresh_000;
    loadingImg[3][1] = R.drawable.refresh_001;
    loadingImg[3][2] = R.drawable.refresh_002;
    loadingImg[3][3] = R.drawable.refresh_003;
    loadingImg[3][4] = R.drawable.refresh_004;
    loadingImg[3][5] = R.drawable.refresh_005;
    loadingImg[3][6] = R.drawable.refresh_006;
    loadingImg[3][7] = R.drawable.refresh_007;
    loadingImg[3][8] = R.drawable.refresh_008;
    loadingImg[3][9] = R.drawable.refresh_009;
    loadingImg[3][10] = R.drawable.refresh_010;
    loadingImg[3][11] = R.drawable.refresh_011;
    loadingImg[3][12] = R.drawable.refresh_012;
  }

  /**
   * Each 0.2-wide band moves one frame. For example, scale 0.5 fails scale < 0.4 and passes scale
   * < 0.6, giving column 2. Scale 1.0 fails < 1.0 and passes < 1.2, giving column 5. Any scale
   * below 0.2, negatives included, gives column 0, and 2.4 or above gives column 12. NaN fails
   * every comparison, so it also falls through to column 12. A type outside 0 to 3 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static int getImgResIdByScale(int type, float scale) {
    return scale < 0.2 ? loadingImg[type][0] : scale < 0.4 ? loadingImg[type][1]
        : scale < 0.6 ? loadingImg[type][2] : scale < 0.8 ? loadingImg[type][3]
            : scale < 1.0 ? loadingImg[type][4] : scale < 1.2 ? loadingImg[type][5]
                : scale < 1.4 ? loadingImg[type][6] : scale < 1.6 ? loadingImg[type][7]
                    : scale < 1.8 ? loadingImg[type][8] : scale < 2.0 ? loadingImg[type][9]
                        : scale < 2.2 ? loadingImg[type][10] : scale < 2.4 ? loadingImg[type][11]
                            : loadingImg[type][12];
  }

}
