/*
 * Serializable bean for one day in the sign-in list. Its flags, day count and coin amount are all
 * kept as strings.
 */
package com.prirator.yohobuy.SignIn.mode;

import java.io.Serializable;

public class SignListInfoItem implements Serializable{
	
	private String constantDay; //已连续签到
	private String dateKey; //签到对应星期几
	private String signed;  //是否签到
	private String today;	//是否是今天
	private String yohoCoinNum;	//yohoCoin的数量
	
	/**
	 * Leaves every field null; values come only through the setters.
	 */
	public SignListInfoItem(){
		
	}

	public String getConstantDay() {
		return constantDay;
	}

	public String getDateKey() {
		return dateKey;
	}

	public String getSigned() {
		return signed;
	}

	public String getToday() {
		return today;
	}

	public String getYohoCoinNum() {
		return yohoCoinNum;
	}

	public void setConstantDay(String constantDay) {
		this.constantDay = constantDay;
	}

	public void setDateKey(String dateKey) {
		this.dateKey = dateKey;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public void setYohoCoinNum(String yohoCoinNum) {
		this.yohoCoinNum = yohoCoinNum;
	}
	

}
