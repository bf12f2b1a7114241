/*
 * Holds one forum post or reply as plain strings plus the public flagSlide flag. The pictures sit
 * in nine separate fields, img then img2 to img9, not an array, so a caller counting pictures must
 * check each slot in turn. numsReply and numsZan are text and need parsing before arithmetic.
 */
package com.ln.model;

import java.io.Serializable;

/** A forum post or a reply to one. flagSlide marks rows that swipe open to edit and delete. */
public class LnTopic implements Serializable {

	private String code;
	private String time;
	private String userName;
	private String name;
	private String detail;
	/**
	 * First picture slot; there is no img1, so the numbered names start at img2 for the second
	 * picture.
	 */
	private String img;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String img7;
	private String img8;
	private String img9;
	/**
	 * Counts kept as strings; a blank or null value is not turned into zero here.
	 */
	private String numsReply;
	private String numsZan;
	private String secCode;
	private String seeCode;
	/**
	 * Public and without accessors, so a list can flip it directly; it starts false on every new
	 * object and, being non-transient, is written out with the post when serialized.
	 */
	public boolean flagSlide;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public String getImg5() {
		return img5;
	}

	public void setImg5(String img5) {
		this.img5 = img5;
	}

	public String getImg6() {
		return img6;
	}

	public void setImg6(String img6) {
		this.img6 = img6;
	}

	public String getImg7() {
		return img7;
	}

	public void setImg7(String img7) {
		this.img7 = img7;
	}

	public String getImg8() {
		return img8;
	}

	public void setImg8(String img8) {
		this.img8 = img8;
	}

	public String getImg9() {
		return img9;
	}

	public void setImg9(String img9) {
		this.img9 = img9;
	}

	public String getNumsReply() {
		return numsReply;
	}

	public void setNumsReply(String numsReply) {
		this.numsReply = numsReply;
	}

	public String getNumsZan() {
		return numsZan;
	}

	public void setNumsZan(String numsZan) {
		this.numsZan = numsZan;
	}

	public String getSecCode() {
		return secCode;
	}

	public void setSecCode(String secCode) {
		this.secCode = secCode;
	}

	public String getSeeCode() {
		return seeCode;
	}

	public void setSeeCode(String seeCode) {
		this.seeCode = seeCode;
	}
}
