/*
 * Holds one housekeeper record as String fields with getters and setters and no other logic, so
 * values are kept exactly as set, with no parsing or checks. It implements Serializable, so the
 * record can be put in an Intent or Bundle as a Serializable extra.
 */
package com.example.luneng.base;

import java.io.Serializable;

/** A housekeeper (MANAGERMESS business.list[]). */
public class GuanJia_B implements Serializable {

	private String id;
	private String usercount;
	private String realname;
	private String sex;
	/**
	 * Age, level and recommend are strings as well, so a caller that compares or sorts them must
	 * parse them first.
	 */
	private String age;
	private String city;
	private String specialty;
	private String location;
	private String tel;
	private String mobile;
	private String email;
	private String address;
	private String level;
	private String descinfo;
	private String mytype;
	private String recommend;
	private String imgurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * usercount, age, city, location, tel and email have setters but no getters in this class, so
	 * other code can store these values but cannot read them back through it.
	 */
	public void setUsercount(String usercount) {
		this.usercount = usercount;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDescinfo() {
		return descinfo;
	}

	public void setDescinfo(String descinfo) {
		this.descinfo = descinfo;
	}

	public String getMytype() {
		return mytype;
	}

	public void setMytype(String mytype) {
		this.mytype = mytype;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
