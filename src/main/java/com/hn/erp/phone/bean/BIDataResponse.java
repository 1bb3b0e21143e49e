/*
 * Holds a list of BIDataBean rows on top of the BaseResponse fields. Each row is four plain
 * strings with getters and setters. Unlike most beans here, BIDataBean implements neither
 * Serializable nor Parcelable, so it cannot go through Java serialization or a Parcel as it
 * stands.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;

public class BIDataResponse  extends BaseResponse {
    /**
     * This field is package-private and starts as an empty list. getData therefore never returns
     * null unless setData(null) is called.
     */
    ArrayList<BIDataBean> data = new ArrayList<>();

    public ArrayList<BIDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<BIDataBean> data) {
        this.data = data;
    }

    public static class BIDataBean {
        private String conplan;
        private String conreal;
        private String feeplan;
        private String feereal;

        public String getConplan() {
            return conplan;
        }

        public void setConplan(String conplan) {
            this.conplan = conplan;
        }

        public String getConreal() {
            return conreal;
        }

        public void setConreal(String conreal) {
            this.conreal = conreal;
        }

        public String getFeeplan() {
            return feeplan;
        }

        public void setFeeplan(String feeplan) {
            this.feeplan = feeplan;
        }

        public String getFeereal() {
            return feereal;
        }

        public void setFeereal(String feereal) {
            this.feereal = feereal;
        }
    }
}
