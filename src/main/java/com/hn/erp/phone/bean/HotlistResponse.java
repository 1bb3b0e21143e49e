/*
 * Answer listing hot entries, each a project name, a user type name, a total and a price.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class HotlistResponse extends BaseResponse {

    /**
     * Starts as an empty list, so getData is non-null until setData(null).
     */
    private List<HotlistBean> data = new ArrayList<HotlistBean>();

    public List<HotlistBean> getData() {
        return data;
    }

    public void setData(List<HotlistBean> data) {
        this.data = data;
    }

    /**
     * Strings stay null until set, while the two float fields read 0.0.
     */
    public static class HotlistBean {
        private String project_name;
        private String usertype_name;
        /**
         * Total and price are floats; both read 0.0 when never set, which cannot be told apart
         * from a real zero.
         */
        private float total;
        private float price;

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getUsertype_name() {
            return usertype_name;
        }

        public void setUsertype_name(String usertype_name) {
            this.usertype_name = usertype_name;
        }

        public float getTotal() {
            return total;
        }

        public void setTotal(float total) {
            this.total = total;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }
}
