/*
 * Adds up to successWeight points to each IP in proportion to its success count over the largest
 * count in the list, and skips blank counts.
 */
package unnamed;

import java.util.ArrayList;

public class SuccessGrader implements IpGradeRule {

	@Override
	public boolean isEnabled() {
		return true;
	}




	@Override
	public void applyGrades(ArrayList<IpModel> ipModelArr) {
		// 找出最大成功次数
		float maxSuccess = 0;
		for (IpModel ipModel : ipModelArr) {
			if (ipModel.success_num==null||ipModel.success_num.equals("")) {
				continue;
			}
			maxSuccess = Math.max(maxSuccess, Float.parseFloat(ipModel.success_num));
		}


		// When no count is above zero, grades stay unchanged and the division below never sees a
		// zero.
		if (maxSuccess == 0)
			return;


		// 重算每一个评分
		float successWeight=getSuccessWeight();
		float successFactor = successWeight / maxSuccess;

		for (IpModel ipModel : ipModelArr) {
			if (ipModel.success_num==null||ipModel.success_num.equals("")) {
				continue;
			}
			// Example: with a weight of 80 and a largest count of 10, a count of 5 adds 40.
			ipModel.grade = Float.parseFloat(ipModel.success_num) * successFactor + ipModel.grade;
		}
	}

	public float getSuccessWeight() {
		return GradeCalculator.successWeight;
	}

}
