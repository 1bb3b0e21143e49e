/*
 * Carries a list of city price-trend rows alongside the shared response fields from BaseResponse.
 * Each row is eleven strings, exposed through getters and setters. Rows are Parcelable so they can
 * travel in a Parcel. writeToParcel fixes the Parcel layout and the Parcel constructor mirrors it.
 * The order of the field declarations does not matter; only those two methods must agree.
 */
package com.hn.erp.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BICityPriceTrendResponse extends BaseResponse {
    /**
     * The list starts empty, so callers can iterate without a null check unless setData(null) is
     * called.
     */
    private List<BICityPriceTrendBean> data = new ArrayList<>();

    public List<BICityPriceTrendBean> getData() {
        return data;
    }

    public void setData(List<BICityPriceTrendBean> data) {
        this.data = data;
    }


    public static class BICityPriceTrendBean implements Parcelable {
        private String cityid;
        private String cityname;
        private String dealarea;

        /**
         * The fquarter accessors and field come before most of the other fields in the source. In
         * the Parcel layout, however, fquarter is seventh, after fyear.
         */
        public String getFquarter() {
            return fquarter;
        }

        public void setFquarter(String fquarter) {
            this.fquarter = fquarter;
        }

        private String fquarter;
        private String dealprice;
        private String fmonth;
        private String fyear;
        private String id;
        private String plateid;
        private String platename;
        private String supplyarea;

        /**
         * Public no-argument constructor; every field stays null until it is set.
         */
        public BICityPriceTrendBean( ) { }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getDealarea() {
            return dealarea;
        }

        public void setDealarea(String dealarea) {
            this.dealarea = dealarea;
        }

        public String getDealprice() {
            return dealprice;
        }

        public void setDealprice(String dealprice) {
            this.dealprice = dealprice;
        }

        public String getFmonth() {
            return fmonth;
        }

        public void setFmonth(String fmonth) {
            this.fmonth = fmonth;
        }

        public String getFyear() {
            return fyear;
        }

        public void setFyear(String fyear) {
            this.fyear = fyear;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlateid() {
            return plateid;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }

        public String getPlatename() {
            return platename;
        }

        public void setPlatename(String platename) {
            this.platename = platename;
        }

        public String getSupplyarea() {
            return supplyarea;
        }

        public void setSupplyarea(String supplyarea) {
            this.supplyarea = supplyarea;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eleven strings in a fixed order: cityid, cityname, dealarea, dealprice,
            // fmonth, fyear, fquarter, id, plateid, platename, supplyarea. Reordering here without
            // changing the constructor below would swap values between fields, so the value
            // written as fmonth would come back as fyear.
            dest.writeString(this.cityid);
            dest.writeString(this.cityname);
            dest.writeString(this.dealarea);
            dest.writeString(this.dealprice);
            dest.writeString(this.fmonth);
            dest.writeString(this.fyear);
            dest.writeString(this.fquarter);
            dest.writeString(this.id);
            dest.writeString(this.plateid);
            dest.writeString(this.platename);
            dest.writeString(this.supplyarea);
        }

        /**
         * Mirrors writeToParcel position by position, so fquarter is read as the seventh string,
         * just as it was written.
         */
        protected BICityPriceTrendBean(Parcel in) {
            this.cityid = in.readString();
            this.cityname = in.readString();
            this.dealarea = in.readString();
            this.dealprice = in.readString();
            this.fmonth = in.readString();
            this.fyear = in.readString();
            this.fquarter = in.readString();
            this.id = in.readString();
            this.plateid = in.readString();
            this.platename = in.readString();
            this.supplyarea = in.readString();
        }

        /**
         * The platform finds this field by name to rebuild rows, so it must stay public static
         * final and be called CREATOR.
         */
        public static final Parcelable.Creator<BICityPriceTrendBean> CREATOR = new Parcelable.Creator<BICityPriceTrendBean>() {
            @Override
            public BICityPriceTrendBean createFromParcel(Parcel source) {
                return new BICityPriceTrendBean(source);
            }

            @Override
            public BICityPriceTrendBean[] newArray(int size) {
                return new BICityPriceTrendBean[size];
            }
        };
    }
}
