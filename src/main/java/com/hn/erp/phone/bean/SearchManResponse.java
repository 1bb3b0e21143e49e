/*
 * Response type extending BaseResponse with a list of Serializable SearchManBean records, each a
 * man_id and man_name string pair.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchManResponse extends BaseResponse {

    /**
     * Defaults to an empty list; setData stores the given reference without copying, so null can
     * replace it.
     */
    private ArrayList<SearchManBean> data = new ArrayList<SearchManBean>();

    public ArrayList<SearchManBean> getData() {
        return data;
    }

    public void setData(ArrayList<SearchManBean> data) {
        this.data = data;
    }

    public static class SearchManBean implements Serializable {
        /**
         * Fixed UID keeps serialized records compatible across compatible class edits.
         */
        private static final long serialVersionUID = 1L;

        private String man_id;
        private String man_name;

        public String getMan_id() {
            return man_id;
        }

        public void setMan_id(String man_id) {
            this.man_id = man_id;
        }

        public String getMan_name() {
            return man_name;
        }

        public void setMan_name(String man_name) {
            this.man_name = man_name;
        }
    }
}
