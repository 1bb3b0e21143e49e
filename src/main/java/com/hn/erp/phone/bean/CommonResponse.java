/*
 * Generic answer whose data list holds result records, each with two code and message pairs plus a
 * hint and its type.
 */
package com.hn.erp.phone.bean;

import java.util.List;

public class CommonResponse extends BaseResponse {

    /** Null when the answer carries no data, as the callers check. */
    private List<CommonReqBean> data;

    public List<CommonReqBean> getData() {
        return data;
    }

    public void setData(List<CommonReqBean> data) {
        this.data = data;
    }

    /**
     * One result record; all seven fields are strings, so callers compare codes as text, not
     * numbers.
     */
    public static class CommonReqBean {
        /**
         * Paired with codemsg, just as recode is paired with remsg.
         */
        private String code;
        private String codemsg;
        private String hint;
        private String hinttype;
        private String recode;
        private String remsg;
        /**
         * Held as a string like the codes, and null until set.
         */
        private String ret;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCodemsg() {
            return codemsg;
        }

        public void setCodemsg(String codemsg) {
            this.codemsg = codemsg;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getHinttype() {
            return hinttype;
        }

        public void setHinttype(String hinttype) {
            this.hinttype = hinttype;
        }

        public String getRecode() {
            return recode;
        }

        public void setRecode(String recode) {
            this.recode = recode;
        }

        public String getRemsg() {
            return remsg;
        }

        public void setRemsg(String remsg) {
            this.remsg = remsg;
        }

        public String getRet() {
            return ret;
        }

        public void setRet(String ret) {
            this.ret = ret;
        }
    }
}
