/*
 * Answer holding a list of attachments, each a name and a url string.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class AttachListResponse extends BaseResponse {

    /**
     * Starts empty, so a caller can loop over getData without a null check unless setData(null)
     * was called.
     */
    private List<AttachmentBean> data = new ArrayList<AttachmentBean>();

    public List<AttachmentBean> getData() {
        return data;
    }

    public void setData(List<AttachmentBean> data) {
        this.data = data;
    }

    /**
     * The url is kept as plain text; nothing here checks or parses it.
     */
    public static class AttachmentBean {
        private String annex_name;
        private String url;

        public String getAnnex_name() {
            return annex_name;
        }

        public void setAnnex_name(String annex_name) {
            this.annex_name = annex_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
