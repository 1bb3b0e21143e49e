/*
 * Answer listing cities for land information, each a single city string.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class LandCityListResponse extends BaseResponse {

    /**
     * Starts empty, so a caller can loop over it without a null check.
     */
    private List<CityBean> data = new ArrayList<CityBean>();

    public List<CityBean> getData() {
        return data;
    }

    public void setData(List<CityBean> data) {
        this.data = data;
    }

    /**
     * Holds only the city string, null until set.
     */
    public static class CityBean {
        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
