/*
 * Answer listing areas for the BI screens, each with an id, a name and a flag for viewing real
 * figures.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class BIAreaListResponse extends BaseResponse {

    /**
     * Starts as an empty list rather than null.
     */
    private List<BIAreaBean> data = new ArrayList<BIAreaBean>();

    public List<BIAreaBean> getData() {
        return data;
    }

    public void setData(List<BIAreaBean> data) {
        this.data = data;
    }

    public static class BIAreaBean {
        private String area_id;
        private String area_name;
        /**
         * A primitive boolean, so it reads false until it is set and can never be null.
         */
        private boolean can_view_real;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public boolean isCan_view_real() {
            return can_view_real;
        }

        public void setCan_view_real(boolean can_view_real) {
            this.can_view_real = can_view_real;
        }
    }
}
