/*
 * Login answer whose data list holds LoginBean records. MainFragment and NewsDetailActivity read
 * man_id from a LoginBean to name the user in their requests, and MainFragment can receive a bean
 * through its constructor.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginResponse extends BaseResponse {

    /**
     * Starts as an empty ArrayList; a caller reading the first entry must check the size first.
     */
    private ArrayList<LoginBean> data = new ArrayList<LoginBean>();

    public ArrayList<LoginBean> getData() {
        return data;
    }

    public void setData(ArrayList<LoginBean> data) {
        this.data = data;
    }

    /**
     * Serializable with a fixed serialVersionUID, so a bean can be stored in a Bundle or intent
     * and read back.
     */
    public static class LoginBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A string, null until set; nothing here checks its value.
         */
        private String code;
        /**
         * Sent as the user's id in MainFragment's permission request and in NewsDetailActivity's
         * read-mark calls.
         */
        private String man_id;
        private String man_name;
        private String dept_id;
        private String dept_name;
        /**
         * Kept as a string like every field here, so ids are compared as text.
         */
        private String area_id;
        /**
         * Both phone fields are free text; nothing here checks their format.
         */
        private String mobile;
        private String seatno;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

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

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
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
    }
}
