/*
 * Response type extending BaseResponse with a list of UpdateInfoBean records, each holding two
 * strings and two boolean flags.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;

public class UpdateInfoResponse extends BaseResponse {

    /**
     * Empty by default; setData replaces it by reference, without a copy.
     */
    private ArrayList<UpdateInfoBean> data = new ArrayList<UpdateInfoBean>();

    public ArrayList<UpdateInfoBean> getData() {
        return data;
    }

    public void setData(ArrayList<UpdateInfoBean> data) {
        this.data = data;
    }

    public static class UpdateInfoBean {
        private String version_desc;
        private String changelog;
        /**
         * Both flags are primitives that start false, so a record with neither set reports
         * isIs_enable() and isMust_update() as false; they are independent, and nothing prevents
         * must_update being true while is_enable is false.
         */
        private boolean is_enable;
        private boolean must_update;

        public String getVersion_desc() {
            return version_desc;
        }

        public void setVersion_desc(String version_desc) {
            this.version_desc = version_desc;
        }

        public String getChangelog() {
            return changelog;
        }

        public void setChangelog(String changelog) {
            this.changelog = changelog;
        }

        public boolean isIs_enable() {
            return is_enable;
        }

        public void setIs_enable(boolean is_enable) {
            this.is_enable = is_enable;
        }

        public boolean isMust_update() {
            return must_update;
        }

        public void setMust_update(boolean must_update) {
            this.must_update = must_update;
        }
    }
}
