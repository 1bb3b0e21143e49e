/*
 * Wraps an ArrayList of FlowDetailOpinionBean records in a BaseResponse. Each record is a
 * Serializable set of sixteen String fields with plain getters and setters. Times, isagree and the
 * type values therefore stay as text, and no method parses or checks them.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 流程详情回文列表
 * 
 * 
 */
public class FlowDetailOpinionResponse extends BaseResponse {
	/**
	 * Starts as an empty ArrayList; getData returns that same object, and setData stores the given
	 * list, null included.
	 */
	private ArrayList<FlowDetailOpinionBean> data = new ArrayList<FlowDetailOpinionBean>();

	public ArrayList<FlowDetailOpinionBean> getData() {
		return data;
	}

	public void setData(ArrayList<FlowDetailOpinionBean> data) {
		this.data = data;
	}

	/**
	 * ArrayList and String are both Serializable, so a whole list of these records can be written
	 * with Java serialization. The fixed serialVersionUID of 1L keeps the version check passing
	 * after compatible field changes.
	 */
	public static class FlowDetailOpinionBean implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * annexids and annexnames are separate Strings, and no code splits or pairs them, so
		 * keeping them in step is left to whoever sets them.
		 */
		private String annexids;
		private String annexnames;
		private String annextablename;
		private String domanid;
		private String domanname;
		private String dotime;
		private String dotype;
		private String getmannames;
		private String gettime;
		/**
		 * isagree is a String, not a boolean, so callers must compare its text rather than test it
		 * as a flag.
		 */
		private String isagree;
		private String nodename;
		private String nodetype;
		private String operationtype;
		private String opinion;
		private String srcmanid;
		private String srcmanname;

		public String getAnnexids() {
			return annexids;
		}

		public void setAnnexids(String annexids) {
			this.annexids = annexids;
		}

		public String getAnnexnames() {
			return annexnames;
		}

		public void setAnnexnames(String annexnames) {
			this.annexnames = annexnames;
		}

		public String getAnnextablename() {
			return annextablename;
		}

		public void setAnnextablename(String annextablename) {
			this.annextablename = annextablename;
		}

		public String getDomanid() {
			return domanid;
		}

		public void setDomanid(String domanid) {
			this.domanid = domanid;
		}

		public String getDomanname() {
			return domanname;
		}

		public void setDomanname(String domanname) {
			this.domanname = domanname;
		}

		public String getDotime() {
			return dotime;
		}

		public void setDotime(String dotime) {
			this.dotime = dotime;
		}

		public String getDotype() {
			return dotype;
		}

		public void setDotype(String dotype) {
			this.dotype = dotype;
		}

		/**
		 * The accessor for getmannames is getGetmannames, because each accessor is get or set plus
		 * the field name with its first letter capitalised.
		 */
		public String getGetmannames() {
			return getmannames;
		}

		public void setGetmannames(String getmannames) {
			this.getmannames = getmannames;
		}

		public String getGettime() {
			return gettime;
		}

		public void setGettime(String gettime) {
			this.gettime = gettime;
		}

		public String getIsagree() {
			return isagree;
		}

		public void setIsagree(String isagree) {
			this.isagree = isagree;
		}

		public String getNodename() {
			return nodename;
		}

		public void setNodename(String nodename) {
			this.nodename = nodename;
		}

		public String getNodetype() {
			return nodetype;
		}

		public void setNodetype(String nodetype) {
			this.nodetype = nodetype;
		}

		public String getOperationtype() {
			return operationtype;
		}

		public void setOperationtype(String operationtype) {
			this.operationtype = operationtype;
		}

		public String getOpinion() {
			return opinion;
		}

		public void setOpinion(String opinion) {
			this.opinion = opinion;
		}

		public String getSrcmanid() {
			return srcmanid;
		}

		public void setSrcmanid(String srcmanid) {
			this.srcmanid = srcmanid;
		}

		public String getSrcmanname() {
			return srcmanname;
		}

		public void setSrcmanname(String srcmanname) {
			this.srcmanname = srcmanname;
		}
	}
}
