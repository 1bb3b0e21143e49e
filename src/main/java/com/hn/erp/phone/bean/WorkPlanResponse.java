/*
 * Holds a server response whose payload is a list of WorkPlanBean records. Each record is a flat
 * Serializable set of plan fields with plain getters and setters. WorkPlanResponse extends
 * BaseResponse and adds only the data list. Every bean field is a String except two booleans, and
 * no accessor parses, validates or converts a value, so callers read the list through getData and
 * each record through its getters in any order.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkPlanResponse extends BaseResponse {
    /**
     * Starts as an empty list, so getData returns a non-null list unless setData is later handed
     * null; callers can iterate without a null check in that case.
     */
    private ArrayList<WorkPlanBean> data = new ArrayList<>();

    public ArrayList<WorkPlanBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getData; passing null makes getData return null.
     */
    public void setData(ArrayList<WorkPlanBean> data) {
        this.data = data;
    }


    /**
     * One record of the payload list, made Serializable so a whole record can be handed on
     * wherever Java serialization is used.
     */
    public static class WorkPlanBean implements Serializable {
        /**
         * Fixing serialVersionUID at 1L means adding or removing fields does not by itself change
         * the stream version, so Java serialization tolerates compatible field changes between
         * builds.
         */
        private static final long serialVersionUID = 1L;



        /**
         * Date values such as this one, planbegindate and planoverdate are kept as raw Strings; no
         * format is enforced here, so any parsing or comparison is left to whoever reads the bean.
         */
        private String actualoverdate;
        /**
         * Fields whose names end in list are single Strings, not collections; any splitting into
         * items is up to the code that reads them.
         */
        private String calmanenternolist;
        private String changeflowidlist;
        /**
         * Counts such as changetimes and hintnum are also Strings, so a missing value is null
         * rather than zero and arithmetic needs an explicit parse first.
         */
        private String changetimes;
        private String corpid;
        private String corpname;
        private String createflowkeyid;
        private String createflowmid;
        private String dodept;
        private String dodeptid;
        private String domanid;
        private String domanname;
        private String hintmesg;
        private String hintnum;
        private String icurdoflowid;
        private String icurdotypeid;
        /**
         * Like the other identifiers, id is a String, so comparisons must use equals rather than
         * ==.
         */
        private String id;
        /**
         * These two are the only primitive fields; unlike the Strings they default to false, not
         * null, when never set.
         */
        private boolean isenable;
        private boolean isover;
        private String itemname;
        private String liabledeptgrade;
        private String liabledeptname;
        private String liabledeptnameid;
        private String liablemanname;
        private String liablemannameid;
        private String managegrade;
        private String mid;
        private String moremantemp;
        private String moremantemplist;
        private String orderno;
        /**
         * Two fields, org_name here and project_name below, keep underscores in their names, and
         * their accessors carry the same spelling (getOrg_name, getProject_name).
         */
        private String org_name;
        private String otherliablemanidlist;
        private String otherliablemannamelist;
        private String overflowidlist;
        private String performance;
        /**
         * planbegindate, planoverdate and actualoverdate are independent Strings; nothing here
         * checks that a begin date precedes an end date.
         */
        private String planbegindate;
        private String plangrade;
        private String plangradeid;

        public String getPlangrade() {
            return plangrade;
        }

        public void setPlangrade(String plangrade) {
            this.plangrade = plangrade;
        }

        public String getPlangradeid() {
            return plangradeid;
        }

        public void setPlangradeid(String plangradeid) {
            this.plangradeid = plangradeid;
        }

        public String getPlanoverdate() {
            return planoverdate;
        }

        public void setPlanoverdate(String planoverdate) {
            this.planoverdate = planoverdate;
        }

        public String getPlantypeid() {
            return plantypeid;
        }

        public void setPlantypeid(String plantypeid) {
            this.plantypeid = plantypeid;
        }

        public String getPlantypename() {
            return plantypename;
        }

        public void setPlantypename(String plantypename) {
            this.plantypename = plantypename;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        /**
         * These four fields are declared after the accessors above that read them; instance fields
         * are in scope across the whole class body, so the position changes nothing at runtime.
         */
        private String planoverdate;
        private String plantypeid;
        private String plantypename;
        private String project_name;

        /**
         * Every getter returns the field as stored, including null for a field never set; no
         * defaults are filled in.
         */
        public String getActualoverdate() {
            return actualoverdate;
        }

        /**
         * Setters assign without checks, so empty or null strings are stored exactly as given.
         */
        public void setActualoverdate(String actualoverdate) {
            this.actualoverdate = actualoverdate;
        }

        public String getCalmanenternolist() {
            return calmanenternolist;
        }

        public void setCalmanenternolist(String calmanenternolist) {
            this.calmanenternolist = calmanenternolist;
        }

        public String getChangeflowidlist() {
            return changeflowidlist;
        }

        public void setChangeflowidlist(String changeflowidlist) {
            this.changeflowidlist = changeflowidlist;
        }

        public String getChangetimes() {
            return changetimes;
        }

        public void setChangetimes(String changetimes) {
            this.changetimes = changetimes;
        }

        public String getCorpid() {
            return corpid;
        }

        public void setCorpid(String corpid) {
            this.corpid = corpid;
        }

        public String getCorpname() {
            return corpname;
        }

        public void setCorpname(String corpname) {
            this.corpname = corpname;
        }

        public String getCreateflowkeyid() {
            return createflowkeyid;
        }

        public void setCreateflowkeyid(String createflowkeyid) {
            this.createflowkeyid = createflowkeyid;
        }

        public String getCreateflowmid() {
            return createflowmid;
        }

        public void setCreateflowmid(String createflowmid) {
            this.createflowmid = createflowmid;
        }

        public String getDodept() {
            return dodept;
        }

        public void setDodept(String dodept) {
            this.dodept = dodept;
        }

        public String getDodeptid() {
            return dodeptid;
        }

        public void setDodeptid(String dodeptid) {
            this.dodeptid = dodeptid;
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

        public String getHintmesg() {
            return hintmesg;
        }

        public void setHintmesg(String hintmesg) {
            this.hintmesg = hintmesg;
        }

        public String getHintnum() {
            return hintnum;
        }

        public void setHintnum(String hintnum) {
            this.hintnum = hintnum;
        }

        public String getIcurdoflowid() {
            return icurdoflowid;
        }

        public void setIcurdoflowid(String icurdoflowid) {
            this.icurdoflowid = icurdoflowid;
        }

        public String getIcurdotypeid() {
            return icurdotypeid;
        }

        public void setIcurdotypeid(String icurdotypeid) {
            this.icurdotypeid = icurdotypeid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The boolean getters are named isenable() and isover() rather than getIsenable(); code
         * that looks accessors up by name must use these exact names, while the setters follow the
         * setIsenable/setIsover pattern.
         */
        public boolean isenable() {
            return isenable;
        }

        public void setIsenable(boolean isenable) {
            this.isenable = isenable;
        }

        public boolean isover() {
            return isover;
        }

        public void setIsover(boolean isover) {
            this.isover = isover;
        }

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getLiabledeptgrade() {
            return liabledeptgrade;
        }

        public void setLiabledeptgrade(String liabledeptgrade) {
            this.liabledeptgrade = liabledeptgrade;
        }

        public String getLiabledeptname() {
            return liabledeptname;
        }

        public void setLiabledeptname(String liabledeptname) {
            this.liabledeptname = liabledeptname;
        }

        public String getLiabledeptnameid() {
            return liabledeptnameid;
        }

        public void setLiabledeptnameid(String liabledeptnameid) {
            this.liabledeptnameid = liabledeptnameid;
        }

        public String getLiablemanname() {
            return liablemanname;
        }

        public void setLiablemanname(String liablemanname) {
            this.liablemanname = liablemanname;
        }

        public String getLiablemannameid() {
            return liablemannameid;
        }

        public void setLiablemannameid(String liablemannameid) {
            this.liablemannameid = liablemannameid;
        }

        public String getManagegrade() {
            return managegrade;
        }

        public void setManagegrade(String managegrade) {
            this.managegrade = managegrade;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMoremantemp() {
            return moremantemp;
        }

        public void setMoremantemp(String moremantemp) {
            this.moremantemp = moremantemp;
        }

        public String getMoremantemplist() {
            return moremantemplist;
        }

        public void setMoremantemplist(String moremantemplist) {
            this.moremantemplist = moremantemplist;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getOtherliablemanidlist() {
            return otherliablemanidlist;
        }

        public void setOtherliablemanidlist(String otherliablemanidlist) {
            this.otherliablemanidlist = otherliablemanidlist;
        }

        public String getOtherliablemannamelist() {
            return otherliablemannamelist;
        }

        public void setOtherliablemannamelist(String otherliablemannamelist) {
            this.otherliablemannamelist = otherliablemannamelist;
        }

        public String getOverflowidlist() {
            return overflowidlist;
        }

        public void setOverflowidlist(String overflowidlist) {
            this.overflowidlist = overflowidlist;
        }

        public String getPerformance() {
            return performance;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public String getPlanbegindate() {
            return planbegindate;
        }

        public void setPlanbegindate(String planbegindate) {
            this.planbegindate = planbegindate;
        }
    }
}
