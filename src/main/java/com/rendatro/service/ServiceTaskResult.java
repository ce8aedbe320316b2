/*
 * A result counts as failed only when an exception was set. getResult still returns whatever was
 * stored, which is null if setResult was never called.
 */
package com.rendatro.service;

/**
 * What a background request hands back to its page: the parsed result or the exception that
 * stopped it.
 */
public class ServiceTaskResult<T> {
	private T result;
	private Exception exception;

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public boolean hasException() {
		return exception != null;
	}
}
