/*
 * Carries a list of work plan entries on top of BaseResponse. Each LandWorkPlanBean holds ids, a
 * plan number and name, build type and doman id/name pairs, meeting data, a day count and an over
 * date, all as strings. Callers set and read them one by one; the class computes nothing between
 * fields.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：土地工作计划信息
 */

public class LandWorkPlanResponse extends BaseResponse {


    /**
     * Private and starts as an empty ArrayList, so getData returns a non-null list unless setData
     * was given null.
     */
    private List<LandWorkPlanBean> data = new ArrayList<>();

    public List<LandWorkPlanBean> getData() {
        return data;
    }

    /**
     * Keeps the passed reference; no copy is made, so the caller and this response share one list.
     */
    public void setData(List<LandWorkPlanBean> data) {
        this.data = data;
    }

    public static class LandWorkPlanBean implements Serializable {

        /**
         * Stored as text, so Integer.parseInt is needed before adding it to any date, and it
         * throws NumberFormatException on an empty or non-numeric value.
         */
        private String adddays;
        /**
         * A string, not a boolean: Boolean.parseBoolean returns true only for "true" in any letter
         * case, so other encodings such as "1" read as false; compare against the exact text sent.
         */
        private String bhavemeet;
        /**
         * buildtypeid and buildtypename, like domanid and domanname below, are set separately and
         * nothing keeps each pair matched.
         */
        private String buildtypeid;
        private String buildtypename;
        private String calfromno;
        private String did;
        private String domanid;
        private String domanname;
        /**
         * id, did and planid are three separate identifiers; nothing here checks that they are
         * present or unique.
         */
        private String id;
        /**
         * meetdate and planoverdate are free-form strings; planoverdate is not derived from
         * adddays or any other field in this class.
         */
        private String meetdate;
        private String memodesc;
        private String planid;
        private String planname;
        /**
         * Text, so ordering by it as a string puts "10" before "9".
         */
        private String planno;
        private String planoverdate;

        public String getAdddays() {
            return adddays;
        }

        public void setAdddays(String adddays) {
            this.adddays = adddays;
        }

        public String getBhavemeet() {
            return bhavemeet;
        }

        public void setBhavemeet(String bhavemeet) {
            this.bhavemeet = bhavemeet;
        }

        public String getBuildtypeid() {
            return buildtypeid;
        }

        public void setBuildtypeid(String buildtypeid) {
            this.buildtypeid = buildtypeid;
        }

        public String getBuildtypename() {
            return buildtypename;
        }

        public void setBuildtypename(String buildtypename) {
            this.buildtypename = buildtypename;
        }

        public String getCalfromno() {
            return calfromno;
        }

        public void setCalfromno(String calfromno) {
            this.calfromno = calfromno;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMeetdate() {
            return meetdate;
        }

        public void setMeetdate(String meetdate) {
            this.meetdate = meetdate;
        }

        public String getMemodesc() {
            return memodesc;
        }

        public void setMemodesc(String memodesc) {
            this.memodesc = memodesc;
        }

        public String getPlanid() {
            return planid;
        }

        public void setPlanid(String planid) {
            this.planid = planid;
        }

        public String getPlanname() {
            return planname;
        }

        public void setPlanname(String planname) {
            this.planname = planname;
        }

        public String getPlanno() {
            return planno;
        }

        public void setPlanno(String planno) {
            this.planno = planno;
        }

        public String getPlanoverdate() {
            return planoverdate;
        }

        public void setPlanoverdate(String planoverdate) {
            this.planoverdate = planoverdate;
        }
    }
}
