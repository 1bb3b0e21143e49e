/*
 * Answer listing the weeks of a month, each given by a begin date and an end date.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class BIWeeksInMonthResponse extends BaseResponse {

    /**
     * Starts as an empty list rather than null.
     */
    private List<BIWeeksInMonthBean> data = new ArrayList<BIWeeksInMonthBean>();

    public List<BIWeeksInMonthBean> getData() {
        return data;
    }

    public void setData(List<BIWeeksInMonthBean> data) {
        this.data = data;
    }

    public static class BIWeeksInMonthBean {
        /**
         * The begin and end dates are kept as the strings received; nothing here parses them or
         * checks that begin comes before end.
         */
        private String begindate;
        private String enddate;

        public String getBegindate() {
            return begindate;
        }

        public void setBegindate(String begindate) {
            this.begindate = begindate;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }
    }
}
