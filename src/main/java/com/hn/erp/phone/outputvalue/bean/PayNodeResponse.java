/*
 * A response type that adds a list of PayNodeBean records to BaseResponse, where each record holds
 * one int and seven strings. PayNodeBean implements Parcelable so a record can be passed between
 * Android components. writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds a
 * record through the Parcel constructor, which reads them back in that same order. The amount
 * fields are kept as strings and are never parsed here.
 */
package com.hn.erp.phone.outputvalue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PayNodeResponse extends BaseResponse {

    /**
     * Starts empty, so callers can iterate getData without a null check as long as setData is
     * never given null.
     */
    private List<PayNodeBean> data = new ArrayList<>();

    public List<PayNodeBean> getData() {
        return data;
    }

    public void setData(List<PayNodeBean> data) {
        this.data = data;
    }


    public static class PayNodeBean  implements Parcelable {

        private int contractid;
        private String moneytypeid;
        private String moneytypename;
        private String nodeamount;
        private String nodename;
        private String outamount;
        private String roomids;
        private String roomname;

        public int getContractid() {
            return contractid;
        }

        public void setContractid(int contractid) {
            this.contractid = contractid;
        }

        public String getMoneytypeid() {
            return moneytypeid;
        }

        public void setMoneytypeid(String moneytypeid) {
            this.moneytypeid = moneytypeid;
        }

        public String getMoneytypename() {
            return moneytypename;
        }

        public void setMoneytypename(String moneytypename) {
            this.moneytypename = moneytypename;
        }

        public String getNodeamount() {
            return nodeamount;
        }

        public void setNodeamount(String nodeamount) {
            this.nodeamount = nodeamount;
        }

        public String getNodename() {
            return nodename;
        }

        public void setNodename(String nodename) {
            this.nodename = nodename;
        }

        public String getOutamount() {
            return outamount;
        }

        public void setOutamount(String outamount) {
            this.outamount = outamount;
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

        /**
         * Returning 0 declares that the flattened record holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes contractid first and then the seven strings. This order is the whole layout,
         * because Parcel stores values without field names, so it must stay in step with the
         * Parcel constructor. Null strings are allowed: Parcel.writeString accepts null and
         * readString gives it back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.contractid);
            dest.writeString(this.moneytypeid);
            dest.writeString(this.moneytypename);
            dest.writeString(this.nodeamount);
            dest.writeString(this.nodename);
            dest.writeString(this.outamount);
            dest.writeString(this.roomids);
            dest.writeString(this.roomname);
        }

        /**
         * Declared explicitly because defining the Parcel constructor removes the implicit one;
         * without it, new PayNodeBean() would not compile and no empty record could be filled
         * through setters.
         */
        public PayNodeBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them. A new field needs its
         * write and its read at the same position, or every later field shifts into the wrong
         * slot.
         */
        protected PayNodeBean(Parcel in) {
            this.contractid = in.readInt();
            this.moneytypeid = in.readString();
            this.moneytypename = in.readString();
            this.nodeamount = in.readString();
            this.nodename = in.readString();
            this.outamount = in.readString();
            this.roomids = in.readString();
            this.roomname = in.readString();
        }

        /**
         * The framework looks up this static field to unparcel records, for example from an Intent
         * extra. newArray returns an array of the given size with every slot null.
         */
        public static final Parcelable.Creator<PayNodeBean> CREATOR = new Parcelable.Creator<PayNodeBean>() {
            @Override
            public PayNodeBean createFromParcel(Parcel source) {
                return new PayNodeBean(source);
            }

            @Override
            public PayNodeBean[] newArray(int size) {
                return new PayNodeBean[size];
            }
        };
    }
}
