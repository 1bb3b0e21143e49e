/*
 * A response type that adds a list of PowerManAndProjectBean records to BaseResponse. Each record
 * holds ten strings: id, name and order for an area, a parent project and a project, plus
 * projecttype. Nothing here compares or groups records. The order fields are strings, so if they
 * are compared as text, "10" sorts before "9". PowerManAndProjectBean is Parcelable: writeToParcel
 * writes the ten strings in one fixed sequence, and CREATOR rebuilds a record through the Parcel
 * constructor, which reads that same sequence.
 */
package com.hn.erp.phone.outputvalue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 电工权限映射表与工程权限映射表关联显示
 */

public class PowerManAndProjectResponse extends BaseResponse{

    /**
     * Empty by default rather than null; setData replaces the list reference without copying it.
     */
    private List<PowerManAndProjectBean> data = new ArrayList<>();

    public List<PowerManAndProjectBean> getData() {
        return data;
    }

    public void setData(List<PowerManAndProjectBean> data) {
        this.data = data;
    }


    /**
     * Every field is a String, so fields that are never set stay null rather than 0, and a caller
     * must handle null before parsing an id or order.
     */
    public static class PowerManAndProjectBean  implements Parcelable {

        private String area_id;
        private String area_name;
        private String area_order;
        private String parent_project_id;
        private String parent_project_name;
        private String parent_project_order;
        private String project_id;
        private String project_name;
        private String project_order;
        private String projecttype;

        /**
         * The projecttype accessors come first in the class but the field is written last in the
         * parcel. Accessor order has no effect; only the parcel order matters.
         */
        public String getProjecttype() {
            return projecttype;
        }

        public void setProjecttype(String projecttype) {
            this.projecttype = projecttype;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_order() {
            return area_order;
        }

        public void setArea_order(String area_order) {
            this.area_order = area_order;
        }

        public String getParent_project_id() {
            return parent_project_id;
        }

        public void setParent_project_id(String parent_project_id) {
            this.parent_project_id = parent_project_id;
        }

        public String getParent_project_name() {
            return parent_project_name;
        }

        public void setParent_project_name(String parent_project_name) {
            this.parent_project_name = parent_project_name;
        }

        public String getParent_project_order() {
            return parent_project_order;
        }

        public void setParent_project_order(String parent_project_order) {
            this.parent_project_order = parent_project_order;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getProject_order() {
            return project_order;
        }

        public void setProject_order(String project_order) {
            this.project_order = project_order;
        }

        /**
         * Needed because the Parcel constructor removes the implicit no-argument one; without it,
         * an empty record could not be created and filled through setters.
         */
        public PowerManAndProjectBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the area fields, then the parent project fields, then the project fields, and
         * projecttype last. The Parcel constructor depends on exactly this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.area_id);
            dest.writeString(this.area_name);
            dest.writeString(this.area_order);
            dest.writeString(this.parent_project_id);
            dest.writeString(this.parent_project_name);
            dest.writeString(this.parent_project_order);
            dest.writeString(this.project_id);
            dest.writeString(this.project_name);
            dest.writeString(this.project_order);
            dest.writeString(this.projecttype);
        }

        /**
         * Reads the same ten strings in the same sequence as writeToParcel. Because all of them
         * are strings, a swapped pair would not fail at runtime; it would silently put, say,
         * project_name into project_id.
         */
        protected PowerManAndProjectBean(Parcel in) {
            this.area_id = in.readString();
            this.area_name = in.readString();
            this.area_order = in.readString();
            this.parent_project_id = in.readString();
            this.parent_project_name = in.readString();
            this.parent_project_order = in.readString();
            this.project_id = in.readString();
            this.project_name = in.readString();
            this.project_order = in.readString();
            this.projecttype = in.readString();
        }

        /**
         * The framework uses this static field to rebuild records from a parcel; newArray only
         * allocates an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<PowerManAndProjectBean> CREATOR = new Parcelable.Creator<PowerManAndProjectBean>() {
            @Override
            public PowerManAndProjectBean createFromParcel(Parcel source) {
                return new PowerManAndProjectBean(source);
            }

            @Override
            public PowerManAndProjectBean[] newArray(int size) {
                return new PowerManAndProjectBean[size];
            }
        };
    }
}
