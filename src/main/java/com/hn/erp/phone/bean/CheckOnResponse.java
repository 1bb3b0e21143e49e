/*
 * Carries a list of CheckOnBean rows together with the BaseResponse fields. Each row is twelve
 * string fields with getters and setters. It is Serializable and overrides clone, so a caller can
 * copy a row and change the copy without touching the original.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckOnResponse extends BaseResponse {

    /**
     * The list starts empty, so getData is non-null unless setData(null) is called.
     */
    private List<CheckOnBean> data = new ArrayList<>();

    public List<CheckOnBean> getData() {
        return data;
    }

    public void setData(List<CheckOnBean> data) {
        this.data = data;
    }

    /**
     * Cloneable is required here. Without it, Object.clone would throw CloneNotSupportedException
     * instead of copying the instance.
     */
    public static class CheckOnBean implements Serializable,Cloneable{
     private String d9999;
        private String k3100;
        private String k3103;
        private String k3104;
        private String k3105;
        private String k3106;
        private String k3137;
        private String k3138;
        private String k3139;
        private String kguid;
        private String remark;
        private String ex_type;

        public String getEx_type() {
            return ex_type;
        }

        public void setEx_type(String ex_type) {
            this.ex_type = ex_type;
        }

        public String getD9999() {
            return d9999;
        }

        public void setD9999(String d9999) {
            this.d9999 = d9999;
        }

        public String getK3100() {
            return k3100;
        }

        public void setK3100(String k3100) {
            this.k3100 = k3100;
        }

        public String getK3103() {
            return k3103;
        }

        public void setK3103(String k3103) {
            this.k3103 = k3103;
        }

        public String getK3104() {
            return k3104;
        }

        public void setK3104(String k3104) {
            this.k3104 = k3104;
        }

        public String getK3105() {
            return k3105;
        }

        public void setK3105(String k3105) {
            this.k3105 = k3105;
        }

        public String getK3106() {
            return k3106;
        }

        public void setK3106(String k3106) {
            this.k3106 = k3106;
        }

        public String getK3137() {
            return k3137;
        }

        public void setK3137(String k3137) {
            this.k3137 = k3137;
        }

        public String getK3138() {
            return k3138;
        }

        public void setK3138(String k3138) {
            this.k3138 = k3138;
        }

        public String getK3139() {
            return k3139;
        }

        public void setK3139(String k3139) {
            this.k3139 = k3139;
        }

        public String getKguid() {
            return kguid;
        }

        public void setKguid(String kguid) {
            this.kguid = kguid;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * This override is public, which widens Object.clone's protected access so code outside
         * the class can call it. The result is typed Object and must be cast to CheckOnBean.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            // super.clone makes a shallow field-by-field copy. Every field is an immutable String,
            // so setting a field on the copy leaves the original unchanged.
            CheckOnBean bean = (CheckOnBean) super.clone();
            return bean;
        }
    }
}
