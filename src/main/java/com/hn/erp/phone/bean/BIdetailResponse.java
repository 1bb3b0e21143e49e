/*
 * Carries a list of BI detail rows together with the BaseResponse fields. Each row holds ten
 * strings: conplan, conrate, conreal, feeplan, feerate, feereal, id, myguid, name and type. Rows
 * are Serializable, so they can be passed whole through Java serialization. The values stay as
 * text, and any arithmetic on them is left to the caller.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BIdetailResponse extends BaseResponse {
    /**
     * The list starts empty, so getData is non-null unless setData(null) is called.
     */
    private List<BIdetailBean> data = new ArrayList<>();

    public List<BIdetailBean> getData() {
        return data;
    }

    public void setData(List<BIdetailBean> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the runtime works one out from the fields. Changing the
     * fields makes older serialized rows fail to read back.
     */
    public static class BIdetailBean implements Serializable {
        private String conplan;
        private String conrate;
        private String conreal;
        private String feeplan;
        private String feerate;

        public String getConplan() {
            return conplan;
        }

        public void setConplan(String conplan) {
            this.conplan = conplan;
        }

        public String getConrate() {
            return conrate;
        }

        public void setConrate(String conrate) {
            this.conrate = conrate;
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

        public String getFeerate() {
            return feerate;
        }

        public void setFeerate(String feerate) {
            this.feerate = feerate;
        }

        public String getFeereal() {
            return feereal;
        }

        public void setFeereal(String feereal) {
            this.feereal = feereal;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMyguid() {
            return myguid;
        }

        public void setMyguid(String myguid) {
            this.myguid = myguid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * These five fields are declared after their accessors. They are still ordinary instance
         * fields and serialize like the others.
         */
        private String feereal;
        private String id;
        private String myguid;
        private String name;
        private String type;
 }
}
