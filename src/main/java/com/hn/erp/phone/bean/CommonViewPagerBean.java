/*
 * Holds one page of a view pager: an id, a title, content text and an image address, all strings
 * that are null until set.
 */
package com.hn.erp.phone.bean;

public class CommonViewPagerBean {
    private String id;
    private String title;
    private String content;
    /**
     * Kept as text only; nothing here loads or checks the image.
     */
    private String image_url;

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
