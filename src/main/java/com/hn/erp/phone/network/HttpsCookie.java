/*
 * Plain holder of one cookie's name, value, domain and path, plus the name of the user it was
 * stored for; every field starts null and is read and written only through its getter and setter,
 * with no checks.
 */
package com.hn.erp.phone.network;

/**
 * Local copy of the session cookie, together with the user it belongs to.
 */
public class HttpsCookie {

    private String userName;
    private String name;
    private String value;
    private String domain;
    private String path;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
