/*
 * Carries a list of follow-up entries on top of BaseResponse; each MeetingFollowPlanBean holds an
 * id, a process type and name, a manager name, a finished flag, plan_finish_date and finish_date,
 * all set and read independently.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class MeetingFollowPlanResponse extends BaseResponse {
    /**
     * Starts empty, so getData is non-null until setData(null) is called.
     */
    private List<MeetingFollowPlanBean> data = new ArrayList<>();

    public List<MeetingFollowPlanBean> getData() {
        return data;
    }

    public void setData(List<MeetingFollowPlanBean> data) {
        this.data = data;
    }

    /**
     * Does not implement Serializable, so writing it to an ObjectOutputStream throws
     * NotSerializableException.
     */
    public static class MeetingFollowPlanBean{
        private String did;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getProcess_type() {
            return process_type;
        }

        public void setProcess_type(String process_type) {
            this.process_type = process_type;
        }

        /**
         * Reads is_finish; the getter is named is_finish() while the setter is setIs_finish, so
         * code that looks up the flag by method name must use these exact names.
         */
        public boolean is_finish() {
            return is_finish;
        }

        public void setIs_finish(boolean is_finish) {
            this.is_finish = is_finish;
        }

        public String getProcess_name() {
            return process_name;
        }

        public void setProcess_name(String process_name) {
            this.process_name = process_name;
        }

        public String getManage_name() {
            return manage_name;
        }

        public void setManage_name(String manage_name) {
            this.manage_name = manage_name;
        }

        public String getPlan_finish_date() {
            return plan_finish_date;
        }

        public void setPlan_finish_date(String plan_finish_date) {
            this.plan_finish_date = plan_finish_date;
        }

        public String getFinish_date() {
            return finish_date;
        }

        public void setFinish_date(String finish_date) {
            this.finish_date = finish_date;
        }

        /**
         * Fields are declared after the accessors, which has no effect on access in Java.
         */
        private String process_type;
        /**
         * Primitive, so it reads false until set; nothing ties it to whether finish_date is
         * filled.
         */
        private boolean is_finish;
        private String process_name;
        private String manage_name;
        private String plan_finish_date;
        private String finish_date;
    }
}
