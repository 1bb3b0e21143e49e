/*
 * Wraps a list of CityBIPartRateBean records in a BaseResponse, and each record is a Parcelable
 * made of seven String fields. writeToParcel writes maxvalue through value in declaration order,
 * and the protected Parcel constructor reads them back in that same order. CREATOR builds single
 * instances and arrays for Android.
 */
package com.hn.erp.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CityBIPartRateResponse extends BaseResponse{
	/**
	 * Starts empty, and getData returns this same list object; setData replaces it without checks.
	 */
	private List<CityBIPartRateBean> data = new ArrayList<CityBIPartRateBean>();

	public List<CityBIPartRateBean> getData() {
		return data;
	}

	public void setData(List<CityBIPartRateBean> data) {
		this.data = data;
	}


	public static class CityBIPartRateBean implements Parcelable{
		/**
		 * maxvalue, minvalue, rate and value are all stored as text, so any numeric comparison
		 * between them needs the caller to parse them first.
		 */
		private String maxvalue;
		private String minvalue;
		private String partid;
		private String partname;
		private String rate;
		private String recno;
		private String value;

		public String getMaxvalue() {
			return maxvalue;
		}

		public void setMaxvalue(String maxvalue) {
			this.maxvalue = maxvalue;
		}

		public String getMinvalue() {
			return minvalue;
		}

		public void setMinvalue(String minvalue) {
			this.minvalue = minvalue;
		}

		public String getPartid() {
			return partid;
		}

		public void setPartid(String partid) {
			this.partid = partid;
		}

		public String getPartname() {
			return partname;
		}

		public void setPartname(String partname) {
			this.partname = partname;
		}

		public String getRate() {
			return rate;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public String getRecno() {
			return recno;
		}

		public void setRecno(String recno) {
			this.recno = recno;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This write order must match the read order in the Parcel constructor one for one. A
			// null String is written and read back as null by Parcel.
			dest.writeString(this.maxvalue);
			dest.writeString(this.minvalue);
			dest.writeString(this.partid);
			dest.writeString(this.partname);
			dest.writeString(this.rate);
			dest.writeString(this.recno);
			dest.writeString(this.value);
		}

		public CityBIPartRateBean() {
		}

		protected CityBIPartRateBean(Parcel in) {
			this.maxvalue = in.readString();
			this.minvalue = in.readString();
			this.partid = in.readString();
			this.partname = in.readString();
			this.rate = in.readString();
			this.recno = in.readString();
			this.value = in.readString();
		}

		public static final Parcelable.Creator<CityBIPartRateBean> CREATOR = new Parcelable.Creator<CityBIPartRateBean>() {
			@Override
			public CityBIPartRateBean createFromParcel(Parcel source) {
				return new CityBIPartRateBean(source);
			}

			@Override
			public CityBIPartRateBean[] newArray(int size) {
				return new CityBIPartRateBean[size];
			}
		};
	}

}
