/*
 * Response type extending BaseResponse with a list of ReCallBean records, each only a code string
 * and a message string.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;

public class ReCallResponse extends BaseResponse {

    /**
     * Starts empty and is non-null until setData(null) is called; setData keeps the caller's list
     * reference rather than copying it.
     */
    private ArrayList<ReCallBean> data = new ArrayList<ReCallBean>();

    public ArrayList<ReCallBean> getData() {
        return data;
    }

    public void setData(ArrayList<ReCallBean> data) {
        this.data = data;
    }

    public static class ReCallBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
