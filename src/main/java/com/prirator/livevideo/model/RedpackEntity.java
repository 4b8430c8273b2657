/*
 * Plain holder of three strings, redpack, name and time, with no JSON key mapping and no parsing
 * of the time value.
 */
package com.prirator.livevideo.model;

public class RedpackEntity {
	private String redpack;
	private String name;
	private String time;
		
	public String getName() {
		return name;
	}
	public String getRedpack() {
		return redpack;
	}
	public String getTime() {
		return time;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRedpack(String redpack) {
		this.redpack = redpack;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
