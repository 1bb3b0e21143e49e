/*
 * Answer listing nodes of a flow, each a did, a node name and a domanname, with the beans
 * Serializable so the list can go into a Bundle.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowBackListResponse extends BaseResponse {

    /**
     * An ArrayList, which with Serializable beans can be stored whole in an intent or Bundle.
     */
    private ArrayList<FlowBackBean> data = new ArrayList<FlowBackBean>();

    public ArrayList<FlowBackBean> getData() {
        return data;
    }

    public void setData(ArrayList<FlowBackBean> data) {
        this.data = data;
    }

    /**
     * Serializable, with serialVersionUID fixed at 1.
     */
    public static class FlowBackBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A string key, null until set.
         */
        private String did;
        private String node_name;
        /**
         * Plain text, shown or compared as received.
         */
        private String domanname;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getNode_name() {
            return node_name;
        }

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }

        public String getDomanname() {
            return domanname;
        }

        public void setDomanname(String domanname) {
            this.domanname = domanname;
        }
    }
}
