/*
 * Declares no fields or methods, so its instances carry no data of their own.
 */
package com.hn.erp.phone.bean;

public class ContractBean {
}
