/*
 * Carries a response whose data is a list of entries, each pairing an int cancancel with a hint
 * string. Unlike the other response classes here, data has no initializer, so getData returns null
 * until setData is called.
 */
package com.hn.erp.phone.outputvalue.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.List;

public class JudgeCanelOutValueResponse extends BaseResponse {

    private List<JudgeCanelResultBean> data;

    public List<JudgeCanelResultBean> getData() {
        return data;
    }

    public void setData(List<JudgeCanelResultBean> data) {
        this.data = data;
    }

    public static class JudgeCanelResultBean {
        private int cancancel;
        private String hint;

        public int getCancancel() {
            return cancancel;
        }

        public void setCancancel(int cancancel) {
            this.cancancel = cancancel;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }
}
