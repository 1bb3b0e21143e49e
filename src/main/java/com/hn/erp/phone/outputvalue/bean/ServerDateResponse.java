/*
 * A response type that adds a list of ServerDateBean records to BaseResponse, each holding four
 * date values kept as plain strings with no parsing or format checks. ServerDateBean is
 * Parcelable, so a record can travel between Android components. writeToParcel writes the four
 * strings in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.hn.erp.phone.outputvalue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取服务器时间  返回结果
 */

public class ServerDateResponse extends BaseResponse{

    /**
     * Empty until setData replaces it, so code that takes the first element must first check that
     * the list is not empty.
     */
    private List<ServerDateBean> data = new ArrayList<>();

    public List<ServerDateBean> getData() {
        return data;
    }

    public void setData(List<ServerDateBean> data) {
        this.data = data;
    }

    public static class ServerDateBean implements Parcelable {

        private String canselenddate;
        private String canselstartdate;
        private String defaultdate;
        private String defaultpaydate;

        public String getCanselenddate() {
            return canselenddate;
        }

        public void setCanselenddate(String canselenddate) {
            this.canselenddate = canselenddate;
        }

        public String getCanselstartdate() {
            return canselstartdate;
        }

        public void setCanselstartdate(String canselstartdate) {
            this.canselstartdate = canselstartdate;
        }

        public String getDefaultdate() {
            return defaultdate;
        }

        public void setDefaultdate(String defaultdate) {
            this.defaultdate = defaultdate;
        }

        public String getDefaultpaydate() {
            return defaultpaydate;
        }

        public void setDefaultpaydate(String defaultpaydate) {
            this.defaultpaydate = defaultpaydate;
        }


        /**
         * Returning 0 declares that the flattened record holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Null strings survive the round trip, since Parcel.writeString accepts null and
         * readString returns it as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.canselenddate);
            dest.writeString(this.canselstartdate);
            dest.writeString(this.defaultdate);
            dest.writeString(this.defaultpaydate);
        }

        public ServerDateBean() {
        }

        /**
         * Must match the order in writeToParcel. Because all four fields are strings, a mismatch
         * would swap dates silently instead of failing.
         */
        protected ServerDateBean(Parcel in) {
            this.canselenddate = in.readString();
            this.canselstartdate = in.readString();
            this.defaultdate = in.readString();
            this.defaultpaydate = in.readString();
        }

        /**
         * Rebuilds records from a parcel through the protected constructor; newArray returns an
         * array of the given size with every slot null.
         */
        public static final Parcelable.Creator<ServerDateBean> CREATOR = new Parcelable.Creator<ServerDateBean>() {
            @Override
            public ServerDateBean createFromParcel(Parcel source) {
                return new ServerDateBean(source);
            }

            @Override
            public ServerDateBean[] newArray(int size) {
                return new ServerDateBean[size];
            }
        };
    }
}
