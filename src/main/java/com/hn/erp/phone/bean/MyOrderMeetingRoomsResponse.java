/*
 * Response type that extends BaseResponse with a list of MyOrderRoomBean records, each a plain
 * holder of twenty-nine string values and one boolean. Nothing here parses, validates or relates
 * the values, so getters return exactly what setters or a populating caller stored. The nested
 * record is Serializable, so one record can go through Java serialization on its own.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderMeetingRoomsResponse extends BaseResponse {

    /**
     * Starts as an empty list rather than null, so a response with no records gives a size of zero
     * from getData(); only an explicit setData(null) makes it null.
     */
    private ArrayList<MyOrderRoomBean> data = new ArrayList<MyOrderRoomBean>();

    /**
     * Returns the live list, not a copy, so adding to or removing from the result changes this
     * response.
     */
    public ArrayList<MyOrderRoomBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as is; later changes the caller makes to that list show
     * through getData(), and passing null replaces the empty default.
     */
    public void setData(ArrayList<MyOrderRoomBean> data) {
        this.data = data;
    }

    /**
     * One record per instance; every field starts null except isvalid, which starts false.
     */
    public static class MyOrderRoomBean implements Serializable {
        /**
         * Fixed at 1L so serialized instances stay readable after compatible edits to the class;
         * changing a field's type still breaks reading of older streams.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String mr_id;
        private String mr_name;
        private String title;
        /**
         * orderdate, begintime and endtime are plain strings: no format is enforced and nothing
         * checks that endtime comes after begintime.
         */
        private String orderdate;
        private String begintime;
        private String endtime;
        private String memo;
        /**
         * man_ids and man_names are each a single string, not a list; any splitting or pairing of
         * their entries is left to callers, and nothing keeps the two in step.
         */
        private String man_ids;
        private String man_names;
        private String mobile;
        private String seatno;
        private String create_id;
        private String create_name;
        /**
         * create_date is text like the other date fields; nothing here converts it to a date type.
         */
        private String create_date;
        private String create_deptid;
        private String create_deptname;
        /**
         * From here the fields come in _id/_name pairs (area, spec, manage, meet_type, indusrty);
         * each half is set on its own, so changing an id never updates its name.
         */
        private String area_id;
        private String area_name;
        private String spec_id;
        private String spec_name;
        private String manage_id;
        private String manage_name;
        private String meet_typeid;
        private String meet_typename;
        private String indusrty_id;
        private String indusrty_name;
        /**
         * isvideo is a String while isvalid below is a primitive boolean, so isvideo can be null
         * and holds whatever text is supplied, whereas isvalid defaults to false.
         */
        private String isvideo;
        private String jyflow_mid;
        private boolean isvalid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMr_id() {
            return mr_id;
        }

        public void setMr_id(String mr_id) {
            this.mr_id = mr_id;
        }

        public String getMr_name() {
            return mr_name;
        }

        public void setMr_name(String mr_name) {
            this.mr_name = mr_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOrderdate() {
            return orderdate;
        }

        public void setOrderdate(String orderdate) {
            this.orderdate = orderdate;
        }

        public String getBegintime() {
            return begintime;
        }

        public void setBegintime(String begintime) {
            this.begintime = begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getMan_ids() {
            return man_ids;
        }

        public void setMan_ids(String man_ids) {
            this.man_ids = man_ids;
        }

        public String getMan_names() {
            return man_names;
        }

        public void setMan_names(String man_names) {
            this.man_names = man_names;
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

        public String getCreate_id() {
            return create_id;
        }

        public void setCreate_id(String create_id) {
            this.create_id = create_id;
        }

        public String getCreate_name() {
            return create_name;
        }

        public void setCreate_name(String create_name) {
            this.create_name = create_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getCreate_deptid() {
            return create_deptid;
        }

        public void setCreate_deptid(String create_deptid) {
            this.create_deptid = create_deptid;
        }

        public String getCreate_deptname() {
            return create_deptname;
        }

        public void setCreate_deptname(String create_deptname) {
            this.create_deptname = create_deptname;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(String spec_id) {
            this.spec_id = spec_id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public String getManage_id() {
            return manage_id;
        }

        public void setManage_id(String manage_id) {
            this.manage_id = manage_id;
        }

        public String getManage_name() {
            return manage_name;
        }

        public void setManage_name(String manage_name) {
            this.manage_name = manage_name;
        }

        public String getMeet_typeid() {
            return meet_typeid;
        }

        public void setMeet_typeid(String meet_typeid) {
            this.meet_typeid = meet_typeid;
        }

        public String getMeet_typename() {
            return meet_typename;
        }

        public void setMeet_typename(String meet_typename) {
            this.meet_typename = meet_typename;
        }

        public String getIndusrty_id() {
            return indusrty_id;
        }

        public void setIndusrty_id(String indusrty_id) {
            this.indusrty_id = indusrty_id;
        }

        public String getIndusrty_name() {
            return indusrty_name;
        }

        public void setIndusrty_name(String indusrty_name) {
            this.indusrty_name = indusrty_name;
        }

        public String getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(String isvideo) {
            this.isvideo = isvideo;
        }

        public String getJyflow_mid() {
            return jyflow_mid;
        }

        public void setJyflow_mid(String jyflow_mid) {
            this.jyflow_mid = jyflow_mid;
        }

        /**
         * Returns the primitive flag, which is false unless setIsvalid(true) was called.
         */
        public boolean isvalid() {
            return isvalid;
        }

        public void setIsvalid(boolean isvalid) {
            this.isvalid = isvalid;
        }
    }
}
