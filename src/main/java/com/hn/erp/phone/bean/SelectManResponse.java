/*
 * Response type extending BaseResponse with a list of SelectManBean records; each record carries
 * an id, name, level, an operRecno string and a select flag that callers can toggle.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectManResponse extends BaseResponse {

    /**
     * Empty by default and replaced by reference through setData.
     */
    private ArrayList<SelectManBean> data = new ArrayList<SelectManBean>();

    public ArrayList<SelectManBean> getData() {
        return data;
    }

    public void setData(ArrayList<SelectManBean> data) {
        this.data = data;
    }

    public static class SelectManBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String level;
        /**
         * Defaults to the string "0" rather than null, so a record built without setting it still
         * returns a non-null value.
         */
        private String operRecno = "0";
        /**
         * Primitive flag, false on a new record; it is held only here and changed only through
         * setSelect.
         */
        private boolean select;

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

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getOperRecno() {
            return operRecno;
        }

        public void setOperRecno(String operRecno) {
            this.operRecno = operRecno;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
