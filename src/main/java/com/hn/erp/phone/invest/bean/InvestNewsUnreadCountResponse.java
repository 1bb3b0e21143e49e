/*
 * Response type extending BaseResponse whose list holds CountBean records, each a single total
 * string.
 */
package com.hn.erp.phone.invest.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class InvestNewsUnreadCountResponse extends BaseResponse {

    /**
     * Empty by default, so reading a total needs a size check first; get(0) on an empty list
     * throws IndexOutOfBoundsException.
     */
    private List<CountBean> data = new ArrayList<CountBean>();

    public List<CountBean> getData() {
        return data;
    }

    public void setData(List<CountBean> data) {
        this.data = data;
    }

    public static class CountBean {
        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
