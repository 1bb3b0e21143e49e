/*
 * Carries a list of check-type records as a response object built on BaseResponse, with each
 * record held in the nested CheckTypeBean. All state lives in plain fields reached through getters
 * and setters, and no method validates, converts or orders its input.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 抽检类型
 *
 *
 */
public class CheckTypeListResponse extends BaseResponse {
    /**
     * Starts as an empty ArrayList, so getData returns a usable list when no data has been set.
     * setData can replace it with any list, null included.
     */
    private List<CheckTypeBean> data = new ArrayList<CheckTypeBean>();

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this response.
     */
    public List<CheckTypeBean> getData() {
        return data;
    }

    public void setData(List<CheckTypeBean> data) {
        this.data = data;
    }

    /**
     * Holds one record as thirteen String fields, including the dates, the order value and the
     * deleted value. A caller that needs a number, date or boolean must convert the text itself.
     */
    public static class CheckTypeBean{
        private String create_date;
        private String create_id;
        private String deleted;
        private String dic_groupid;
        private String dic_id;
        private String dic_memo;
        private String dic_name;
        private String dic_no;
        private String dic_order;
        private String dic_pid;
        private String dic_value;
        private String edit_date;
        private String edit_id;

        /**
         * Accessor names copy the underscored field names, so create_date is read by
         * getCreate_date and written by setCreate_date, and every other field follows the same
         * pattern.
         */
        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getCreate_id() {
            return create_id;
        }

        public void setCreate_id(String create_id) {
            this.create_id = create_id;
        }

        public String getDeleted() {
            return deleted;
        }

        public void setDeleted(String deleted) {
            this.deleted = deleted;
        }

        public String getDic_groupid() {
            return dic_groupid;
        }

        public void setDic_groupid(String dic_groupid) {
            this.dic_groupid = dic_groupid;
        }

        public String getDic_id() {
            return dic_id;
        }

        public void setDic_id(String dic_id) {
            this.dic_id = dic_id;
        }

        public String getDic_memo() {
            return dic_memo;
        }

        public void setDic_memo(String dic_memo) {
            this.dic_memo = dic_memo;
        }

        public String getDic_name() {
            return dic_name;
        }

        public void setDic_name(String dic_name) {
            this.dic_name = dic_name;
        }

        public String getDic_no() {
            return dic_no;
        }

        public void setDic_no(String dic_no) {
            this.dic_no = dic_no;
        }

        public String getDic_order() {
            return dic_order;
        }

        public void setDic_order(String dic_order) {
            this.dic_order = dic_order;
        }

        public String getDic_pid() {
            return dic_pid;
        }

        public void setDic_pid(String dic_pid) {
            this.dic_pid = dic_pid;
        }

        public String getDic_value() {
            return dic_value;
        }

        public void setDic_value(String dic_value) {
            this.dic_value = dic_value;
        }

        public String getEdit_date() {
            return edit_date;
        }

        public void setEdit_date(String edit_date) {
            this.edit_date = edit_date;
        }

        public String getEdit_id() {
            return edit_id;
        }

        public void setEdit_id(String edit_id) {
            this.edit_id = edit_id;
        }
    }
}
