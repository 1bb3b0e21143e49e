/*
 * Wraps a list of CityAndPlateBean records in a BaseResponse and lets each record pass between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor work as a
 * pair: the first writes the thirteen fields in a fixed order, and the second reads them back in
 * exactly that order. CREATOR is the entry point Android uses to call that constructor. Booleans
 * travel through the parcel as single bytes.
 */
package com.hn.erp.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CityAndPlateResponse extends BaseResponse {
	/**
	 * Begins as an empty ArrayList and is handed out by getData without copying. setData stores
	 * whatever list it receives, null included.
	 */
	private List<CityAndPlateBean> data = new ArrayList<CityAndPlateBean>();

	public List<CityAndPlateBean> getData() {
		return data;
	}

	public void setData(List<CityAndPlateBean> data) {
		this.data = data;
	}

	public static class CityAndPlateBean implements Parcelable {
		private String create_date;
		private String create_id;
		private String id;
		/**
		 * The getters for these three boolean flags drop the usual get or is prefix and reuse the
		 * field name, so isjp is read with isjp() and set with setIsjp.
		 */
		private boolean isjp;
		private boolean istopjp;
		private boolean isvalid;
		private String itype;
		private String jptopvalue;
		/**
		 * Coordinates are kept as text, so any arithmetic on them needs the caller to parse them
		 * first.
		 */
		private String latitude;
		private String longitude;
		private String name;
		private String orderid;
		private String pid;

		public String getCreate_date() {
			return create_date;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}

		public String getCreate_id() {
			return create_id;
		}

		public void setCreate_id(String create_id) {
			this.create_id = create_id;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public boolean isjp() {
			return isjp;
		}

		public void setIsjp(boolean isjp) {
			this.isjp = isjp;
		}

		public boolean istopjp() {
			return istopjp;
		}

		public void setIstopjp(boolean istopjp) {
			this.istopjp = istopjp;
		}

		public boolean isvalid() {
			return isvalid;
		}

		public void setIsvalid(boolean isvalid) {
			this.isvalid = isvalid;
		}

		public String getItype() {
			return itype;
		}

		public void setItype(String itype) {
			this.itype = itype;
		}

		public String getJptopvalue() {
			return jptopvalue;
		}

		public void setJptopvalue(String jptopvalue) {
			this.jptopvalue = jptopvalue;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getOrderid() {
			return orderid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		/**
		 * Returns 0, meaning no written value is a file descriptor needing special handling.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.create_date);
			dest.writeString(this.create_id);
			dest.writeString(this.id);
			// Each boolean becomes one byte, 1 for true and 0 for false. Any write added, removed
			// or moved here needs the same change in the Parcel constructor, or later fields are
			// read into the wrong slots.
			dest.writeByte(this.isjp ? (byte) 1 : (byte) 0);
			dest.writeByte(this.istopjp ? (byte) 1 : (byte) 0);
			dest.writeByte(this.isvalid ? (byte) 1 : (byte) 0);
			dest.writeString(this.itype);
			dest.writeString(this.jptopvalue);
			dest.writeString(this.latitude);
			dest.writeString(this.longitude);
			dest.writeString(this.name);
			dest.writeString(this.orderid);
			dest.writeString(this.pid);
		}

		public CityAndPlateBean() {
		}

		protected CityAndPlateBean(Parcel in) {
			this.create_date = in.readString();
			this.create_id = in.readString();
			this.id = in.readString();
			// Any nonzero byte reads as true, so the 1 written for isjp = true comes back as true
			// and a 0 comes back as false.
			this.isjp = in.readByte() != 0;
			this.istopjp = in.readByte() != 0;
			this.isvalid = in.readByte() != 0;
			this.itype = in.readString();
			this.jptopvalue = in.readString();
			this.latitude = in.readString();
			this.longitude = in.readString();
			this.name = in.readString();
			this.orderid = in.readString();
			this.pid = in.readString();
		}

		public static final Parcelable.Creator<CityAndPlateBean> CREATOR = new Parcelable.Creator<CityAndPlateBean>() {
			@Override
			public CityAndPlateBean createFromParcel(Parcel source) {
				return new CityAndPlateBean(source);
			}

			@Override
			public CityAndPlateBean[] newArray(int size) {
				return new CityAndPlateBean[size];
			}
		};
	}
}
