/*
 * Response type extending BaseResponse with a list of NewsBean records, each holding seven string
 * values with no parsing or checks.
 */
package com.hn.erp.phone.bean;

import java.util.ArrayList;

public class NewsResponse extends BaseResponse {

    /**
     * Empty by default, so an absent list reads as size zero rather than null; setData replaces it
     * by reference without copying.
     */
    private ArrayList<NewsBean> data = new ArrayList<NewsBean>();

    public ArrayList<NewsBean> getData() {
        return data;
    }

    public void setData(ArrayList<NewsBean> data) {
        this.data = data;
    }

    /**
     * Unlike MyOrderRoomBean, NewsBean does not implement Serializable, so writing one with
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class NewsBean {
        private String id;
        private String title;
        private String content;
        /**
         * image and image_url are separate strings; setting one leaves the other unchanged.
         */
        private String image;
        private String image_url;
        private String releasedate;
        /**
         * isnew is stored as text, not a boolean, and may be null.
         */
        private String isnew;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public void setReleasedate(String releasedate) {
            this.releasedate = releasedate;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }
    }
}
