/*
 * Represents a list of meeting rooms in which each MeetingRoomBean carries room fields plus its
 * own list of MyOrderMeetingRoomsResponse.MyOrderRoomBean entries. Both the outer and the inner
 * constructor create empty ArrayLists, so neither level returns null from getData unless setData
 * is given null.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingRoomsResponse extends  BaseResponse{
    public MeetingRoomsResponse() {
        data = new  ArrayList<MeetingRoomBean>();
    }

    ArrayList<MeetingRoomBean> data;

    public ArrayList<MeetingRoomBean> getData() {
        return data;
    }

    public void setData(ArrayList<MeetingRoomBean> data) {
        this.data = data;
    }

    public static class  MeetingRoomBean implements Serializable{

        /**
         * This per-room list takes its element type from MyOrderMeetingRoomsResponse, so changes
         * to that nested class reshape the entries held here.
         */
        ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean> data;

        public ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean> getData() {
            return data;
        }

        public void setData(ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean> data) {
            this.data = data;
        }

        public MeetingRoomBean() {
            data = new ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean>();
        }


        private boolean isvalid;
        private String mr_id; //会议室ID
        private String mr_name; //会议室名称
        private String recno;

        /**
         * The boolean getter is named isvalid() rather than isIsvalid(), and callers must use that
         * exact name; the field reads false until setIsvalid is called.
         */
        public boolean isvalid() {
            return isvalid;
        }

        public void setIsvalid(boolean isvalid) {
            this.isvalid = isvalid;
        }

        public String getMr_id() {
            return mr_id;
        }

        public void setMr_id(String mr_id) {
            this.mr_id = mr_id;
        }

        public String getMr_name() {
            return mr_name;
        }

        public void setMr_name(String mr_name) {
            this.mr_name = mr_name;
        }

        public String getRecno() {
            return recno;
        }

        public void setRecno(String recno) {
            this.recno = recno;
        }
    }

}
