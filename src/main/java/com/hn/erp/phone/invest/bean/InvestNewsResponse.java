/*
 * Response type extending BaseResponse with a List of InvestNewsBean records, each holding six
 * strings kept exactly as stored, with no parsing or checks.
 */
package com.hn.erp.phone.invest.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class InvestNewsResponse extends BaseResponse {

    /**
     * Starts as an empty ArrayList, so getData() is not null on a fresh response; setData keeps
     * whatever List reference it is given.
     */
    private List<InvestNewsBean> data = new ArrayList<InvestNewsBean>();

    public List<InvestNewsBean> getData() {
        return data;
    }

    public void setData(List<InvestNewsBean> data) {
        this.data = data;
    }

    /**
     * Neither Serializable nor Parcelable, so Java serialization of one fails with
     * NotSerializableException.
     */
    public static class InvestNewsBean {
        private String mid;
        private String projname;
        private String title;
        private String content;
        /**
         * releasedate is plain text; no date format is checked.
         */
        private String releasedate;
        /**
         * isnew is text rather than a boolean and may be null.
         */
        private String isnew;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getProjname() {
            return projname;
        }

        public void setProjname(String projname) {
            this.projname = projname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public void setReleasedate(String releasedate) {
            this.releasedate = releasedate;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }
    }
}
