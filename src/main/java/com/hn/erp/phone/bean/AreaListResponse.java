/*
 * Answer holding a list of areas, each an id and a display name kept as strings.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class AreaListResponse extends BaseResponse {

    /**
     * Starts empty, so getData returns null only after setData(null).
     */
    private List<AreaBean> data = new ArrayList<AreaBean>();

    public List<AreaBean> getData() {
        return data;
    }

    public void setData(List<AreaBean> data) {
        this.data = data;
    }

    /**
     * Pairs area_id with area_name; both stay null until they are set.
     */
    public static class AreaBean {
        private String area_id;
        private String area_name;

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
    }
}
