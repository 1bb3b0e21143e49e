/*
 * Wraps an ArrayList of DocumentBean records in a BaseResponse; each record is a Serializable
 * holder for a read flag and three Strings.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentsResponse extends BaseResponse {
	/**
	 * Declared as ArrayList rather than List, so setData accepts only ArrayList instances. The
	 * list starts empty, and getData returns it without copying.
	 */
	private ArrayList<DocumentBean> data = new ArrayList<DocumentsResponse.DocumentBean>();

	public ArrayList<DocumentBean> getData() {
		return data;
	}

	public void setData(ArrayList<DocumentBean> data) {
		this.data = data;
	}

	public static class DocumentBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private boolean isRead;
		private String title;
		private String typel;
		private String time;

		/**
		 * The boolean accessors are isRead and setRead, and isRead is false until set.
		 */
		public boolean isRead() {
			return isRead;
		}

		public void setRead(boolean isRead) {
			this.isRead = isRead;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTypel() {
			return typel;
		}

		public void setTypel(String typel) {
			this.typel = typel;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
