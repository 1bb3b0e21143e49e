/*
 * Carries a response whose data is a list of hint entries, each pairing a hint string with an int
 * hinttype. The list starts empty, and unlike several other beans here, the entry class is not
 * Parcelable.
 */
package com.hn.erp.phone.outputvalue.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOutValueResponse extends BaseResponse {
    private List<ConfirmOutValueBean> data = new ArrayList<>();

    public List<ConfirmOutValueBean> getData() {
        return data;
    }

    public void setData(List<ConfirmOutValueBean> data) {
        this.data = data;
    }

    public static class ConfirmOutValueBean {

        private String hint;
        private int hinttype;

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getHinttype() {
            return hinttype;
        }

        public void setHinttype(int hinttype) {
            this.hinttype = hinttype;
        }
    }
}
