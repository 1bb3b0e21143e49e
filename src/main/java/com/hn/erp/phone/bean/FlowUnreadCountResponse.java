/*
 * Adds no fields to BaseResponse; all it carries comes from that base type.
 */
package com.hn.erp.phone.bean;

public class FlowUnreadCountResponse extends BaseResponse {
}
