/*
 * Holds one house binding as twenty plain strings. These are the binding's own code, name, def and
 * time; the estate's code, name, floorTel and floorImg; code and name pairs for building, unit,
 * room and customer; and phone, estateid, isOwner and userCode. Flags are kept as text, not
 * booleans, and nothing here parses, checks or defaults any of them.
 */
package com.ln.model;

import java.io.Serializable;

/** A house the user is bound to (RequestEnum.OWNER business.list[]), with its estate, building, unit and room. */
public class LnOwner implements Serializable {

	private String code;
	private String name;
	/**
	 * def is text; this class gives it no meaning, range or default value.
	 */
	private String def;
	private String time;
	private String floorCode;
	private String floorName;
	/**
	 * floorTel has a setter but no getter in this class.
	 */
	private String floorTel;
	private String floorImg;
	/**
	 * Building, unit and room each come as a code and a name kept side by side; setting one never
	 * updates the other, so callers change them together.
	 */
	private String buildingCode;
	private String buildingName;
	private String unitCode;
	private String unitName;
	private String roomCode;
	private String roomName;
	private String custCode;
	private String custName;
	private String phone;
	/**
	 * estateid is a separate field from floorCode; nothing here ties the two together, so callers
	 * must keep them consistent.
	 */
	private String estateid;
	/**
	 * isOwner is a String, not a boolean; nothing here restricts which values it holds.
	 */
	private String isOwner;
	private String userCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDef() {
		return def;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFloorCode() {
		return floorCode;
	}

	public void setFloorCode(String floorCode) {
		this.floorCode = floorCode;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public void setFloorTel(String floorTel) {
		this.floorTel = floorTel;
	}

	public String getFloorImg() {
		return floorImg;
	}

	public void setFloorImg(String floorImg) {
		this.floorImg = floorImg;
	}

	public String getBuildingCode() {
		return buildingCode;
	}

	public void setBuildingCode(String buildingCode) {
		this.buildingCode = buildingCode;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEstateid() {
		return estateid;
	}

	public void setEstateid(String estateid) {
		this.estateid = estateid;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
