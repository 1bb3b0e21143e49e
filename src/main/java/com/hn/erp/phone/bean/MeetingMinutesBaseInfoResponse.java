/*
 * Carries a list of meeting minutes headers on top of BaseResponse. Each
 * MeetingMinutesBaseInfoBean holds an id, title, date, type, room, names of attendees and
 * managers, a result text, a stop marker and an attachment link, all as strings. The class only
 * stores what it is given: no field is derived, parsed or checked, and the accessors can be called
 * in any order.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingMinutesBaseInfoResponse  extends BaseResponse{


    /**
     * Starts as an empty list so callers can iterate getData without a null check, unless
     * setData(null) ran.
     */
    private List<MeetingMinutesBaseInfoBean> data = new ArrayList<>();

    public List<MeetingMinutesBaseInfoBean> getData() {
        return data;
    }

    /**
     * Replaces the list with the caller's own reference; later changes by the caller show through
     * getData.
     */
    public void setData(List<MeetingMinutesBaseInfoBean> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable with no declared serialVersionUID, so the JVM derives one
     * from its fields and adding a field changes it.
     */
    public static class MeetingMinutesBaseInfoBean  implements Serializable{
        /**
         * Only a string; nothing checks that it is a well-formed URL or non-empty before use.
         */
        private String annex_url;
        private String id;
        /**
         * Text, not a boolean; callers must compare against the exact text the value uses.
         */
        private String isstop;
        /**
         * One string even though the name is plural; any split into separate names is left to the
         * caller.
         */
        private String man_names;
        /**
         * manage_name and manage_deptname (declared last) are independent; setting one leaves the
         * other as it was.
         */
        private String manage_name;
        private String meeting_result;
        private String mr_name;
        /**
         * Kept as text; sorting by it only follows time order when all values share one
         * fixed-width format.
         */
        private String orderdate;
        private String spec_name;
        private String title;
        private String meet_typename;
        private String manage_deptname;

        public String getAnnex_url() {
            return annex_url;
        }

        public void setAnnex_url(String annex_url) {
            this.annex_url = annex_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsstop() {
            return isstop;
        }

        public void setIsstop(String isstop) {
            this.isstop = isstop;
        }

        public String getMan_names() {
            return man_names;
        }

        public void setMan_names(String man_names) {
            this.man_names = man_names;
        }

        public String getManage_deptname() {
            return manage_deptname;
        }

        public void setManage_deptname(String manage_deptname) {
            this.manage_deptname = manage_deptname;
        }

        public String getManage_name() {
            return manage_name;
        }

        public void setManage_name(String manage_name) {
            this.manage_name = manage_name;
        }

        public String getMeet_typename() {
            return meet_typename;
        }

        public void setMeet_typename(String meet_typename) {
            this.meet_typename = meet_typename;
        }

        public String getMeeting_result() {
            return meeting_result;
        }

        public void setMeeting_result(String meeting_result) {
            this.meeting_result = meeting_result;
        }

        public String getMr_name() {
            return mr_name;
        }

        public void setMr_name(String mr_name) {
            this.mr_name = mr_name;
        }

        public String getOrderdate() {
            return orderdate;
        }

        public void setOrderdate(String orderdate) {
            this.orderdate = orderdate;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
