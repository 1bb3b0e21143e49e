/*
 * Wraps a list of audit items together with the common response fields inherited from
 * BaseResponse. Each AuditBean is a flat set of twelve string fields with getters and setters. It
 * implements Parcelable, so items can be written to an Android Parcel and rebuilt from one. A
 * Parcel stores values by position, not by name, so writeToParcel and the Parcel constructor must
 * visit the fields in the same order. CREATOR is the entry point the platform uses to rebuild
 * single items and arrays.
 */
package com.hn.erp.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AuditResponse extends BaseResponse {

    /**
     * The list starts empty, so getData never returns null unless setData is given null.
     */
    private List<AuditBean> data = new ArrayList<>();

    public List<AuditBean> getData() {
        return data;
    }

    public void setData(List<AuditBean> data) {
        this.data = data;
    }

    /**
     * The class is static nested so items can be created without an enclosing response, which
     * CREATOR and the no-argument constructor both rely on.
     */
    public static class AuditBean implements Parcelable {

        private String data_type;
        private String datatype_c;
        private String describe;
        private String field_name;
        private String item_name;
        private String item_value;
        private String mid;
        private String node_id;
        private String oper_id;
        private String recno;
        private String value;
        private String value_desc;

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getDatatype_c() {
            return datatype_c;
        }

        public void setDatatype_c(String datatype_c) {
            this.datatype_c = datatype_c;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getField_name() {
            return field_name;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_value() {
            return item_value;
        }

        public void setItem_value(String item_value) {
            this.item_value = item_value;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getNode_id() {
            return node_id;
        }

        public void setNode_id(String node_id) {
            this.node_id = node_id;
        }

        public String getOper_id() {
            return oper_id;
        }

        public void setOper_id(String oper_id) {
            this.oper_id = oper_id;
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

        public String getValue_desc() {
            return value_desc;
        }

        public void setValue_desc(String value_desc) {
            this.value_desc = value_desc;
        }

        /**
         * Returns 0 because no field holds a file descriptor or other special object.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the Parcel layout, from data_type first to value_desc twelfth. A new
            // field must be appended here and read at the same position in the Parcel constructor,
            // or every later field shifts into the wrong slot.
            dest.writeString(this.data_type);
            dest.writeString(this.datatype_c);
            dest.writeString(this.describe);
            dest.writeString(this.field_name);
            dest.writeString(this.item_name);
            dest.writeString(this.item_value);
            dest.writeString(this.mid);
            dest.writeString(this.node_id);
            dest.writeString(this.oper_id);
            dest.writeString(this.recno);
            dest.writeString(this.value);
            dest.writeString(this.value_desc);
        }

        /**
         * Creates items outside the Parcel path, with every field left null.
         */
        public AuditBean() {

        }

        /**
         * Reads the strings back in exactly the order writeToParcel wrote them. A null written by
         * writeString comes back as null.
         */
        protected AuditBean(Parcel in) {
            this.data_type = in.readString();
            this.datatype_c = in.readString();
            this.describe = in.readString();
            this.field_name = in.readString();
            this.item_name = in.readString();
            this.item_value = in.readString();
            this.mid = in.readString();
            this.node_id = in.readString();
            this.oper_id = in.readString();
            this.recno = in.readString();
            this.value = in.readString();
            this.value_desc = in.readString();
        }

        /**
         * The platform finds this field by name when it unparcels this type, so it must stay
         * public static final and be called CREATOR.
         */
        public static final Parcelable.Creator<AuditBean> CREATOR = new Parcelable.Creator<AuditBean>() {
            @Override
            public AuditBean createFromParcel(Parcel source) {
                return new AuditBean(source);
            }

            @Override
            public AuditBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, used when a typed array of
                // items is unparcelled.
                return new AuditBean[size];
            }
        };
    }
}
