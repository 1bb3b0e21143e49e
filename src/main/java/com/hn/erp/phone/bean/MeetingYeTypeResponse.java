/*
 * Carries a list of industry records, each a MeetingYeTypaBean with four string fields, on top of
 * BaseResponse. The bean implements Android Parcelable. writeToParcel writes the four strings in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR is the
 * static entry point Android uses to rebuild instances and arrays. Any field that is added or
 * reordered must be changed in both methods together.
 */
package com.hn.erp.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MeetingYeTypeResponse extends BaseResponse {
    private List<MeetingYeTypaBean> data ;

    public List<MeetingYeTypaBean> getData() {
        return data;
    }

    public void setData(List<MeetingYeTypaBean> data) {
        this.data = data;
    }

    public MeetingYeTypeResponse() {
        this.data = new ArrayList<>();
    }

    public static class  MeetingYeTypaBean implements Parcelable {
        private String industry_code;//行业代码
        private String industry_id;// 行业id
        private String industry_name; //行业名称
        private String industry_order; //行业排序

        public String getIndustry_code() {
            return industry_code;
        }

        public void setIndustry_code(String industry_code) {
            this.industry_code = industry_code;
        }

        public String getIndustry_id() {
            return industry_id;
        }

        public void setIndustry_id(String industry_id) {
            this.industry_id = industry_id;
        }

        public String getIndustry_name() {
            return industry_name;
        }

        public void setIndustry_name(String industry_name) {
            this.industry_name = industry_name;
        }

        public String getIndustry_order() {
            return industry_order;
        }

        public void setIndustry_order(String industry_order) {
            this.industry_order = industry_order;
        }

        /**
         * Returns 0 because the bean holds no file descriptors that would need flagging.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings go into the Parcel by position with no keys, and a null field is written as
            // null and read back as null.
            dest.writeString(this.industry_code);
            dest.writeString(this.industry_id);
            dest.writeString(this.industry_name);
            dest.writeString(this.industry_order);
        }

        /**
         * The no-arg constructor leaves all four fields null, for code that fills the bean through
         * setters.
         */
        public MeetingYeTypaBean() {
        }

        protected MeetingYeTypaBean(Parcel in) {
            this.industry_code = in.readString();
            this.industry_id = in.readString();
            this.industry_name = in.readString();
            this.industry_order = in.readString();
        }

        /**
         * Android finds this field only because it is public, static, final and named CREATOR;
         * newArray just allocates an array whose slots are null.
         */
        public static final Creator<MeetingYeTypaBean> CREATOR = new Creator<MeetingYeTypaBean>() {
            @Override
            public MeetingYeTypaBean createFromParcel(Parcel source) {
                return new MeetingYeTypaBean(source);
            }

            @Override
            public MeetingYeTypaBean[] newArray(int size) {
                return new MeetingYeTypaBean[size];
            }
        };
    }
}
