/*
 * A filter choice of type, id and name, ordered by a number: for price items the part of the id
 * before the first comma, for others the digits that open the name. Any failure to find or parse
 * that number makes the two items compare as equal.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

public class FilterItem implements Serializable, Comparable<FilterItem> {

	private static final long serialVersionUID = 1L;

    private String type;
	private String id;
	private String name;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	// 价格按id中逗号前的数值比较, 其余按名称开头的数值比较; 无法解析时视为相等
	@Override
	public int compareTo(FilterItem another) {
		try {
			int first = 0;
			int second = 0;
			// The branch follows only the other item's type; an id of "100,200" yields 100.
			if ("price".equals(another.getType())) {
				String firstString = this.getId();
				String secondString = another.getId();
				// An id with no comma makes substring throw, so the pair compares as equal.
				firstString = firstString.substring(0, firstString.indexOf(","));
				secondString = secondString.substring(0, secondString.indexOf(","));
				first = Integer.parseInt(firstString);
				second = Integer.parseInt(secondString);
			} else {
				// The run of leading digits of the name is parsed. "3XL" gives 3 and "10" gives
				// 10, so multi-digit leading values compare by their whole value.
				first = leadingNumber(this.getName());
				second = leadingNumber(another.getName());
			}
			if (first > second) {
				return 1;
			} else if (first < second) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Parses the digits at the start of name; a name with no leading digit, or a null name,
	 * throws, and compareTo turns that into 0.
	 */
	private static int leadingNumber(String name) {
		int end = 0;
		while (end < name.length() && Character.isDigit(name.charAt(end))) {
			end++;
		}
		return Integer.parseInt(name.substring(0, end));
	}

}
