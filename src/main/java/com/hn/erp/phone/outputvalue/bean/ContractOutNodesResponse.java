/*
 * Wraps a list of ContractOutNodeBean records in a BaseResponse subclass and exposes the list as a
 * concrete ArrayList. Each ContractOutNodeBean holds twenty-eight String fields and one boolean,
 * appcomplete, with plain accessors and no validation. The bean implements Parcelable.
 * writeToParcel emits all twenty-nine values, and the protected Parcel constructor, reached
 * through CREATOR, consumes them in the same order, so the two must always change together.
 */
package com.hn.erp.phone.outputvalue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;

public class ContractOutNodesResponse extends BaseResponse {

    /**
     * Typed as ArrayList rather than List, so callers can pass it directly to Android methods that
     * take an ArrayList of Parcelables, such as Bundle.putParcelableArrayList, without copying it.
     * It starts empty, and setData may replace it with null.
     */
    private ArrayList<ContractOutNodeBean> data = new ArrayList<>();

    public ArrayList<ContractOutNodeBean> getData() {
        return data;
    }

    public void setData(ArrayList<ContractOutNodeBean> data) {
        this.data = data;
    }

    /**
     * outamount, nodeamount and nodename are declared before the first accessors, and the other
     * twenty-six fields come after them. All are instance state and all are parceled.
     */
    public static class ContractOutNodeBean implements Parcelable {
        private String outamount;

        public String getOutamount() {
            return outamount;
        }

        public void setOutamount(String outamount) {
            this.outamount = outamount;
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

        /**
         * These fields are declared in the middle of the class. Their position in the source has
         * no bearing on the parcel layout.
         */
        private String nodeamount;
        private String nodename;

        /**
         * Values that look numeric, such as maxnum, minnum and nodecurendvalue, and dates such as
         * planenddate are stored as raw strings. Comparing or computing with them needs parsing by
         * the caller, and any of them may be null.
         */
        private String annexnum;
        /**
         * The only non-String field. Being a primitive, it defaults to false rather than null when
         * it has not been set.
         */
        private boolean appcomplete;
        private String apppaycomplete;
        private String confirmbase;
        private String contractid;
        private String contractpaynodeid;
        private String factenddate;
        private String hasoutvalue;
        private String maxnum;
        private String minnum;
        private String moneytypeid;
        private String moneytypename;
        private String nodecompletestatusdesc;
        private String nodecompletestatusnum;
        private String nodecurendvalue;
        private String nodenumberunit;
        private String ordertype;
        private String outnodeid;
        private String outnodename;
        private String outnodeoder;
        private String planbegindate;
        private String planenddate;
        private String planpaydate;
        private String pricebase;
        private String roomids;
        private String roomname;

        public String getAnnexnum() {
            return annexnum;
        }

        public void setAnnexnum(String annexnum) {
            this.annexnum = annexnum;
        }

        public boolean isAppcomplete() {
            return appcomplete;
        }

        public void setAppcomplete(boolean appcomplete) {
            this.appcomplete = appcomplete;
        }

        public String getApppaycomplete() {
            return apppaycomplete;
        }

        public void setApppaycomplete(String apppaycomplete) {
            this.apppaycomplete = apppaycomplete;
        }

        public String getConfirmbase() {
            return confirmbase;
        }

        public void setConfirmbase(String confirmbase) {
            this.confirmbase = confirmbase;
        }

        public String getContractid() {
            return contractid;
        }

        public void setContractid(String contractid) {
            this.contractid = contractid;
        }

        public String getContractpaynodeid() {
            return contractpaynodeid;
        }

        public void setContractpaynodeid(String contractpaynodeid) {
            this.contractpaynodeid = contractpaynodeid;
        }

        public String getFactenddate() {
            return factenddate;
        }

        public void setFactenddate(String factenddate) {
            this.factenddate = factenddate;
        }

        public String getHasoutvalue() {
            return hasoutvalue;
        }

        public void setHasoutvalue(String hasoutvalue) {
            this.hasoutvalue = hasoutvalue;
        }

        public String getMaxnum() {
            return maxnum;
        }

        public void setMaxnum(String maxnum) {
            this.maxnum = maxnum;
        }

        public String getMinnum() {
            return minnum;
        }

        public void setMinnum(String minnum) {
            this.minnum = minnum;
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

        public String getNodecompletestatusdesc() {
            return nodecompletestatusdesc;
        }

        public void setNodecompletestatusdesc(String nodecompletestatusdesc) {
            this.nodecompletestatusdesc = nodecompletestatusdesc;
        }

        public String getNodecompletestatusnum() {
            return nodecompletestatusnum;
        }

        public void setNodecompletestatusnum(String nodecompletestatusnum) {
            this.nodecompletestatusnum = nodecompletestatusnum;
        }

        public String getNodecurendvalue() {
            return nodecurendvalue;
        }

        public void setNodecurendvalue(String nodecurendvalue) {
            this.nodecurendvalue = nodecurendvalue;
        }

        public String getNodenumberunit() {
            return nodenumberunit;
        }

        public void setNodenumberunit(String nodenumberunit) {
            this.nodenumberunit = nodenumberunit;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getOutnodeid() {
            return outnodeid;
        }

        public void setOutnodeid(String outnodeid) {
            this.outnodeid = outnodeid;
        }

        public String getOutnodename() {
            return outnodename;
        }

        public void setOutnodename(String outnodename) {
            this.outnodename = outnodename;
        }

        public String getOutnodeoder() {
            return outnodeoder;
        }

        public void setOutnodeoder(String outnodeoder) {
            this.outnodeoder = outnodeoder;
        }

        public String getPlanbegindate() {
            return planbegindate;
        }

        public void setPlanbegindate(String planbegindate) {
            this.planbegindate = planbegindate;
        }

        public String getPlanenddate() {
            return planenddate;
        }

        public void setPlanenddate(String planenddate) {
            this.planenddate = planenddate;
        }

        public String getPlanpaydate() {
            return planpaydate;
        }

        public void setPlanpaydate(String planpaydate) {
            this.planpaydate = planpaydate;
        }

        public String getPricebase() {
            return pricebase;
        }

        public void setPricebase(String pricebase) {
            this.pricebase = pricebase;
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
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes annexnum first, then appcomplete, then the remaining twenty-four lower-block
         * strings in declaration order, and finally outamount, nodeamount and nodename. The Parcel
         * constructor reads the same sequence. A mismatch would not fail; it would put each later
         * string into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.annexnum);
            // appcomplete is stored as one byte, 1 for true and 0 for false, and the constructor
            // turns it back into a boolean with != 0.
            dest.writeByte(this.appcomplete ? (byte) 1 : (byte) 0);
            dest.writeString(this.apppaycomplete);
            dest.writeString(this.confirmbase);
            dest.writeString(this.contractid);
            dest.writeString(this.contractpaynodeid);
            dest.writeString(this.factenddate);
            dest.writeString(this.hasoutvalue);
            dest.writeString(this.maxnum);
            dest.writeString(this.minnum);
            dest.writeString(this.moneytypeid);
            dest.writeString(this.moneytypename);
            dest.writeString(this.nodecompletestatusdesc);
            dest.writeString(this.nodecompletestatusnum);
            dest.writeString(this.nodecurendvalue);
            dest.writeString(this.nodenumberunit);
            dest.writeString(this.ordertype);
            dest.writeString(this.outnodeid);
            dest.writeString(this.outnodename);
            dest.writeString(this.outnodeoder);
            dest.writeString(this.planbegindate);
            dest.writeString(this.planenddate);
            dest.writeString(this.planpaydate);
            dest.writeString(this.pricebase);
            dest.writeString(this.roomids);
            dest.writeString(this.roomname);
            dest.writeString(this.outamount);
            dest.writeString(this.nodeamount);
            dest.writeString(this.nodename);
        }

        /**
         * Builds an empty node: all strings are null and appcomplete is false.
         */
        public ContractOutNodeBean() {
        }

        /**
         * Mirrors writeToParcel. The byte read second becomes appcomplete, so 0 gives false and
         * any other value gives true. The last three strings go to outamount, nodeamount and
         * nodename because they were written last.
         */
        protected ContractOutNodeBean(Parcel in) {
            this.annexnum = in.readString();
            this.appcomplete = in.readByte() != 0;
            this.apppaycomplete = in.readString();
            this.confirmbase = in.readString();
            this.contractid = in.readString();
            this.contractpaynodeid = in.readString();
            this.factenddate = in.readString();
            this.hasoutvalue = in.readString();
            this.maxnum = in.readString();
            this.minnum = in.readString();
            this.moneytypeid = in.readString();
            this.moneytypename = in.readString();
            this.nodecompletestatusdesc = in.readString();
            this.nodecompletestatusnum = in.readString();
            this.nodecurendvalue = in.readString();
            this.nodenumberunit = in.readString();
            this.ordertype = in.readString();
            this.outnodeid = in.readString();
            this.outnodename = in.readString();
            this.outnodeoder = in.readString();
            this.planbegindate = in.readString();
            this.planenddate = in.readString();
            this.planpaydate = in.readString();
            this.pricebase = in.readString();
            this.roomids = in.readString();
            this.roomname = in.readString();
            this.outamount = in.readString();
            this.nodeamount = in.readString();
            this.nodename = in.readString();
        }

        /**
         * Parcelable factory: createFromParcel delegates to the protected constructor, and
         * newArray returns a typed array of the requested size with null slots.
         */
        public static final Creator<ContractOutNodeBean> CREATOR = new Creator<ContractOutNodeBean>() {
            @Override
            public ContractOutNodeBean createFromParcel(Parcel source) {
                return new ContractOutNodeBean(source);
            }

            @Override
            public ContractOutNodeBean[] newArray(int size) {
                return new ContractOutNodeBean[size];
            }
        };
    }
}
