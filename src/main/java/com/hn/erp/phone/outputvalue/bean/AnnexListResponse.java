/*
 * Holds a list of AnnexBean records in a BaseResponse subclass. AnnexBean is a flat holder of
 * eleven String fields and one boolean, with plain getters and setters. It implements Parcelable,
 * so an item can be written into an Android Parcel by writeToParcel and rebuilt by CREATOR through
 * the protected Parcel constructor. These two must handle the fields in the same order, because a
 * Parcel is read back in sequence and carries no field names.
 */
package com.hn.erp.phone.outputvalue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AnnexListResponse extends BaseResponse {
    /**
     * Starts as an empty ArrayList, so getData on a new instance returns an empty list rather than
     * null. setData replaces the reference outright and accepts null.
     */
    private List<AnnexBean> data = new ArrayList<>();


    public List<AnnexBean> getData() {
        return data;
    }

    public void setData(List<AnnexBean> data) {
        this.data = data;
    }

    /**
     * Values are kept exactly as the setters or the parcel supply them, with no parsing or
     * validation. Date-like fields such as uploaddate and deleted_date are plain strings, and any
     * String field may be null.
     */
    public static class AnnexBean implements Parcelable {
        private String annexkeyid;
        private String annexsource;
        private String annexsourceflowmid;
        private String annextype;
        private String annexurl;
        private String conpaynodeannexid;
        private String contractpaynodeid;
        private boolean deleted;
        private String deleted_date;
        private String memo;
        private String uploaddate;
        private String uploadmanid;

        public String getAnnexkeyid() {
            return annexkeyid;
        }

        public void setAnnexkeyid(String annexkeyid) {
            this.annexkeyid = annexkeyid;
        }

        public String getAnnexsource() {
            return annexsource;
        }

        public void setAnnexsource(String annexsource) {
            this.annexsource = annexsource;
        }

        public String getAnnexsourceflowmid() {
            return annexsourceflowmid;
        }

        public void setAnnexsourceflowmid(String annexsourceflowmid) {
            this.annexsourceflowmid = annexsourceflowmid;
        }

        public String getAnnextype() {
            return annextype;
        }

        public void setAnnextype(String annextype) {
            this.annextype = annextype;
        }

        public String getAnnexurl() {
            return annexurl;
        }

        public void setAnnexurl(String annexurl) {
            this.annexurl = annexurl;
        }

        public String getConpaynodeannexid() {
            return conpaynodeannexid;
        }

        public void setConpaynodeannexid(String conpaynodeannexid) {
            this.conpaynodeannexid = conpaynodeannexid;
        }

        public String getContractpaynodeid() {
            return contractpaynodeid;
        }

        public void setContractpaynodeid(String contractpaynodeid) {
            this.contractpaynodeid = contractpaynodeid;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public String getDeleted_date() {
            return deleted_date;
        }

        public void setDeleted_date(String deleted_date) {
            this.deleted_date = deleted_date;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getUploaddate() {
            return uploaddate;
        }

        public void setUploaddate(String uploaddate) {
            this.uploaddate = uploaddate;
        }

        public String getUploadmanid() {
            return uploadmanid;
        }

        public void setUploadmanid(String uploadmanid) {
            this.uploadmanid = uploadmanid;
        }

        /**
         * Returns 0 because no field holds a file descriptor, which is the only content flag
         * Parcelable defines.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all twelve fields in a fixed order that the Parcel constructor reads back one for
         * one. Adding, removing or reordering a field here without the same change there shifts
         * every later value into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.annexkeyid);
            dest.writeString(this.annexsource);
            dest.writeString(this.annexsourceflowmid);
            dest.writeString(this.annextype);
            dest.writeString(this.annexurl);
            dest.writeString(this.conpaynodeannexid);
            dest.writeString(this.contractpaynodeid);
            // The boolean goes out as a single byte, 1 for true and 0 for false, and the Parcel
            // constructor decodes it with != 0.
            dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
            dest.writeString(this.deleted_date);
            dest.writeString(this.memo);
            dest.writeString(this.uploaddate);
            dest.writeString(this.uploadmanid);
        }

        /**
         * Builds an empty item: every String field starts null and deleted starts false.
         */
        public AnnexBean() {
        }

        /**
         * Rebuilds an item from a Parcel produced by writeToParcel, reading the strings in exactly
         * the order they were written. Any nonzero byte becomes deleted true, so a stored 1 gives
         * true and a stored 0 gives false.
         */
        protected AnnexBean(Parcel in) {
            this.annexkeyid = in.readString();
            this.annexsource = in.readString();
            this.annexsourceflowmid = in.readString();
            this.annextype = in.readString();
            this.annexurl = in.readString();
            this.conpaynodeannexid = in.readString();
            this.contractpaynodeid = in.readString();
            this.deleted = in.readByte() != 0;
            this.deleted_date = in.readString();
            this.memo = in.readString();
            this.uploaddate = in.readString();
            this.uploadmanid = in.readString();
        }

        /**
         * Factory that the Parcelable contract requires. The framework calls createFromParcel to
         * restore one item and newArray to allocate a typed array of the given size, whose slots
         * start null.
         */
        public static final Creator<AnnexBean> CREATOR = new Creator<AnnexBean>() {
            @Override
            public AnnexBean createFromParcel(Parcel source) {
                return new AnnexBean(source);
            }

            @Override
            public AnnexBean[] newArray(int size) {
                return new AnnexBean[size];
            }
        };
    }
}
