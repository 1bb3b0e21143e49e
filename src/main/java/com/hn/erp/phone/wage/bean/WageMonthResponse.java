/*
 * Response wrapper holding a list of year and month string pairs next to the fields inherited from
 * BaseResponse. Each pair is Parcelable, so items can travel in an Intent or Bundle and be rebuilt
 * on the other side.
 */
package com.hn.erp.phone.wage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class WageMonthResponse extends BaseResponse {
    public static class WageMonthBean implements Parcelable {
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


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fmonth);
            dest.writeString(this.fyear);
        }

        public WageMonthBean() {
        }

        /**
         * Reads the strings in the order writeToParcel writes them, fmonth then fyear; changing
         * either method alone would swap the two values.
         */
        protected WageMonthBean(Parcel in) {
            this.fmonth = in.readString();
            this.fyear = in.readString();
        }

        public static final Creator<WageMonthBean> CREATOR = new Creator<WageMonthBean>() {
            @Override
            public WageMonthBean createFromParcel(Parcel source) {
                return new WageMonthBean(source);
            }

            @Override
            public WageMonthBean[] newArray(int size) {
                return new WageMonthBean[size];
            }
        };
    }

    /**
     * Starts as an empty list, so getData is non-null until setData replaces it, and setData
     * accepts null as well.
     */
    private List<WageMonthBean> data = new ArrayList<WageMonthBean>();

    public List<WageMonthBean> getData() {
        return this.data;
    }

    public void setData(List<WageMonthBean> data) {
        this.data = data;
    }
}
