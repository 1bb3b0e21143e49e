/*
 * Carries a list of PremiumInfoBean records on top of BaseResponse, each mixing double amounts,
 * int identifiers and a few strings. The bean implements Android Parcelable. writeToParcel emits
 * the twelve fields in declaration order, using writeDouble, writeInt or writeString to match each
 * field's type, and the Parcel constructor reads them back in the same order with the matching
 * read calls. Because Parcel data is positional, a mismatch in order or type between the two
 * methods shifts every later field. The constructor starts the list empty.
 */
package com.hn.erp.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PremiumInfoResponse extends BaseResponse {
    private List<PremiumInfoBean> data;

    public List<PremiumInfoBean> getData() {
        return this.data;
    }

    public void setData(List<PremiumInfoBean> data) {
        this.data = data;
    }

    public PremiumInfoResponse() {
        this.data = new ArrayList<>();
    }

    public static class PremiumInfoBean implements Parcelable {
        /**
         * conarea, conmoney, conprice, investmoney and premiummoney are doubles, while investprice
         * is an int, so investprice is written and read with writeInt and readInt, not the double
         * calls.
         */
        private double conarea;
        private double conmoney;
        private double conprice;
        private double investmoney;
        private int investprice;
        private String myguid;
        private double premiummoney;
        private int project_id;
        private String project_name;
        /**
         * Primitive int and double fields default to 0 when never set, so a zero here cannot be
         * told apart from a missing value.
         */
        private int recno;
        private int usertype_id;
        private String usertype_name;

        public double getConarea() {
            return this.conarea;
        }

        public void setConarea(double conarea) {
            this.conarea = conarea;
        }

        public double getConmoney() {
            return this.conmoney;
        }

        public void setConmoney(double conmoney) {
            this.conmoney = conmoney;
        }

        public double getConprice() {
            return this.conprice;
        }

        public void setConprice(double conprice) {
            this.conprice = conprice;
        }

        public double getInvestmoney() {
            return this.investmoney;
        }

        public void setInvestmoney(double investmoney) {
            this.investmoney = investmoney;
        }

        public int getInvestprice() {
            return this.investprice;
        }

        public void setInvestprice(int investprice) {
            this.investprice = investprice;
        }

        public String getMyguid() {
            return this.myguid;
        }

        public void setMyguid(String myguid) {
            this.myguid = myguid;
        }

        public double getPremiummoney() {
            return this.premiummoney;
        }

        public void setPremiummoney(double premiummoney) {
            this.premiummoney = premiummoney;
        }

        public int getProject_id() {
            return this.project_id;
        }

        public void setProject_id(int project_id) {
            this.project_id = project_id;
        }

        public String getProject_name() {
            return this.project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public int getRecno() {
            return this.recno;
        }

        public void setRecno(int recno) {
            this.recno = recno;
        }

        public int getUsertype_id() {
            return this.usertype_id;
        }

        public void setUsertype_id(int usertype_id) {
            this.usertype_id = usertype_id;
        }

        public String getUsertype_name() {
            return this.usertype_name;
        }

        public void setUsertype_name(String usertype_name) {
            this.usertype_name = usertype_name;
        }

        /**
         * Returns 0 since no field is a file descriptor.
         */
        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // As an example of the layout, a bean with conarea 120.5 and project_id 7 writes 120.5
            // as the first value and 7 as the eighth. The constructor must consume the four
            // doubles and the int investprice before it reads myguid, or myguid is read from the
            // wrong bytes.
            dest.writeDouble(this.conarea);
            dest.writeDouble(this.conmoney);
            dest.writeDouble(this.conprice);
            dest.writeDouble(this.investmoney);
            dest.writeInt(this.investprice);
            dest.writeString(this.myguid);
            dest.writeDouble(this.premiummoney);
            dest.writeInt(this.project_id);
            dest.writeString(this.project_name);
            dest.writeInt(this.recno);
            dest.writeInt(this.usertype_id);
            dest.writeString(this.usertype_name);
        }

        /**
         * The no-arg constructor is for building the bean through setters; numbers start at 0 and
         * strings at null.
         */
        public PremiumInfoBean() {
        }

        /**
         * Reads in the same order and with the same types as writeToParcel, so the first read must
         * be readDouble for conarea.
         */
        protected PremiumInfoBean(Parcel in) {
            this.conarea = in.readDouble();
            this.conmoney = in.readDouble();
            this.conprice = in.readDouble();
            this.investmoney = in.readDouble();
            this.investprice = in.readInt();
            this.myguid = in.readString();
            this.premiummoney = in.readDouble();
            this.project_id = in.readInt();
            this.project_name = in.readString();
            this.recno = in.readInt();
            this.usertype_id = in.readInt();
            this.usertype_name = in.readString();
        }

        /**
         * Android looks up this public static final CREATOR field to rebuild beans from a Parcel;
         * newArray returns an array whose slots are all null.
         */
        public static final Creator<PremiumInfoBean> CREATOR = new Creator<PremiumInfoBean>() {
            public PremiumInfoBean createFromParcel(Parcel source) {
                return new PremiumInfoBean(source);
            }

            public PremiumInfoBean[] newArray(int size) {
                return new PremiumInfoBean[size];
            }
        };
    }
}
