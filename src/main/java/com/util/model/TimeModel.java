/*
 * Holds one picked day and time as plain int fields behind getters and setters, and is
 * Serializable so the whole value can be written by Java serialization.
 */
package com.util.model;

import java.io.Serializable;

/** A day and time picked on a wheel; month is 1-based, week is Calendar.DAY_OF_WEEK. */
public class TimeModel implements Serializable {

	private int year;
	private int month;
	private int date;
	private int week;
	/**
	 * hour and mins are stored exactly as given; no setter checks a range, so 25 or -1 is kept as
	 * is.
	 */
	private int hour;
	private int mins;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMins() {
		return mins;
	}

	public void setMins(int mins) {
		this.mins = mins;
	}
}
