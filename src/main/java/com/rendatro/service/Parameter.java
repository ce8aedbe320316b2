/*
 * Holds a service call's three parts, set only in the constructor. getParameters returns the same
 * list that was passed in, so changes made to it after construction are seen by every reader.
 */
package com.rendatro.service;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

/**
 * A service call for ServiceUtils: the base url, the method name appended to it, and the
 * name-value pairs sent with it.
 */
public class Parameter {
	private String url;
	private String methodName;
	private ArrayList<NameValuePair> parameters;

	public Parameter(String url, String methodName, ArrayList<NameValuePair> parameters) {
		this.url = url;
		this.methodName = methodName;
		this.parameters = parameters;
	}

	public String getUrl() {
		return url;
	}

	public String getMethodName() {
		return methodName;
	}

	public ArrayList<NameValuePair> getParameters() {
		return parameters;
	}
}
