/*
 * Returns a list of year/month pairs alongside the BaseResponse fields. Each pair keeps fmonth and
 * fyear as strings and is Parcelable. It writes fmonth then fyear, and reads them back in that
 * same order.
 */
package com.hn.erp.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BIMaxYearAndMonthResponse extends BaseResponse {

    /**
     * The list starts empty, so getData is non-null unless the list is replaced with null.
     */
    private List<BIMaxYearAndMonthBean> data = new ArrayList<>();

    public List<BIMaxYearAndMonthBean> getData() {
        return data;
    }

    public void setData(List<BIMaxYearAndMonthBean> data) {
        this.data = data;
    }


    public static class BIMaxYearAndMonthBean implements Parcelable {

        private String fmonth;
        private String fyear;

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

        public BIMaxYearAndMonthBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The month is written before the year. Swapping the order in only one of the two
            // methods would silently exchange the values, so the stored month would come back as
            // the year.
            dest.writeString(this.fmonth);
            dest.writeString(this.fyear);
        }

        protected BIMaxYearAndMonthBean(Parcel in) {
            this.fmonth = in.readString();
            this.fyear = in.readString();
        }

        /**
         * The platform finds this field by its name CREATOR to rebuild pairs, so its name and
         * modifiers must stay as they are.
         */
        public static final Parcelable.Creator<BIMaxYearAndMonthBean> CREATOR = new Parcelable.Creator<BIMaxYearAndMonthBean>() {
            @Override
            public BIMaxYearAndMonthBean createFromParcel(Parcel source) {
                return new BIMaxYearAndMonthBean(source);
            }

            @Override
            public BIMaxYearAndMonthBean[] newArray(int size) {
                return new BIMaxYearAndMonthBean[size];
            }
        };
    }
}
