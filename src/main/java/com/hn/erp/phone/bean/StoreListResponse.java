/*
 * Response type extending BaseResponse with a List of StoreListBean records, each an id, a name
 * and three more strings.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class StoreListResponse extends BaseResponse {

    /**
     * Declared as List but initialised with an ArrayList; setData accepts any List implementation
     * and keeps that reference.
     */
    private List<StoreListBean> data = new ArrayList<StoreListBean>();

    public List<StoreListBean> getData() {
        return data;
    }

    public void setData(List<StoreListBean> data) {
        this.data = data;
    }

    public static class StoreListBean {
        private String id;
        private String name;
        /**
         * total, get and unget are independent strings; nothing parses them as numbers or relates
         * one to another, so "10" and "abc" are stored alike.
         */
        private String total;
        /**
         * The field get produces the accessor getGet().
         */
        private String get;
        private String unget;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getGet() {
            return get;
        }

        public void setGet(String get) {
            this.get = get;
        }

        public String getUnget() {
            return unget;
        }

        public void setUnget(String unget) {
            this.unget = unget;
        }
    }
}
