/*
 * Holds the filter values for a document lookup as a Serializable bean of nine string fields.
 * Man_ID, Parent_ID and MID start null, the level, number, name and date fields start empty, and
 * IsValid starts as "1".
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

public class RequestKnowledgeBean implements Serializable {
    /**
     *
     * Man_ID
     * parent_id:0
     * mid:二级文件夹
     * level:1.文件夹1,2文件
     * DocNo:文件编号
     * DocName:文件名称
     * FBDateB:2016-5-1
     * FBDateE:2016-5-15
     * isvalid:1有效0无效
     */
    private String  Man_ID;
    private String Parent_ID;
    private String MID;
    private String Level="";
    private String DocNo="";
    private String DocName="";
    /**
     * Both dates are kept as strings exactly as set; nothing here parses them or compares FBDateB
     * with FBDateE.
     */
    private String FBDateB="";
    private String FBDateE="";
    private String IsValid="1";

    public String getMan_ID() {
        return Man_ID;
    }

    /**
     * The parameter name differs from the field only in letter case, and Java names are
     * case-sensitive, so the bare assignment writes the field. setMID uses this. instead, because
     * its parameter has exactly the field's name.
     */
    public void setMan_ID(String man_ID) {
        Man_ID = man_ID;
    }

    public String getParent_ID() {
        return Parent_ID;
    }

    public void setParent_ID(String parent_ID) {
        Parent_ID = parent_ID;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }

    public String getFBDateB() {
        return FBDateB;
    }

    public void setFBDateB(String FBDateB) {
        this.FBDateB = FBDateB;
    }

    public String getFBDateE() {
        return FBDateE;
    }

    public void setFBDateE(String FBDateE) {
        this.FBDateE = FBDateE;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }
}
