/*
 * Carries a list of payment entries on top of BaseResponse; each LandPayTypeBean holds a code, two
 * ids, a name, a date, a memo and two amount-and-rate pairs, all as plain strings with no checks.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：土地信息--付款方式
 */

public class LandPayTypeResponse extends BaseResponse {
    /**
     * Declared as List but starts as an empty ArrayList, so getData is non-null until setData
     * receives null.
     */
    List<LandPayTypeBean> data = new ArrayList<>();

    public List<LandPayTypeBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself; if that list is unmodifiable, later add calls through
     * getData throw UnsupportedOperationException.
     */
    public void setData(List<LandPayTypeBean> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable with no declared serialVersionUID, so the derived stream id
     * changes whenever fields are added or removed.
     */
    public static class LandPayTypeBean implements Serializable {

        private String codeno;
        private String did;
        private String id;
        private String memodesc;
        /**
         * No date format is enforced; string order matches time order only when every value uses
         * the same fixed-width layout.
         */
        private String paydate;
        /**
         * Amounts and rates are text; paymoney1 is never computed from payrate1 or the reverse, so
         * if they must agree, an edit to one needs a matching edit to the other.
         */
        private String paymoney1;
        private String paymoney2;
        private String payname;
        private String payrate1;
        private String payrate2;

        public String getCodeno() {
            return codeno;
        }

        public void setCodeno(String codeno) {
            this.codeno = codeno;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMemodesc() {
            return memodesc;
        }

        public void setMemodesc(String memodesc) {
            this.memodesc = memodesc;
        }

        public String getPaydate() {
            return paydate;
        }

        public void setPaydate(String paydate) {
            this.paydate = paydate;
        }

        public String getPaymoney1() {
            return paymoney1;
        }

        public void setPaymoney1(String paymoney1) {
            this.paymoney1 = paymoney1;
        }

        public String getPaymoney2() {
            return paymoney2;
        }

        public void setPaymoney2(String paymoney2) {
            this.paymoney2 = paymoney2;
        }

        public String getPayname() {
            return payname;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }

        public String getPayrate1() {
            return payrate1;
        }

        public void setPayrate1(String payrate1) {
            this.payrate1 = payrate1;
        }

        public String getPayrate2() {
            return payrate2;
        }

        public void setPayrate2(String payrate2) {
            this.payrate2 = payrate2;
        }
    }
}
