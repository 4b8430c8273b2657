/*
 * Star-rating names indexed by star count 1 to 5, plus a shared mutable currentStar.
 */
package unnamed;

public final class StarLevels {

    public static final String[] starNames = {"", "一星", "二星", "三星", "四星", "五星"};
    public static int currentStar = 0;
}
