/*
 * A response type that adds a list of PayFloorBean records to BaseResponse. Each record is a plain
 * holder of four int values and two strings, read and written through getters and setters with no
 * checks or conversions. Unlike the record types alongside it, PayFloorBean is not Parcelable, so
 * it cannot be put into an Intent or Bundle as is.
 */
package com.hn.erp.phone.outputvalue.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PayFloorsResponse extends BaseResponse{

    /**
     * Starts as an empty list, so getData returns an empty list rather than null until setData is
     * called.
     */
    private List<PayFloorBean> data = new ArrayList<>();

    public List<PayFloorBean> getData() {
        return data;
    }

    /**
     * Keeps the given list itself, not a copy: later changes by the caller show through getData,
     * and passing null makes getData return null.
     */
    public void setData(List<PayFloorBean> data) {
        this.data = data;
    }

    public static class PayFloorBean {

        /**
         * Int fields default to 0 when never set, so a 0 here cannot be told apart from an unset
         * value.
         */
        private int beginvalue;
        private int contractid;
        private int endvalue;
        private int outnodeid;
        private String roomids;
        private String roomname;

        public int getBeginvalue() {
            return beginvalue;
        }

        public void setBeginvalue(int beginvalue) {
            this.beginvalue = beginvalue;
        }

        public int getContractid() {
            return contractid;
        }

        public void setContractid(int contractid) {
            this.contractid = contractid;
        }

        public int getEndvalue() {
            return endvalue;
        }

        public void setEndvalue(int endvalue) {
            this.endvalue = endvalue;
        }

        public int getOutnodeid() {
            return outnodeid;
        }

        public void setOutnodeid(int outnodeid) {
            this.outnodeid = outnodeid;
        }

        public String getRoomids() {
            return roomids;
        }

        public void setRoomids(String roomids) {
            this.roomids = roomids;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }
    }
}
