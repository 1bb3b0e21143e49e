/*
 * Answer listing knowledge base documents, each a name and a url kept as strings.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class KnowldgeDocResponse extends BaseResponse {

    /**
     * Starts as an empty list rather than null.
     */
    private List<KnowldgeDocBean> data = new ArrayList<KnowldgeDocBean>();

    public List<KnowldgeDocBean> getData() {
        return data;
    }

    public void setData(List<KnowldgeDocBean> data) {
        this.data = data;
    }

    /**
     * Both fields are null until set; the url is not checked here.
     */
    public static class KnowldgeDocBean {
        private String docname;
        private String url;

        public String getDocname() {
            return docname;
        }

        public void setDocname(String docname) {
            this.docname = docname;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
