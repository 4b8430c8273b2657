/*
 * Decides the IP order for a lookup and may move the active list between the main and backup
 * lists. With tracking on and more than one previous IP, it regrades that list and sorts both
 * lists highest grade first. It switches when the other list's grades average higher and vary less
 * by set margins, then reports the switch. With tracking off it only reorders the active list.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于根据测速的结果,选择最合适的IP地址
 */

public class TrackingIpSelector implements IpSelector {
    public static boolean trackingEnabled = true;

    /**
     * Grade is a guide rule for IpModel score
     */
    private GradeCalculator calculator;

    public TrackingIpSelector() {
        calculator = new GradeCalculator();
    }

    @Override
    public String[] select(
            IpLookupResult ipListResult, ArrayList<IpModel> lastIpList) {

        // A previous list of zero or one entry leaves the active list as it is.
        if (lastIpList.size() > 1) { // ipList长度大于1的时候才进行排序，等于1的話，就默认
                                     // ipList[0]
            if (trackingEnabled) { // 如果上报开启

                // reset the grade for the ip list
                calculator.resetGrades(lastIpList);

                // sort the main and backup lists
                calculator.sortByGrade(ipListResult.ipModelArrMain);
                calculator.sortByGrade(ipListResult.ipModelArrBackup);

                // Switching needs DnsSwitcher's flag and two non-empty lists, because the first
                // entry of each list is read below.
                if (DnsSwitcher.switchEnabled
                        && ipListResult.ipModelArrMain.size() > 0
                        && ipListResult.ipModelArrBackup.size() > 0) {

                    // now get the other one in the arr
                    ArrayList<IpModel> otherIpList = ipListResult.ipModelArr == ipListResult.ipModelArrMain ? ipListResult.ipModelArrBackup
                            : ipListResult.ipModelArrMain;

                    // check whether the other list is better
                    float[] statistics = new float[4];
                    // The other list is chosen by reference identity with the main list. isBetter
                    // fills statistics whether it returns true or false.
                    if (isBetter(ipListResult.ipModelArr, otherIpList, statistics)) {

                        JSONObject data = new JSONObject();
                        String originMainCenter = ipListResult.ipModelArr.get(0) == null ? ""
                                : ipListResult.ipModelArr.get(0).center;
                        String newMainCenter = otherIpList.get(0) == null ? ""
                                : otherIpList.get(0).center;

                        // From here the other list is the active one returned below; both centers
                        // were read first so the report can name them.
                        ipListResult.ipModelArr = otherIpList;

                        try {
                            data.putOpt("from", originMainCenter);
                            data.putOpt("to", newMainCenter);
                            data.putOpt("fromPerGrade",
                                    String.valueOf(statistics[0]));
                            data.putOpt("toPerGrade",
                                    String.valueOf(statistics[1]));
                            data.putOpt("fromVar",
                                    String.valueOf(statistics[2]));
                            data.putOpt("toVar",
                                    String.valueOf(statistics[3]));
                        } catch (JSONException e) {
                            Logger.logError("Tracker", e.getMessage());
                        }

                        // 数据上报
                        EventTracker.reportCenterChange(EventTracker.appContext, data);
                    }
                }
            } else {
                CryptoUtils.reorder(ipListResult.ipModelArr);
            }
        }

        return toIpArray(ipListResult.ipModelArr);
    }

    /**
     * Returns null for a null or empty list. A null entry leaves a null slot at its index, so
     * positions still match the list.
     */
    public String[] toIpArray(ArrayList<IpModel> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        String[] ipArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            ipArray[i] = list.get(i).ip;
        }
        return ipArray;
    }

    /**
     * Averages only non-zero grades, so ungraded IPs or IPs set to zero do not pull the mean down;
     * for example, grades 30, 0 and 50 average 40. A list with no non-zero grade gives 0.
     */
    public float averageGrade(ArrayList<IpModel> ipList) {
        float sum = 0;
        int count = 0;
        for (IpModel ip : ipList) {
            if (0 == ip.grade) {
                continue;
            }
            count++;
            sum += ip.grade;
        }

        return count == 0 ? 0 : sum / count;
    }

    /**
     * Population variance of the non-zero grades about avg. An avg of zero or below, or no
     * non-zero grade, gives Float.MAX_VALUE, so such a list can never count as the steadier one.
     */
    public float computeVariance(ArrayList<IpModel> ipList, float avg) {
        if (avg > 0) {
            float sum = 0;
            int count = 0;
            for (IpModel ip : ipList) {
                if (0 == ip.grade) {
                    continue;
                }
                count++;
                sum += (ip.grade - avg) * (ip.grade - avg);
            }

            return count == 0 ? Float.MAX_VALUE : sum / count;
        }

        return Float.MAX_VALUE;
    }

    /**
     * @param statistics
     *            , {preAvg, postAvg, preVar, postVar}
     */
    public boolean isBetter(
            ArrayList<IpModel> preList, ArrayList<IpModel> postList,
            @NonNull float[] statistics) {
        float preAvg = averageGrade(preList);
        float postAvg = averageGrade(postList);
        float preVar = computeVariance(preList, preAvg);
        float postVar = computeVariance(postList, postAvg);
        statistics[0] = preAvg;
        statistics[1] = postAvg;
        statistics[2] = preVar;
        statistics[3] = postVar;

        // The other list wins only when its average is higher by more than minRttDiff and its
        // variance is lower by more than minVarDiff; for example, averages moving from 40 to 55
        // pass a margin of 10.
        return postAvg > preAvg && postVar < preVar
                && postAvg - preAvg > DnsSwitcher.minRttDiff
                && preVar - postVar > DnsSwitcher.minVarDiff;
    }
}
