/*
 * Represents a list of meeting-minute records on top of BaseResponse. Each MeetingMinutesBean
 * stores nine string values through plain getters and setters, with no conversion or checks.
 * setData swaps in the caller's list reference as given, including null.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingMinutesListResponse extends BaseResponse {


    private List<MeetingMinutesBean> data;

    public List<MeetingMinutesBean> getData() {
        return data;
    }

    public void setData(List<MeetingMinutesBean> data) {
        this.data = data;
    }


    /**
     * Starting with an empty ArrayList means getData returns an empty list instead of null before
     * any records are set.
     */
    public MeetingMinutesListResponse() {
         data = new ArrayList<>();
    }

    /**
     * Serializable, so a bean can go through Java serialization; every field, orderdate included,
     * is a String that stays null until its setter is called.
     */
    public static class MeetingMinutesBean implements Serializable{

        private String id; //	String	ID
        private String title; //	String	名称
        /**
         * igz, ijy, isstop and iplan hold strings exactly as set; nothing here turns them into
         * numbers or booleans.
         */
        private String igz;
        private String ijy;
        private String isstop;
        private String iplan;
        private String orderdate;
        private String meet_typename;

        private String spec_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIgz() {
            return igz;
        }

        public void setIgz(String igz) {
            this.igz = igz;
        }

        public String getIjy() {
            return ijy;
        }

        public void setIjy(String ijy) {
            this.ijy = ijy;
        }

        public String getIplan() {
            return iplan;
        }

        public void setIplan(String iplan) {
            this.iplan = iplan;
        }

        public String getIsstop() {
            return isstop;
        }

        public void setIsstop(String isstop) {
            this.isstop = isstop;
        }

        public String getMeet_typename() {
            return meet_typename;
        }

        public void setMeet_typename(String meet_typename) {
            this.meet_typename = meet_typename;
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
