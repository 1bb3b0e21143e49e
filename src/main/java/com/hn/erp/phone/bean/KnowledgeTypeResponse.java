/*
 * Carries a list of type entries on top of BaseResponse, where each entry holds a count, its mid,
 * a parmid and a type name, all as strings.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgeTypeResponse extends BaseResponse {
    /**
     * Starts as an empty list, so getData is non-null until setData is given null.
     */
    ArrayList<KnowledgeTypeBean> data = new ArrayList<KnowledgeTypeBean>();

    public ArrayList<KnowledgeTypeBean> getData() {
        return data;

    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to it show through getData.
     */
    public void setData(ArrayList<KnowledgeTypeBean> data) {
        this.data = data;
    }

    public static class KnowledgeTypeBean implements Serializable {

        /**
         * Held as text, so arithmetic needs parsing first, which fails on empty or non-numeric
         * values.
         */
        private String count;
        private String mid;
        private String parmid;
        private String typename;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getParmid() {
            return parmid;
        }

        public void setParmid(String parmid) {
            this.parmid = parmid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
