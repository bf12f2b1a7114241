/*
 * Holds one repair request as nine plain strings with accessors. Nothing here parses status or
 * time, so status stays display text and time keeps whatever form it was set in.
 */
package com.ln.model;

import java.io.Serializable;

/** A repair request; status holds the Chinese state text, the rest comes from REPAIRLIST and REPAIRDETAIL. */
public class LnRepair implements Serializable {

	private String code;
	private String name;
	private String time;
	private String status;
	/**
	 * Spelled estateID with capital ID, unlike estateid in LnOwner, so code copying between the
	 * two must map the accessor names by hand.
	 */
	private String estateID;
	/**
	 * serviceHumanNameSet and serviceHumanName are separate fields; setting one leaves the other
	 * as it was.
	 */
	private String serviceHumanNameSet;
	private String serviceHumanName;
	private String managerPhone;
	/**
	 * img has a setter but no getter in this class.
	 */
	private String img;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEstateID() {
		return estateID;
	}

	public void setEstateID(String estateID) {
		this.estateID = estateID;
	}

	public String getServiceHumanNameSet() {
		return serviceHumanNameSet;
	}

	public void setServiceHumanNameSet(String serviceHumanNameSet) {
		this.serviceHumanNameSet = serviceHumanNameSet;
	}

	public String getServiceHumanName() {
		return serviceHumanName;
	}

	public void setServiceHumanName(String serviceHumanName) {
		this.serviceHumanName = serviceHumanName;
	}

	public String getManagerPhone() {
		return managerPhone;
	}

	public void setManagerPhone(String managerPhone) {
		this.managerPhone = managerPhone;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
