/*
 * Wraps a list of MeetingTypeBean name/value pairs on top of BaseResponse; the constructor starts
 * the list empty so getData is non-null until setData replaces it.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class MeetingTypeResponse extends BaseResponse {
    private List<MeetingTypeBean> data ;

    public List<MeetingTypeBean> getData() {
        return data;
    }

    public void setData(List<MeetingTypeBean> data) {
        this.data = data;
    }

    public MeetingTypeResponse() {
        this.data = new ArrayList<>();
    }

    /**
     * Unlike most beans here it implements neither Serializable nor Parcelable, so it cannot go
     * into a Bundle or Intent extra as it is.
     */
    public static class  MeetingTypeBean{
        private String dic_name;
        private String dic_value;

        public String getDic_name() {
            return dic_name;
        }

        public void setDic_name(String dic_name) {
            this.dic_name = dic_name;
        }

        public String getDic_value() {
            return dic_value;
        }

        public void setDic_value(String dic_value) {
            this.dic_value = dic_value;
        }
    }
}
