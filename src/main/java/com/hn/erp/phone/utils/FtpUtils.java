/*
 * Declares a public class with no fields or methods.
 */
package com.hn.erp.phone.utils;

public class FtpUtils {

}
