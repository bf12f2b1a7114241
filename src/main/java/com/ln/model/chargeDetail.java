/*
 * Serializable record of one payment: its amount, serial number, payment time, item type and payer
 * name, all strings with getters and setters.
 */
package com.ln.model;

import java.io.Serializable;

public class chargeDetail implements Serializable {
	private String money;// 该单缴费项目实际金额
	private String listNo;// 缴费流水号
	/**
	 * The field and its accessors are spelled chageTime, so any property name taken from them uses
	 * that spelling.
	 */
	private String chageTime;// 缴费时间
	private String itemName;// 缴费类型（如物业管理费）
	private String payerName;// 缴费人姓名

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getListNo() {
		return listNo;
	}

	public void setListNo(String listNo) {
		this.listNo = listNo;
	}

	public String getChageTime() {
		return chageTime;
	}

	public void setChageTime(String chageTime) {
		this.chageTime = chageTime;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

}
