/*
 * Declares private fields for student, course, login, price, date, user and image values plus one
 * int count; the class has no constructors or accessors.
 */
package com.dravotec.world;

public class SavedSharedPreferencesList {

	private String stuName;

	private String domainName;
	private String isFirst;
	private String photos;
	private String courseName;

	private String unameEt, pswordEt;
	
	private int count;
	private String price;
	private String courseTimeDate;
	private String photoUrl;
	private String userId;
	private String endDate;
	private String imageUrl;
	
}
