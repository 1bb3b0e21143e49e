/*
 * Collects the filter and paging values for a flow-list query as one Serializable object: person
 * IDs, a description, a date range, a search type, a flow number, a page index and a flow type.
 * The constructor sets pageindex and flowtype to -1, while some strings start empty and others
 * start null.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

public class ReqTodoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String manid="";
    private String flowdesc="";

    /**
     * Without these assignments both ints would start at 0. The string field initializers still
     * run first, even though they are written after this constructor.
     */
    public ReqTodoBean(){
        this.flowtype=-1;
        this.pageindex=-1;
    }
    private String createmanids="";
    /**
     * Two ints share one declaration, and their starting value of -1 comes from the constructor,
     * not from here.
     */
    private int pageindex,flowtype;

    /// <summary>
    /// NodeType
    /// 0待办流程
    /// 1已办流程
    /// 2相关流程
    /// 3已办结流程
    /// </summary>
    private String searchType="0";

    private String flowNum;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(String flowNum) {
        this.flowNum = flowNum;
    }

    public String getJionManIds() {
        return jionManIds;
    }

    public void setJionManIds(String jionManIds) {
        this.jionManIds = jionManIds;
    }

    public String getCreatemanids() {
        return createmanids;
    }

    public void setCreatemanids(String createmanids) {
        this.createmanids = createmanids;
    }

    private String jionManIds;

    private String bdate;
    private String edate;
    private String todotype="";

    public String getBdate() {
        return bdate;
    }

    public void setBdate(String bdate) {
        this.bdate = bdate;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getTodotype() {
        return todotype;
    }

    public void setTodotype(String todotype) {
        this.todotype = todotype;
    }


    public String getManid() {
        return manid;
    }

    public void setManid(String manid) {
        this.manid = manid;
    }

    public String getFlowdesc() {
        return flowdesc;
    }

    public void setFlowdesc(String flowdesc) {
        this.flowdesc = flowdesc;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getFlowtype() {
        return flowtype;
    }

    public void setFlowtype(int flowtype) {
        this.flowtype = flowtype;
    }
}
