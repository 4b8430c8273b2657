package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * IP速度的综合评分计算器，目的是根据测速的RTT结果获取最优的Ip
 * 
 */
public class GradeCalculator {

	// 权重参数设置 遵循 一般 成功 错误
	public static float rttWeight = 20;
	/**
	 * Weights are read on every scoring pass, so changing these statics affects later passes.
	 */
	public static float errorWeight = 60;
	public static float successWeight = 80;

	public static float minRttGain = 10;
	public static float minVarGain = 10;

	/**
	 * 一堆Ip策略
	 */
	public ArrayList<IpGradeRule> rules = new ArrayList<IpGradeRule>();

	public GradeCalculator() {
		//添加规则
		rules.add(new RttGrader());
		// Rules run in list order; the error rule is last so it can zero a grade the earlier rules
		// built up.
		rules.add(new SuccessGrader());
		rules.add(new ErrorCountGrader());

		// 如果，想自定义一个规则，只要将implements IpGradeRule即可
		// 然后添加到后面就可以了
	}

	/**
	 * 对每个IP的评分进行重置
	 * 
	 * @param ipModelArr
	 */
	public void resetGrades(ArrayList<IpModel> ipModelArr) {
		// 判断是否符合规则
		if (ipModelArr == null || ipModelArr.size() == 0) {
			return;
		}

		// 遍历每一个IP,让grade重置为0
		for (IpModel ipModel : ipModelArr) {
			// A null entry stops the reset at once: later entries keep old grades and no rule is
			// applied.
			if (ipModel == null) {
				return;
			}
			ipModel.grade = 0;
		}

		// 遍历每个策略，开启就应用这条得分规则
		for (IpGradeRule rule : rules) {
		    
			if (rule.isEnabled()) {
			    
				rule.applyGrades(ipModelArr);
			}
		}
	}

	/**
	 * 对Ip列表排序
	 * 
	 * @param ipModelArr
	 */
	public void sortByGrade(ArrayList<IpModel> ipModelArr) {
		Collections.sort(ipModelArr, new GradeComparator());
	}

	/**
	 * 用于Ip列表的排序
	 */
	class GradeComparator implements Comparator {
		public int compare(Object a, Object b) {
			return compareGrades((IpModel) a, (IpModel) b);
		}

		public int compareGrades(IpModel left, IpModel right) {
			// Sorts by grade, highest first. Fractional grades are compared exactly, e.g. 80.6
			// sorts before 80.1.
			return Double.compare(right.grade, left.grade);
		}
	}
}
