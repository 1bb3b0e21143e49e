/*
 * Answer holding person cards, each with a man_id, name, department, station, phone numbers, email
 * and a state description.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class ManCardResponse extends BaseResponse {

    /**
     * Starts as an empty list rather than null.
     */
    private List<ManCardBean> data = new ArrayList<ManCardBean>();

    public List<ManCardBean> getData() {
        return data;
    }

    public void setData(List<ManCardBean> data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike LoginBean, so a card cannot go into a Bundle as a whole object.
     */
    public static class ManCardBean {
        /**
         * Same field name as LoginBean.man_id and also kept as a string.
         */
        private String man_id;
        private String man_name;
        private String dept_name;
        private String station_name;
        private String mobile;
        private String seatno;
        private String email;
        /**
         * The state is kept as descriptive text only; no code or enum comes with it.
         */
        private String state_desc;

        public String getMan_id() {
            return man_id;
        }

        public void setMan_id(String man_id) {
            this.man_id = man_id;
        }

        public String getMan_name() {
            return man_name;
        }

        public void setMan_name(String man_name) {
            this.man_name = man_name;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getStation_name() {
            return station_name;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSeatno() {
            return seatno;
        }

        public void setSeatno(String seatno) {
            this.seatno = seatno;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getState_desc() {
            return state_desc;
        }

        public void setState_desc(String state_desc) {
            this.state_desc = state_desc;
        }
    }
}
