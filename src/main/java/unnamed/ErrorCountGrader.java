/*
 * Grading rule that sets the grade to zero for any IP whose err_num parses to 2 or more, and
 * leaves blank counts and lower counts untouched.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 处理“评分”中关于错误的规则
 */
public class ErrorCountGrader implements IpGradeRule
{
	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public void applyGrades(ArrayList<IpModel> ipModelArr)
	{
		for (IpModel ipModel : ipModelArr) {
			if (ipModel.err_num==null||ipModel.err_num.equals("")) {
				continue;
			}
			//先判断是否2次,如果是就直接默认为0
			if (Float.parseFloat(ipModel.err_num)>=2) {
				ipModel.grade=0;
				continue;
			}
		}
	}

}
