/*
 * A checked exception that carries an ErrorCode in place of a message; super() leaves the message
 * null, so the reason comes from getErrorCodes.
 */
package com.rendatro.service;

public class FTExceptions extends Exception {
	private static final long serialVersionUID = 1L;

	public FTExceptions(ErrorCode errorCodes) {
		super();
		this.errorCodes = errorCodes;
	}

	private ErrorCode errorCodes;

	public ErrorCode getErrorCodes() {
		return errorCodes;
	}

	public void setErrorCodes(ErrorCode errorCodes) {
		this.errorCodes = errorCodes;
	}
}
