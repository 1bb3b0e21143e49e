/*
 * Holds one contact's manid, manname and orgid as Strings with plain accessors and no checks.
 * Because serialVersionUID is fixed at 1L, Java serialization accepts streams whose class shape
 * differs only compatibly.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

/**
 * 联系人
 * 
 * 
 */
public class ContactBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String manid;
	private String manname;
	private String orgid;

	public String getManname() {
		return manname;
	}

	public void setManname(String manname) {
		this.manname = manname;
	}

	public String getManid() {
		return manid;
	}

	public void setManid(String manid) {
		this.manid = manid;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

}
