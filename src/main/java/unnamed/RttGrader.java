/*
 * Adds up to rttWeight points to each IP, scaled so that faster RTTs earn more than the slowest
 * RTT in the list.
 */
package unnamed;

import java.util.ArrayList;

public class RttGrader implements IpGradeRule
{
	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public void applyGrades(ArrayList<IpModel> ipModelArr)
	{
		/** 获取集合中最长的RTT */
		float maxRtt = 0;
		for (IpModel ipModel : ipModelArr) {
			if (ipModel.rtt==null||ipModel.rtt.equals("")) {
				continue;
			}
			maxRtt = Math.max(maxRtt, Float.parseFloat(ipModel.rtt));
		}
		if (maxRtt == 0)
			return;

		float rttFactor = getRttWeight() / maxRtt;
		for (IpModel ipModel : ipModelArr) {
			if (ipModel.rtt==null||ipModel.rtt.equals("")) {
				continue;
			}
			float curRtt=Float.parseFloat(ipModel.rtt);
			//grade
			float g = ipModel.grade;
			// Example: with a weight of 20 and maxRtt of 200, an rtt of 50 adds 20 - 50*0.1 = 15,
			// and the slowest IP adds 0.
			g = getRttWeight() - curRtt * rttFactor + g;
			ipModel.grade = g;
		}
	}

	public float getRttWeight()
	{
		return GradeCalculator.rttWeight;
	}

}
