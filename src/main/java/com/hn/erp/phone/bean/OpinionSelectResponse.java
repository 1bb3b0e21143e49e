/*
 * Wraps an ArrayList of OpinionSelectBean records, each with four string fields, on top of
 * BaseResponse. The constructor creates the list empty, so getData is non-null until setData
 * replaces it with another reference.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OpinionSelectResponse  extends BaseResponse{
    public OpinionSelectResponse() {
        this.data=new ArrayList<>();
    }

    private ArrayList<OpinionSelectBean> data;

    public ArrayList<OpinionSelectBean> getData() {
        return data;
    }

    public void setData(ArrayList<OpinionSelectBean> data) {
        this.data = data;
    }

    /**
     * Serializable with a fixed serialVersionUID of 1L, so a serialized bean can be read back as
     * long as its fields stay compatible; all four fields are null until set.
     */
    public static class OpinionSelectBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String man_id;
        private String opinion;
        private String recno;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMan_id() {
            return man_id;
        }

        public void setMan_id(String man_id) {
            this.man_id = man_id;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public String getRecno() {
            return recno;
        }

        public void setRecno(String recno) {
            this.recno = recno;
        }
    }
}
