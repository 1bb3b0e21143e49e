/*
 * Checked exception with an optional detail message; the no-argument form has none.
 */
package com.hn.erp.phone.network;

public class UserNullException extends Exception {

	private static final long serialVersionUID = 2375751117504426638L;

	public UserNullException() {

	}

	public UserNullException(String detailMessage) {
		super(detailMessage);
	}
}
