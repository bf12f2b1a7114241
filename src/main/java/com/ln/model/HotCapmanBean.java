/*
 * Holds the merchant list of one HOTCHAPMAN answer: the outer object has a business member, which
 * holds a list of merchants. Each merchant keeps its seven fields as plain strings, read back
 * through getters only.
 */
package com.ln.model;

import java.io.Serializable;
import java.util.List;

/** The HOTCHAPMAN answer as Gson reads it: business.list[] of merchants. Field names are the JSON keys. */
public class HotCapmanBean implements Serializable {

	/**
	 * Gson leaves this null when the answer has no business member, so callers check it before
	 * calling getList.
	 */
	private BusinessBean business;

	public BusinessBean getBusiness() {
		return business;
	}

	public static class BusinessBean implements Serializable {

		/**
		 * Null, not an empty list, when the list key is absent.
		 */
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean implements Serializable {

			private String commName;
			private String commPreNum;
			private String commBusinessDate;
			private String commAddress;
			private String commDetails;
			private String commImage;
			private String commTelecomm;

			public String getCommName() {
				return commName;
			}

			public String getCommPreNum() {
				return commPreNum;
			}

			public String getCommBusinessDate() {
				return commBusinessDate;
			}

			public String getCommAddress() {
				return commAddress;
			}

			public String getCommDetails() {
				return commDetails;
			}

			public String getCommImage() {
				return commImage;
			}

			public String getCommTelecomm() {
				return commTelecomm;
			}
		}
	}
}
