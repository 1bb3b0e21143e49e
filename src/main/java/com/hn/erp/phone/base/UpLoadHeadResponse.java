/*
 * Adds no fields to BaseResponse; it is that base answer under its own type.
 */
package com.hn.erp.phone.base;

import com.hn.erp.phone.bean.BaseResponse;

public class UpLoadHeadResponse extends BaseResponse {
}
