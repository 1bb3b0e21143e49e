/*
 * Answer listing documents, each with its title, file, url, a date string, a view flag and the
 * names of its type, area, industry, project and plan subtype.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;

public class DocListResponse extends BaseResponse {

    /**
     * Starts as an empty ArrayList rather than null.
     */
    private ArrayList<DocBean> data = new ArrayList<DocBean>();

    public ArrayList<DocBean> getData() {
        return data;
    }

    public void setData(ArrayList<DocBean> data) {
        this.data = data;
    }

    /**
     * Unlike DocAttachBean this class is not Serializable, so a whole DocBean cannot be stored in
     * a Bundle as Serializable; pass its fields instead.
     */
    public static class DocBean {
        /**
         * A string id, null until set.
         */
        private String mid;
        private String title;
        private String filename;
        private String url;
        /**
         * Kept as the text received; nothing here parses it into a date.
         */
        private String fwdate;
        /**
         * A string, not a boolean, so a reader compares its text with the value the server sends.
         */
        private String isview;
        /**
         * This and the next three fields hold display names only; no ids come with them.
         */
        private String typename;
        private String area_name;
        private String industry_name;
        private String project_name;
        /**
         * Kept as a string like the other fields and null until set.
         */
        private String plansubtype;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFwdate() {
            return fwdate;
        }

        public void setFwdate(String fwdate) {
            this.fwdate = fwdate;
        }

        public String getIsview() {
            return isview;
        }

        public void setIsview(String isview) {
            this.isview = isview;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getIndustry_name() {
            return industry_name;
        }

        public void setIndustry_name(String industry_name) {
            this.industry_name = industry_name;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getPlansubtype() {
            return plansubtype;
        }

        public void setPlansubtype(String plansubtype) {
            this.plansubtype = plansubtype;
        }
    }
}
