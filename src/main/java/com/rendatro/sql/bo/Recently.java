/*
 * Music with an added count field; no behavior of its own.
 */
package com.rendatro.sql.bo;

public class Recently extends Music{
	
	public int count;
}
