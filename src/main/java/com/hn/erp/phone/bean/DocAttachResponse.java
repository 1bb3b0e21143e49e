/*
 * Answer listing document attachments; both the list type and each bean are Serializable, so the
 * whole answer data can go into a Bundle.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DocAttachResponse extends BaseResponse {

    /**
     * Declared as ArrayList, which is Serializable, so together with the Serializable beans the
     * list can be stored whole as an intent extra.
     */
    private ArrayList<DocAttachBean> data = new ArrayList<DocAttachBean>();

    public ArrayList<DocAttachBean> getData() {
        return data;
    }

    public void setData(ArrayList<DocAttachBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable so a single attachment can also be stored in an intent or Bundle.
     */
    public static class DocAttachBean implements Serializable {
        /**
         * Fixed at 1, so serialized beans read back as long as the fields stay compatible.
         */
        private static final long serialVersionUID = 1L;

        private String mid;
        private String filename;
        private String url;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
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
    }
}
