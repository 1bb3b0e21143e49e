/*
 * Collects the criteria of a flow search in one Serializable object, along with two lists of
 * selected SelectManBean entries. Some fields start with non-null defaults and the rest start
 * null. A caller reading an unset value therefore gets either that default or null.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowSearchReqBean  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Of the seven Strings declared here, only searchType has a default, "0"; the other six start
	 * null.
	 */
	private String bDate,eDate,flowNum,flowDesc,joinManIds,searchType="0",manid;
	
	private String creatorIdS;
	
	private int pageindex=-1; 
	private String todotype="";
	private int flowtype	=-1;
	
	/**
	 * Both lists have package access and no initializer, so they are null until set. Java
	 * serialization of this object succeeds only if the listed elements are themselves
	 * Serializable.
	 */
	ArrayList<SelectManResponse.SelectManBean> selectedManList;
	ArrayList<SelectManResponse.SelectManBean> selectedAuthorManList;

	public ArrayList<SelectManResponse.SelectManBean> getSelectedManList() {
		return selectedManList;
	}
	public void setSelectedManList(ArrayList<SelectManResponse.SelectManBean> selectedManList) {
		this.selectedManList = selectedManList;
	}

	public ArrayList<SelectManResponse.SelectManBean> getSelectedAuthorManList() {
		return selectedAuthorManList;
	}
	public void setSelectedAuthorManList(ArrayList<SelectManResponse.SelectManBean> selectedAuthorManList) {
		this.selectedAuthorManList = selectedAuthorManList;
	}

	public String getCreatorIdS() {
		return creatorIdS;
	}
	public void setCreatorIdS(String creatorIdS) {
		this.creatorIdS = creatorIdS;
	}
	/**
	 * Accessor names keep the field's lowercase second letter, giving getbDate and geteDate
	 * instead of getBDate and getEDate.
	 */
	public String getbDate() {
		return bDate;
	}
	public void setbDate(String bDate) {
		this.bDate = bDate;
	}
	public String geteDate() {
		return eDate;
	}
	public void seteDate(String eDate) {
		this.eDate = eDate;
	}
	
	
	
	public String getFlowNum() {
		return flowNum;
	}
	public void setFlowNum(String flowNum) {
		this.flowNum = flowNum;
	}
	public String getFlowDesc() {
		return flowDesc;
	}
	public void setFlowDesc(String flowDesc) {
		this.flowDesc = flowDesc;
	}
	
	public String getJoinManIds() {
		return joinManIds;
	}
	public void setJoinManIds(String joinManIds) {
		this.joinManIds = joinManIds;
	}
	public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	public String getManid() {
		return manid;
	}
	public void setManid(String manid) {
		this.manid = manid;
	}
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
	public String getTodotype() {
		return todotype;
	}
	public void setTodotype(String todotype) {
		this.todotype = todotype;
	}
	public int getFlowtype() {
		return flowtype;
	}
	public void setFlowtype(int flowtype) {
		this.flowtype = flowtype;
	}
	
}
