/*
 * Wraps an ArrayList of FlowMapBean records in a BaseResponse. Each record is a Serializable
 * holder of Strings, three booleans and one int, declared in groups between their accessors.
 * Nothing in it validates or derives values, so every value is exactly what the setters received.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowMapResponse extends BaseResponse {
	/**
	 * Starts as an empty ArrayList and is returned by getData without copying, so changes made
	 * through the returned list show up here.
	 */
	private ArrayList<FlowMapBean> data = new ArrayList<FlowMapResponse.FlowMapBean>();

	public ArrayList<FlowMapBean> getData() {
		return data;
	}

	public void setData(ArrayList<FlowMapBean> data) {
		this.data = data;
	}

	public static class FlowMapBean implements Serializable {
		/**
		 * Because serialVersionUID is fixed at 1L, adding or removing fields does not by itself
		 * make earlier serialized FlowMapBean streams fail the version check.
		 */
		private static final long serialVersionUID = 1L;

		private String signdids;
		/**
		 * allowsign and issign are false until set, and their getters are isAllowsign and
		 * isIssign.
		 */
		private boolean allowsign;
		private String operrecno;
		private boolean issign;

		public String getSigndids() {
			return signdids;
		}

		public void setSigndids(String signdids) {
			this.signdids = signdids;
		}

		public String getOperrecno() {
			return operrecno;
		}

		public void setOperrecno(String operrecno) {
			this.operrecno = operrecno;
		}

		public boolean isIssign() {
			return issign;
		}

		public void setIssign(boolean issign) {
			this.issign = issign;
		}

		public boolean isAllowsign() {
			return allowsign;
		}

		public void setAllowsign(boolean allowsign) {
			this.allowsign = allowsign;
		}

		/**
		 * Unlike the flags around it, iscurnode is an int, and it stays 0 until setIscurnode is
		 * called.
		 */
		private int iscurnode;

		public int getIscurnode() {
			return iscurnode;
		}

		public void setIscurnode(int iscurnode) {
			this.iscurnode = iscurnode;
		}

		private String ccids;// 抄送人
		private String ccnames;// 抄送人名称
		/**
		 * The explicit false matches a boolean field's default; isDone and setDone are its
		 * accessors.
		 */
		private boolean isDone = false;

		public String getCcids() {
			return ccids;
		}

		public void setCcids(String ccids) {
			this.ccids = ccids;
		}

		public String getCcnames() {
			return ccnames;
		}

		public void setCcnames(String ccnames) {
			this.ccnames = ccnames;
		}

		public boolean isDone() {
			return isDone;
		}

		public void setDone(boolean isDone) {
			this.isDone = isDone;
		}

		/**
		 * These ten Strings, like signdids, operrecno, ccids and ccnames, are stored as given with
		 * no parsing, so dodatetime also stays text.
		 */
		private String did;
		private String dodatetime;
		private String domanids;
		private String domannames;
		private String dotype;
		private String nodeid;

		private String nodename;
		private String nodetype;
		private String recno;
		private String state;

		public String getDid() {
			return did;
		}

		public void setDid(String did) {
			this.did = did;
		}

		public String getDodatetime() {
			return dodatetime;
		}

		public void setDodatetime(String dodatetime) {
			this.dodatetime = dodatetime;
		}

		public String getDomanids() {
			return domanids;
		}

		public void setDomanids(String domanids) {
			this.domanids = domanids;
		}

		public String getDomannames() {
			return domannames;
		}

		public void setDomannames(String domannames) {
			this.domannames = domannames;
		}

		public String getDotype() {
			return dotype;
		}

		public void setDotype(String dotype) {
			this.dotype = dotype;
		}

		public String getNodeid() {
			return nodeid;
		}

		public void setNodeid(String nodeid) {
			this.nodeid = nodeid;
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

		public String getRecno() {
			return recno;
		}

		public void setRecno(String recno) {
			this.recno = recno;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}
