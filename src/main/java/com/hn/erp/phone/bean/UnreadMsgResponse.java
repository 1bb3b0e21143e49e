/*
 * Adds nothing to BaseResponse, so every field and all behaviour are inherited.
 */
package com.hn.erp.phone.bean;

public class UnreadMsgResponse extends BaseResponse {
}
