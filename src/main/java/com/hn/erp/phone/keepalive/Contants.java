/*
 * Holds a fixed package name string and a debug switch as constants.
 */
package com.hn.erp.phone.keepalive;

public class Contants {

    public static final String PACKAGE_NAME = "com.jiangdg.keepappalive";
    public static final boolean DEBUG = true;
}
