/*
 * Answer listing meeting specs, each a spec_id and a spec_name kept as strings.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class MeetingSpecResponse extends BaseResponse {

    /**
     * Starts empty, so getData returns null only after setData(null).
     */
    private List<MeetingSpecBean> data = new ArrayList<MeetingSpecBean>();

    public List<MeetingSpecBean> getData() {
        return data;
    }

    public void setData(List<MeetingSpecBean> data) {
        this.data = data;
    }

    /**
     * Pairs spec_id with spec_name; both stay null until set.
     */
    public static class MeetingSpecBean {
        private String spec_id;
        private String spec_name;

        public String getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(String spec_id) {
            this.spec_id = spec_id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }
    }
}
