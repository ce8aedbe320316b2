/*
 * Mutable data holder with public fields for a category; no behavior.
 */
package com.rendatro.sql.bo;

public class Category {

	public int id;
	public boolean isActive;	
	public String name;
	public String requestName;	
	
}
