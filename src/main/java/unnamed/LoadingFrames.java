/*
 * Maps a progress value to one of 13 drawable frames held in a fixed table. The static block fills
 * the 4 by 13 table once when the class loads, and frameForProgress picks the row by its gender
 * index and the column by progress in steps of 0.2.
 */
package unnamed;

import com.prirator.R;

public class LoadingFrames {
    // Rows: boy, girl, kid and default refresh frames, 13 frames each.
    private static int[][] frames = new int[4][13];

    static {
        // Column order in each row is the playing order, since frameForProgress returns higher
        // columns for higher progress.
        frames[0][0] = R.drawable.icon_loaing_frame_1;
        frames[0][1] = R.drawable.icon_loaing_frame_2;
        frames[0][2] = R.drawable.icon_loaing_frame_3;
        frames[0][3] = R.drawable.icon_loaing_frame_4;
        frames[0][4] = R.drawable.icon_loaing_frame_5;
        frames[0][5] = R.drawable.icon_loaing_frame_6;
        frames[0][6] = R.drawable.icon_loaing_frame_7;
        frames[0][7] = R.drawable.icon_loaing_frame_8;
        frames[0][8] = R.drawable.icon_loaing_frame_9;
        frames[0][9] = R.drawable.icon_loaing_frame_10;
        frames[0][10] = R.drawable.icon_loaing_frame_11;
        frames[0][11] = R.drawable.icon_loaing_frame_12;
        frames[0][12] = R.drawable.icon_loaing_frame_13;

        frames[1][0] = R.drawable.icon_loading_frame_girl_1;
        frames[1][1] = R.drawable.icon_loading_frame_girl_2;
        frames[1][2] = R.drawable.icon_loading_frame_girl_3;
        frames[1][3] = R.drawable.icon_loading_frame_girl_4;
        frames[1][4] = R.drawable.icon_loading_frame_girl_5;
        frames[1][5] = R.drawable.icon_loading_frame_girl_6;
        frames[1][6] = R.drawable.icon_loading_frame_girl_7;
        frames[1][7] = R.drawable.icon_loading_frame_girl_8;
        frames[1][8] = R.drawable.icon_loading_frame_girl_9;
        frames[1][9] = R.drawable.icon_loading_frame_girl_10;
        frames[1][10] = R.drawable.icon_loading_frame_girl_11;
        frames[1][11] = R.drawable.icon_loading_frame_girl_12;
        frames[1][12] = R.drawable.icon_loading_frame_girl_13;

        frames[2][0] = R.drawable.refresh_kid_000;
        frames[2][1] = R.drawable.refresh_kid_001;
        frames[2][2] = R.drawable.refresh_kid_002;
        frames[2][3] = R.drawable.refresh_kid_003;
        frames[2][4] = R.drawable.refresh_kid_004;
        frames[2][5] = R.drawable.refresh_kid_005;
        frames[2][6] = R.drawable.refresh_kid_006;
        frames[2][7] = R.drawable.refresh_kid_007;
        frames[2][8] = R.drawable.refresh_kid_008;
        frames[2][9] = R.drawable.refresh_kid_009;
        frames[2][10] = R.drawable.refresh_kid_010;
        frames[2][11] = R.drawable.refresh_kid_011;
        frames[2][12] = R.drawable.refresh_kid_012;

        frames[3][0] = R.drawable.refresh_000;
        frames[3][1] = R.drawable.refresh_001;
        frames[3][2] = R.drawable.refresh_002;
        frames[3][3] = R.drawable.refresh_003;
        frames[3][4] = R.drawable.refresh_004;
        frames[3][5] = R.drawable.refresh_005;
        frames[3][6] = R.drawable.refresh_006;
        frames[3][7] = R.drawable.refresh_007;
        frames[3][8] = R.drawable.refresh_008;
        frames[3][9] = R.drawable.refresh_009;
        frames[3][10] = R.drawable.refresh_010;
        frames[3][11] = R.drawable.refresh_011;
        frames[3][12] = R.drawable.refresh_012;
    }

    /**
     * Progress below 0.2 gives column 0, each further 0.2 moves one column on, and 2.4 or above
     * gives column 12; for example 1.05 fails every test up to 1 and passes 1.2, so it returns
     * column 5. Negative values give column 0, and NaN fails every comparison and gives column 12.
     * The float is widened to double for each comparison, and 0.2f widens to slightly more than
     * 0.2, so it lands in column 1. gender must be 0 to 3, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int frameForProgress(int gender, float progress) {
        return progress < 0.2
                ? frames[gender][0]
                : progress < 0.4
                ? frames[gender][1]
                : progress < 0.6
                ? frames[gender][2]
                : progress < 0.8
                ? frames[gender][3]
                : progress < 1
                ? frames[gender][4]
                : progress < 1.2
                ? frames[gender][5]
                : progress < 1.4
                ? frames[gender][6]
                : progress < 1.6
                ? frames[gender][7]
                : progress < 1.8
                ? frames[gender][8]
                : progress < 2
                ? frames[gender][9]
                : progress < 2.2
                ? frames[gender][10]
                : progress < 2.4
                ? frames[gender][11]
                : frames[gender][12];
    }
}
