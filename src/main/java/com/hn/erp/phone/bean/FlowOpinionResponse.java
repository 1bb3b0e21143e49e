/*
 * Wraps an ArrayList of FlowOpinionBean records in a BaseResponse. Each record is a Serializable
 * holder of twenty-five String fields, with one getter and one setter each, and no method converts
 * or checks values. Many field names match FlowDetailOpinionBean, but the node and source fields
 * here use underscores. Their accessors therefore differ (getNode_name here, getNodename there),
 * and copying between the two beans needs field-by-field mapping.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 流程回文数据
 * 
 */
public class FlowOpinionResponse extends BaseResponse {
	/**
	 * Starts empty; getData hands out this same list, and setData replaces it with any list, null
	 * included.
	 */
	private ArrayList<FlowOpinionBean> data = new ArrayList<FlowOpinionResponse.FlowOpinionBean>();

	public ArrayList<FlowOpinionBean> getData() {
		return data;
	}

	public void setData(ArrayList<FlowOpinionBean> data) {
		this.data = data;
	}

	public static class FlowOpinionBean implements Serializable {
		/**
		 * Because serialVersionUID is fixed at 1L, the serialization version check for
		 * FlowOpinionBean passes even after compatible field changes.
		 */
		private static final long serialVersionUID = 1L;

		private String platformtype;
		private String platformtypec;

		private String state;
		/**
		 * isdoc is a String rather than a boolean, as isagree is further down, so tests on it must
		 * compare text.
		 */
		private String isdoc;
		/**
		 * url is stored exactly as set; nothing here checks or builds it.
		 */
		private String url;
		/**
		 * The three annex fields are independent Strings, and no code splits annexids or
		 * annexnames, so keeping them consistent falls to the code that fills them.
		 */
		private String annexids;
		private String annexnames;
		private String annextablename;
		private String did;
		private String domanid;
		private String domanname;
		private String dotime;
		private String dotype;
		private String getmannames;
		private String gettime;
		private String isagree;
		/**
		 * Underscored names carry into the accessors: node_id is read by getNode_id and
		 * src_manname by getSrc_manname.
		 */
		private String node_id;
		private String node_name;
		private String node_type;
		private String oper_id;

		private String operationtype;
		private String opinion;
		private String src_did;
		private String src_manid;
		private String src_manname;

		public String getPlatformtype() {
			return platformtype;
		}

		public void setPlatformtype(String platformtype) {
			this.platformtype = platformtype;
		}

		public String getPlatformtypec() {
			return platformtypec;
		}

		public void setPlatformtypec(String platformtypec) {
			this.platformtypec = platformtypec;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getIsdoc() {
			return isdoc;
		}

		public void setIsdoc(String isdoc) {
			this.isdoc = isdoc;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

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

		public String getDid() {
			return did;
		}

		public void setDid(String did) {
			this.did = did;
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
		 * getmannames yields the accessor getGetmannames, since each accessor is get or set plus
		 * the capitalised field name.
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

		public String getNode_id() {
			return node_id;
		}

		public void setNode_id(String node_id) {
			this.node_id = node_id;
		}

		public String getNode_name() {
			return node_name;
		}

		public void setNode_name(String node_name) {
			this.node_name = node_name;
		}

		public String getNode_type() {
			return node_type;
		}

		public void setNode_type(String node_type) {
			this.node_type = node_type;
		}

		public String getOper_id() {
			return oper_id;
		}

		public void setOper_id(String oper_id) {
			this.oper_id = oper_id;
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

		public String getSrc_did() {
			return src_did;
		}

		public void setSrc_did(String src_did) {
			this.src_did = src_did;
		}

		public String getSrc_manid() {
			return src_manid;
		}

		public void setSrc_manid(String src_manid) {
			this.src_manid = src_manid;
		}

		public String getSrc_manname() {
			return src_manname;
		}

		public void setSrc_manname(String src_manname) {
			this.src_manname = src_manname;
		}
	}
}
