/*
 * Response type extending BaseResponse with a List of ProBean records, where each ProBean holds
 * twenty-two strings and implements Android's Parcelable so it can be written to and rebuilt from
 * a Parcel. writeToParcel writes the fields one after another, and the Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in the same order, so the two sequences must
 * stay aligned. Only the records are made Parcelable in this file, not the response. No field is
 * parsed or converted, so every value round-trips as the same text, null included.
 */
package com.hn.erp.phone.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ProListResponse extends BaseResponse {

    /**
     * Starts empty rather than null; setData swaps in the caller's List by reference.
     */
    private List<ProBean> data = new ArrayList<ProBean>();

    public List<ProBean> getData() {
        return data;
    }

    public void setData(List<ProBean> data) {
        this.data = data;
    }

    /**
     * Parcelable by hand: the field list, the read order in the Parcel constructor and the write
     * order in writeToParcel must match one to one.
     */
    public static class ProBean implements Parcelable {
        /**
         * All twenty-two fields are Strings that start null; a new field must be added to both the
         * constructor and writeToParcel at the same position, or every later field is read into
         * the wrong slot.
         */
        private String projid;
        private String projname;
        private String projaliasname;
        /**
         * These are strings, so no numeric parsing or rounding happens here; callers get back
         * exactly the text that was set or unparcelled.
         */
        private String money;
        private String capitalmoney;
        private String bonusmoney;
        private String expectedearn;
        private String rate;
        private String investdays;
        /**
         * The date-named fields here and below are text too; nothing checks their format or their
         * order relative to one another.
         */
        private String capitalenterdate;
        private String capitaloutdate;
        private String plandate;
        private String realdate;
        private String clearstate;
        /**
         * The plan/real pairs (getinrate, yearrate, firstopendate, cashbackdate) are set
         * independently; changing one half never touches the other.
         */
        private String getinrateplan;
        private String getinratereal;
        private String yearrateplan;
        private String yearratereal;
        private String firstopendateplan;
        private String firstopendatereal;
        private String cashbackdateplan;
        private String cashbackdatereal;

        /**
         * Public no-argument constructor for building a record and filling it through setters; it
         * leaves every field null.
         */
        public ProBean() {
        }

        /**
         * Reads twenty-two strings in exactly the order writeToParcel wrote them. Parcel stores
         * values by position with no names, so dropping the projaliasname read would shift every
         * later field by one: money would receive the written projaliasname value, capitalmoney
         * the money value, and so on.
         */
        protected ProBean(Parcel in) {
            // Parcel.readString returns null where null was written, so unset fields survive the
            // round trip as null.
            this.projid = in.readString();
            this.projname = in.readString();
            this.projaliasname = in.readString();
            this.money = in.readString();
            this.capitalmoney = in.readString();
            this.bonusmoney = in.readString();
            this.expectedearn = in.readString();
            this.rate = in.readString();
            this.investdays = in.readString();
            this.capitalenterdate = in.readString();
            this.capitaloutdate = in.readString();
            this.plandate = in.readString();
            this.realdate = in.readString();
            this.clearstate = in.readString();
            this.getinrateplan = in.readString();
            this.getinratereal = in.readString();
            this.yearrateplan = in.readString();
            this.yearratereal = in.readString();
            this.firstopendateplan = in.readString();
            this.firstopendatereal = in.readString();
            this.cashbackdateplan = in.readString();
            this.cashbackdatereal = in.readString();
        }

        /**
         * Returns 0 because no field is a file descriptor, the only case the
         * CONTENTS_FILE_DESCRIPTOR bit marks.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in declaration order; flags is ignored because no field is itself
         * Parcelable. For example, a record with projid "7" and everything else null writes "7"
         * followed by twenty-one nulls, and the constructor rebuilds projid "7" with the rest
         * null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.projid);
            dest.writeString(this.projname);
            dest.writeString(this.projaliasname);
            dest.writeString(this.money);
            dest.writeString(this.capitalmoney);
            dest.writeString(this.bonusmoney);
            dest.writeString(this.expectedearn);
            dest.writeString(this.rate);
            dest.writeString(this.investdays);
            dest.writeString(this.capitalenterdate);
            dest.writeString(this.capitaloutdate);
            dest.writeString(this.plandate);
            dest.writeString(this.realdate);
            dest.writeString(this.clearstate);
            dest.writeString(this.getinrateplan);
            dest.writeString(this.getinratereal);
            dest.writeString(this.yearrateplan);
            dest.writeString(this.yearratereal);
            dest.writeString(this.firstopendateplan);
            dest.writeString(this.firstopendatereal);
            dest.writeString(this.cashbackdateplan);
            dest.writeString(this.cashbackdatereal);
        }

        /**
         * Android looks up this public static CREATOR field by name when unmarshalling a ProBean,
         * so it must keep that name and stay public static final.
         */
        public static final Creator<ProBean> CREATOR = new Creator<ProBean>() {
            @Override
            public ProBean createFromParcel(Parcel source) {
                // Delegates to the protected Parcel constructor, which performs the positional
                // reads.
                return new ProBean(source);
            }

            @Override
            public ProBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null, as used when a
                // Parcel holds an array of ProBean.
                return new ProBean[size];
            }
        };

        public String getProjid() {
            return projid;
        }

        public void setProjid(String projid) {
            this.projid = projid;
        }

        public String getProjname() {
            return projname;
        }

        public void setProjname(String projname) {
            this.projname = projname;
        }

        public String getProjaliasname() {
            return projaliasname;
        }

        public void setProjaliasname(String projaliasname) {
            this.projaliasname = projaliasname;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCapitalmoney() {
            return capitalmoney;
        }

        public void setCapitalmoney(String capitalmoney) {
            this.capitalmoney = capitalmoney;
        }

        public String getBonusmoney() {
            return bonusmoney;
        }

        public void setBonusmoney(String bonusmoney) {
            this.bonusmoney = bonusmoney;
        }

        public String getExpectedearn() {
            return expectedearn;
        }

        public void setExpectedearn(String expectedearn) {
            this.expectedearn = expectedearn;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getInvestdays() {
            return investdays;
        }

        public void setInvestdays(String investdays) {
            this.investdays = investdays;
        }

        public String getCapitalenterdate() {
            return capitalenterdate;
        }

        public void setCapitalenterdate(String capitalenterdate) {
            this.capitalenterdate = capitalenterdate;
        }

        public String getCapitaloutdate() {
            return capitaloutdate;
        }

        public void setCapitaloutdate(String capitaloutdate) {
            this.capitaloutdate = capitaloutdate;
        }

        public String getPlandate() {
            return plandate;
        }

        public void setPlandate(String plandate) {
            this.plandate = plandate;
        }

        public String getRealdate() {
            return realdate;
        }

        public void setRealdate(String realdate) {
            this.realdate = realdate;
        }

        public String getClearstate() {
            return clearstate;
        }

        public void setClearstate(String clearstate) {
            this.clearstate = clearstate;
        }

        public String getGetinrateplan() {
            return getinrateplan;
        }

        public void setGetinrateplan(String getinrateplan) {
            this.getinrateplan = getinrateplan;
        }

        public String getGetinratereal() {
            return getinratereal;
        }

        public void setGetinratereal(String getinratereal) {
            this.getinratereal = getinratereal;
        }

        public String getYearrateplan() {
            return yearrateplan;
        }

        public void setYearrateplan(String yearrateplan) {
            this.yearrateplan = yearrateplan;
        }

        public String getYearratereal() {
            return yearratereal;
        }

        public void setYearratereal(String yearratereal) {
            this.yearratereal = yearratereal;
        }

        public String getFirstopendateplan() {
            return firstopendateplan;
        }

        public void setFirstopendateplan(String firstopendateplan) {
            this.firstopendateplan = firstopendateplan;
        }

        public String getFirstopendatereal() {
            return firstopendatereal;
        }

        public void setFirstopendatereal(String firstopendatereal) {
            this.firstopendatereal = firstopendatereal;
        }

        public String getCashbackdateplan() {
            return cashbackdateplan;
        }

        public void setCashbackdateplan(String cashbackdateplan) {
            this.cashbackdateplan = cashbackdateplan;
        }

        public String getCashbackdatereal() {
            return cashbackdatereal;
        }

        public void setCashbackdatereal(String cashbackdatereal) {
            this.cashbackdatereal = cashbackdatereal;
        }
    }
}
