/*
 * Holds one VIP card: three image strings img1, img2 and imgmax, plus floorCode, loyaltyCode, name
 * and title. img1 is the picture VipAdapter shows in the card list, where an empty string means no
 * picture.
 */
package com.ln.model;

import java.io.Serializable;

/** A VIP card (GETVIP). */
public class vipInfo implements Serializable {

	private String img1;
	private String img2;
	private String imgmax;
	private String floorCode;
	private String loyaltyCode;
	private String name;
	private String title;

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImgmax() {
		return imgmax;
	}

	public void setImgmax(String imgmax) {
		this.imgmax = imgmax;
	}

	/**
	 * floorCode, loyaltyCode and name have setters only; this class offers no getters for them.
	 */
	public void setFloorCode(String floorCode) {
		this.floorCode = floorCode;
	}

	public void setLoyaltyCode(String loyaltyCode) {
		this.loyaltyCode = loyaltyCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
