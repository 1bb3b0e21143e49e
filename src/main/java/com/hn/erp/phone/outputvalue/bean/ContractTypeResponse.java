/*
 * Response shape for a list of contract types: besides BaseResponse's fields it carries data, a
 * list of ContractBean entries, each with string ids mid and parid, an int typeid and ilevel, a
 * typename and a connum string.
 */
package com.hn.erp.phone.outputvalue.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ContractTypeResponse extends BaseResponse {

    /**
     * Empty by default, so getData returns a non-null list until setData is called with null.
     */
    private List<ContractBean> data = new ArrayList<ContractBean>();

    public List<ContractBean> getData() {
        return data;
    }

    public void setData(List<ContractBean> data) {
        this.data = data;
    }

    public static class ContractBean {
        private String mid;
        private String parid;
        /**
         * The int fields default to 0 when never set, unlike the string fields, which default to
         * null.
         */
        private int typeid;
        private String typename;
        private int ilevel;
        private String connum;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getParid() {
            return parid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public int getIlevel() {
            return ilevel;
        }

        public void setIlevel(int ilevel) {
            this.ilevel = ilevel;
        }

        public String getConnum() {
            return connum;
        }

        public void setConnum(String connum) {
            this.connum = connum;
        }
    }
}
