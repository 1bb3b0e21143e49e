package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TodoListResPonse extends BaseResponse {

    /**
     * Kept as the live list; changes made through the result of getData() alter this response
     * directly.
     */
    private List<TodoBean> data = new ArrayList<TodoBean>();

    public List<TodoBean> getData() {
        return data;
    }

    public void setData(List<TodoBean> data) {
        this.data = data;
    }

    public static class TodoBean implements Serializable {
        /**
         * Fixed UID keeps serialized records readable across compatible edits; changing a field's
         * type still breaks reading of older streams.
         */
        private static final long serialVersionUID = 1L;

        /**
         * mid and did are two separate strings; setting one has no effect on the other.
         */
        private String mid;
        private String did;
        private String flow_desc;
        private String project_aliasname;
        /**
         * flowdate is text, not a date, so no format is enforced.
         */
        private String flowdate;
        private String flowstate;
        private String create_id;
        private String create_name;
        /**
         * state_num is a String, so it may be null and is never parsed as a number here.
         */
        private String state_num;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getFlow_desc() {
            return flow_desc;
        }

        public void setFlow_desc(String flow_desc) {
            this.flow_desc = flow_desc;
        }

        public String getProject_aliasname() {
            return project_aliasname;
        }

        public void setProject_aliasname(String project_aliasname) {
            this.project_aliasname = project_aliasname;
        }

        public String getFlowdate() {
            return flowdate;
        }

        public void setFlowdate(String flowdate) {
            this.flowdate = flowdate;
        }

        public String getFlowstate() {
            return flowstate;
        }

        public void setFlowstate(String flowstate) {
            this.flowstate = flowstate;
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

        public String getState_num() {
            return state_num;
        }

        public void setState_num(String state_num) {
            this.state_num = state_num;
        }
    }
}
