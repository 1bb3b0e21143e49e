/*
 * Answer holding price entries, each tagged with an id and name and dated by a separate year and
 * month.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;
import java.util.List;

public class BIPriceResponse extends BaseResponse {

    /**
     * Starts empty; setData replaces the whole list, it does not append.
     */
    private List<BIPriceBean> data = new ArrayList<BIPriceBean>();

    public List<BIPriceBean> getData() {
        return data;
    }

    public void setData(List<BIPriceBean> data) {
        this.data = data;
    }

    public static class BIPriceBean {
        /**
         * A primitive int, so it reads 0 until it is set.
         */
        private int id;
        private String name;
        /**
         * The date is kept as two ints, year and month, not as one date value; both read 0 until
         * set, so a missing date shows up as year 0, month 0.
         */
        private int year;
        private int month;
        /**
         * Kept as a float and read as 0.0 until set.
         */
        private float price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }
}
