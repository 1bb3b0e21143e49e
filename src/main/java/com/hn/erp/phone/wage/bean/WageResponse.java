/*
 * Holds one month's wage items as strings and passes them between Android components as a
 * Parcelable. writeToParcel writes the 27 fields declared here in a fixed order, and the Parcel
 * constructor reads them back in the same order; CREATOR connects the two for the framework. The
 * getters and setters only store and return the text, with no parsing or checks.
 */
package com.hn.erp.phone.wage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

/**
 * Wage items of one month. The server sends them at the top level of the reply, not in data.
 */
public class WageResponse extends BaseResponse implements Parcelable {
    /**
     * Every item is kept as text, so a missing item stays null and no number format is imposed;
     * callers parse a value when they need arithmetic.
     */
    private String yourgot;
    private String btaxcosttotal;
    private String gzxj;
    private String taxcost;
    private String m5;
    private String fixcost;
    private String m22;
    private String m16;
    private String m17;
    private String jxxj;
    private String m3;
    private String m8;
    private String m6;
    private String btxj;
    private String transportationallowances;
    private String workageallowances;
    private String mealsupplement;
    private String m10;
    private String jfxj;
    private String m11;
    private String m12;
    private String m13;
    private String m14;
    private String m18;
    private String m20;
    private String persontax;
    private String starttaxpoint;

    /**
     * Leaves every item null until a setter or a parser fills it.
     */
    public WageResponse() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one method but not the
     * other shifts every later value into the wrong field, e.g. m5 would receive fixcost's text.
     */
    protected WageResponse(Parcel in) {
        this.yourgot = in.readString();
        this.btaxcosttotal = in.readString();
        this.gzxj = in.readString();
        this.taxcost = in.readString();
        this.m5 = in.readString();
        this.fixcost = in.readString();
        this.m22 = in.readString();
        this.m16 = in.readString();
        this.m17 = in.readString();
        this.jxxj = in.readString();
        this.m3 = in.readString();
        this.m8 = in.readString();
        this.m6 = in.readString();
        this.btxj = in.readString();
        this.transportationallowances = in.readString();
        this.workageallowances = in.readString();
        this.mealsupplement = in.readString();
        this.m10 = in.readString();
        this.jfxj = in.readString();
        this.m11 = in.readString();
        this.m12 = in.readString();
        this.m13 = in.readString();
        this.m14 = in.readString();
        this.m18 = in.readString();
        this.m20 = in.readString();
        this.persontax = in.readString();
        this.starttaxpoint = in.readString();
    }

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, and readString gives it back as null, so unset items survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.yourgot);
        dest.writeString(this.btaxcosttotal);
        dest.writeString(this.gzxj);
        dest.writeString(this.taxcost);
        dest.writeString(this.m5);
        dest.writeString(this.fixcost);
        dest.writeString(this.m22);
        dest.writeString(this.m16);
        dest.writeString(this.m17);
        dest.writeString(this.jxxj);
        dest.writeString(this.m3);
        dest.writeString(this.m8);
        dest.writeString(this.m6);
        dest.writeString(this.btxj);
        dest.writeString(this.transportationallowances);
        dest.writeString(this.workageallowances);
        dest.writeString(this.mealsupplement);
        dest.writeString(this.m10);
        dest.writeString(this.jfxj);
        dest.writeString(this.m11);
        dest.writeString(this.m12);
        dest.writeString(this.m13);
        dest.writeString(this.m14);
        dest.writeString(this.m18);
        dest.writeString(this.m20);
        dest.writeString(this.persontax);
        dest.writeString(this.starttaxpoint);
    }

    /**
     * The framework finds this static field by name to rebuild objects. createFromParcel delegates
     * to the protected constructor, and newArray supplies typed arrays for parcelled arrays.
     */
    public static final Creator<WageResponse> CREATOR = new Creator<WageResponse>() {
        @Override
        public WageResponse createFromParcel(Parcel source) {
            return new WageResponse(source);
        }

        @Override
        public WageResponse[] newArray(int size) {
            return new WageResponse[size];
        }
    };

    /**
     * Returns the stored text unchanged; null when neither a setter nor the parcel supplied a
     * value.
     */
    public String getYourgot() {
        return yourgot;
    }

    /**
     * Stores the text as given; null and empty strings are accepted and written to the parcel as
     * they are.
     */
    public void setYourgot(String yourgot) {
        this.yourgot = yourgot;
    }

    public String getBtaxcosttotal() {
        return btaxcosttotal;
    }

    public void setBtaxcosttotal(String btaxcosttotal) {
        this.btaxcosttotal = btaxcosttotal;
    }

    public String getGzxj() {
        return gzxj;
    }

    public void setGzxj(String gzxj) {
        this.gzxj = gzxj;
    }

    public String getTaxcost() {
        return taxcost;
    }

    public void setTaxcost(String taxcost) {
        this.taxcost = taxcost;
    }

    public String getM5() {
        return m5;
    }

    public void setM5(String m5) {
        this.m5 = m5;
    }

    public String getFixcost() {
        return fixcost;
    }

    public void setFixcost(String fixcost) {
        this.fixcost = fixcost;
    }

    public String getM22() {
        return m22;
    }

    public void setM22(String m22) {
        this.m22 = m22;
    }

    public String getM16() {
        return m16;
    }

    public void setM16(String m16) {
        this.m16 = m16;
    }

    public String getM17() {
        return m17;
    }

    public void setM17(String m17) {
        this.m17 = m17;
    }

    public String getJxxj() {
        return jxxj;
    }

    public void setJxxj(String jxxj) {
        this.jxxj = jxxj;
    }

    public String getM3() {
        return m3;
    }

    public void setM3(String m3) {
        this.m3 = m3;
    }

    public String getM8() {
        return m8;
    }

    public void setM8(String m8) {
        this.m8 = m8;
    }

    public String getM6() {
        return m6;
    }

    public void setM6(String m6) {
        this.m6 = m6;
    }

    public String getBtxj() {
        return btxj;
    }

    public void setBtxj(String btxj) {
        this.btxj = btxj;
    }

    /**
     * Like the other items, this value comes back exactly as it was set or read from a parcel; no
     * conversion happens here.
     */
    public String getTransportationallowances() {
        return transportationallowances;
    }

    public void setTransportationallowances(String transportationallowances) {
        this.transportationallowances = transportationallowances;
    }

    public String getWorkageallowances() {
        return workageallowances;
    }

    public void setWorkageallowances(String workageallowances) {
        this.workageallowances = workageallowances;
    }

    public String getMealsupplement() {
        return mealsupplement;
    }

    public void setMealsupplement(String mealsupplement) {
        this.mealsupplement = mealsupplement;
    }

    public String getM10() {
        return m10;
    }

    public void setM10(String m10) {
        this.m10 = m10;
    }

    public String getJfxj() {
        return jfxj;
    }

    public void setJfxj(String jfxj) {
        this.jfxj = jfxj;
    }

    public String getM11() {
        return m11;
    }

    public void setM11(String m11) {
        this.m11 = m11;
    }

    public String getM12() {
        return m12;
    }

    public void setM12(String m12) {
        this.m12 = m12;
    }

    public String getM13() {
        return m13;
    }

    public void setM13(String m13) {
        this.m13 = m13;
    }

    public String getM14() {
        return m14;
    }

    public void setM14(String m14) {
        this.m14 = m14;
    }

    public String getM18() {
        return m18;
    }

    public void setM18(String m18) {
        this.m18 = m18;
    }

    public String getM20() {
        return m20;
    }

    public void setM20(String m20) {
        this.m20 = m20;
    }

    /**
     * Returns the stored text unchanged, with no rounding or formatting.
     */
    public String getPersontax() {
        return persontax;
    }

    public void setPersontax(String persontax) {
        this.persontax = persontax;
    }

    /**
     * The last field in the parcel order; a new field added after it must also be read after it in
     * the Parcel constructor.
     */
    public String getStarttaxpoint() {
        return starttaxpoint;
    }

    public void setStarttaxpoint(String starttaxpoint) {
        this.starttaxpoint = starttaxpoint;
    }
}
