/*
 * Wraps a list of ContractBean records in a BaseResponse subclass. ContractBean is a flat holder
 * of twenty String fields with plain getters and setters. It implements Parcelable so an item can
 * travel through an Android Parcel. writeToParcel writes every field, the protected Parcel
 * constructor reads them back in the same sequence, and CREATOR connects the framework to that
 * constructor.
 */
package com.hn.erp.phone.outputvalue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ContractListResponse extends BaseResponse {

    /**
     * Starts as an empty ArrayList, so a fresh response never returns null from getData. setData
     * can still replace the list with null.
     */
    private List<ContractBean> data = new ArrayList<>();

    public List<ContractBean> getData() {
        return data;
    }

    public void setData(List<ContractBean> data) {
        this.data = data;
    }

    /**
     * Every value, including money amounts and rates, is held as a String exactly as supplied, so
     * any arithmetic or formatting is the caller's job and an unset field stays null. Seven fields
     * are declared here at the top and thirteen more below the accessors; all twenty are instance
     * state and all twenty are parceled.
     */
    public static class ContractBean implements Parcelable {
        private String contractpayableoutvalue;
        private String curmonthpayable;
        private String payoutvaluerate;
        private String contractid;
        private String contractmoney;
        private String contracttypeid;
        private String project_id;

        public String getContractpayableoutvalue() {
            return contractpayableoutvalue;
        }

        public void setContractpayableoutvalue(String contractpayableoutvalue) {
            this.contractpayableoutvalue = contractpayableoutvalue;
        }

        public String getCurmonthpayable() {
            return curmonthpayable;
        }

        public void setCurmonthpayable(String curmonthpayable) {
            this.curmonthpayable = curmonthpayable;
        }

        public String getPayoutvaluerate() {
            return payoutvaluerate;
        }

        public void setPayoutvaluerate(String payoutvaluerate) {
            this.payoutvaluerate = payoutvaluerate;
        }

        public String getContractid() {
            return contractid;
        }

        public void setContractid(String contractid) {
            this.contractid = contractid;
        }

        public String getContractmoney() {
            return contractmoney;
        }

        public void setContractmoney(String contractmoney) {
            this.contractmoney = contractmoney;
        }

        public String getContracttypeid() {
            return contracttypeid;
        }

        public void setContracttypeid(String contracttypeid) {
            this.contracttypeid = contracttypeid;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getBigtype_id() {
            return bigtype_id;
        }

        public void setBigtype_id(String bigtype_id) {
            this.bigtype_id = bigtype_id;
        }

        public String getBigtypename() {
            return bigtypename;
        }

        public void setBigtypename(String bigtypename) {
            this.bigtypename = bigtypename;
        }

        public String getContractfactoutvalue() {
            return contractfactoutvalue;
        }

        public void setContractfactoutvalue(String contractfactoutvalue) {
            this.contractfactoutvalue = contractfactoutvalue;
        }

        public String getContractname() {
            return contractname;
        }

        public void setContractname(String contractname) {
            this.contractname = contractname;
        }

        public String getContractphyno() {
            return contractphyno;
        }

        public void setContractphyno(String contractphyno) {
            this.contractphyno = contractphyno;
        }

        public String getContractsysno() {
            return contractsysno;
        }

        public void setContractsysno(String contractsysno) {
            this.contractsysno = contractsysno;
        }

        public String getContracttypename() {
            return contracttypename;
        }

        public void setContracttypename(String contracttypename) {
            this.contracttypename = contracttypename;
        }

        public String getContracttypeno() {
            return contracttypeno;
        }

        public void setContracttypeno(String contracttypeno) {
            this.contracttypeno = contracttypeno;
        }

        public String getCurmonthfact() {
            return curmonthfact;
        }

        public void setCurmonthfact(String curmonthfact) {
            this.curmonthfact = curmonthfact;
        }

        public String getCurmonthplan() {
            return curmonthplan;
        }

        public void setCurmonthplan(String curmonthplan) {
            this.curmonthplan = curmonthplan;
        }

        public String getOutvaluerate() {
            return outvaluerate;
        }

        public void setOutvaluerate(String outvaluerate) {
            this.outvaluerate = outvaluerate;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getSupname() {
            return supname;
        }

        public void setSupname(String supname) {
            this.supname = supname;
        }

        /**
         * This second block of fields sits after the accessors. Where a field is declared has no
         * effect on parceling, because only writeToParcel and the Parcel constructor set the
         * parcel order.
         */
        private String bigtype_id;
        private String bigtypename;
        private String contractfactoutvalue;
        private String contractname;
        private String contractphyno;
        private String contractsysno;
        private String contracttypename;
        private String contracttypeno;
        private String curmonthfact;
        private String curmonthplan;
        private String outvaluerate;
        private String project_name;
        private String supname;

        /**
         * Returns 0 because none of the twenty String fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the twenty strings in an order that differs from declaration order. It starts
         * with bigtype_id, bigtypename and contractfactoutvalue, mixes the top-block ids in among
         * the lower-block fields, and ends with contractpayableoutvalue, curmonthpayable and
         * payoutvaluerate. The Parcel constructor mirrors this sequence exactly. Since every entry
         * is a string, changing one side alone raises no error and just swaps values between
         * fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bigtype_id);
            dest.writeString(this.bigtypename);
            dest.writeString(this.contractfactoutvalue);
            dest.writeString(this.contractid);
            dest.writeString(this.contractmoney);
            dest.writeString(this.contractname);
            dest.writeString(this.contractphyno);
            dest.writeString(this.contractsysno);
            dest.writeString(this.contracttypeid);
            dest.writeString(this.contracttypename);
            dest.writeString(this.contracttypeno);
            dest.writeString(this.curmonthfact);
            dest.writeString(this.curmonthplan);
            dest.writeString(this.outvaluerate);
            dest.writeString(this.project_id);
            dest.writeString(this.project_name);
            dest.writeString(this.supname);
            dest.writeString(this.contractpayableoutvalue);
            dest.writeString(this.curmonthpayable);
            dest.writeString(this.payoutvaluerate);
        }

        /**
         * Builds an empty item with all twenty fields null.
         */
        public ContractBean() {
        }

        /**
         * Reads values back in writeToParcel's order. For example, the fourth string read goes to
         * contractid because contractid was the fourth written. A parcel written with a different
         * layout would still load without error, but its fields would land in the wrong places.
         */
        protected ContractBean(Parcel in) {
            this.bigtype_id = in.readString();
            this.bigtypename = in.readString();
            this.contractfactoutvalue = in.readString();
            this.contractid = in.readString();
            this.contractmoney = in.readString();
            this.contractname = in.readString();
            this.contractphyno = in.readString();
            this.contractsysno = in.readString();
            this.contracttypeid = in.readString();
            this.contracttypename = in.readString();
            this.contracttypeno = in.readString();
            this.curmonthfact = in.readString();
            this.curmonthplan = in.readString();
            this.outvaluerate = in.readString();
            this.project_id = in.readString();
            this.project_name = in.readString();
            this.supname = in.readString();
            this.contractpayableoutvalue = in.readString();
            this.curmonthpayable = in.readString();
            this.payoutvaluerate = in.readString();
        }

        /**
         * Parcelable factory: createFromParcel hands the Parcel to the protected constructor, and
         * newArray allocates a typed array whose slots start null.
         */
        public static final Parcelable.Creator<ContractBean> CREATOR = new Parcelable.Creator<ContractBean>() {
            @Override
            public ContractBean createFromParcel(Parcel source) {
                return new ContractBean(source);
            }

            @Override
            public ContractBean[] newArray(int size) {
                return new ContractBean[size];
            }
        };
    }
}
