/*
 * Serializable value object for one charge item. It holds the item id and name, the total, actual
 * and paid amounts, the billing period, the room, the charging unit, the owner, the unit price and
 * the month, all as strings with plain getters and setters.
 */
package com.ln.model;

import java.io.Serializable;

public class LnCharged implements Serializable{
	/**
	 * cbillitemid and itemname are public, unlike the other fields, so code can write them
	 * directly as well as through the setters.
	 */
	public String cbillitemid;//收费项ID
	public String itemname;//收费项名称
	/**
	 * The amounts are strings, so the caller must parse them before any arithmetic. Comparing them
	 * as text can mislead: "10.5" and "10.50" are not equal strings.
	 */
	private String totalAmount;//总金额
	private String actualAmount;//实收金额
	private String payedAmount;
	/**
	 * starttime and endtime are stored as given. Nothing checks their format or that the start
	 * comes before the end.
	 */
	private String starttime;
	private String endtime;
	private String rmno;//门牌
	private String chargeunitname;//缴费单位
	private String ownername;
	private String estateid;
	
	private String unitprice;
	private String chargePeriodId;//缴费周期ID
	/**
	 * The accessors are named getmMonth and setmMonth, so code that looks for getMMonth will not
	 * find them.
	 */
	private String mMonth;//月份
	private String createTime;//缴费时间 
	private String spec;
	
	
	public String getCbillitemid() {
		return cbillitemid;
	}
	public void setCbillitemid(String cbillitemid) {
		this.cbillitemid = cbillitemid;
	}
	public String getItemname() {
		return itemname;
	}
	public void setItemname(String itemname) {
		this.itemname = itemname;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getActualAmount() {
		return actualAmount;
	}
	public void setActualAmount(String actualAmount) {
		this.actualAmount = actualAmount;
	}
	public String getPayedAmount() {
		return payedAmount;
	}
	public void setPayedAmount(String payedAmount) {
		this.payedAmount = payedAmount;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getRmno() {
		return rmno;
	}
	public void setRmno(String rmno) {
		this.rmno = rmno;
	}
	public String getChargeunitname() {
		return chargeunitname;
	}
	public void setChargeunitname(String chargeunitname) {
		this.chargeunitname = chargeunitname;
	}
	public String getOwnername() {
		return ownername;
	}
	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}
	public String getEstateid() {
		return estateid;
	}
	public void setEstateid(String estateid) {
		this.estateid = estateid;
	}
	
	
	public String getUnitprice() {
		return unitprice;
	}
	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}
	public String getChargePeriodId() {
		return chargePeriodId;
	}
	public void setChargePeriodId(String chargePeriodId) {
		this.chargePeriodId = chargePeriodId;
	}
	public String getmMonth() {
		return mMonth;
	}
	public void setmMonth(String mMonth) {
		this.mMonth = mMonth;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	
}
