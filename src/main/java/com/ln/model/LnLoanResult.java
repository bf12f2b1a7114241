package com.ln.model;

import java.io.Serializable;

/** One row of a loan calculation. */
public class LnLoanResult implements Serializable {

	private String money1;
	private String money2;

	public String getMoney1() {
		return money1;
	}

	public String getMoney2() {
		return money2;
	}
}
