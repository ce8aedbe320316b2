/*
 * Mutable data holder of a user's profile fields: identifiers, names, location, counts and links.
 * It has no methods, so callers fill and read the fields directly.
 */
package com.rendatro.sql.bo;

public class User {
	public String avatarUrl;
	public String city;
	public String country;
	public String fullName;
	public String description;
	public String firstName;
	public int followersCount;
	public int followingsCount;
	public String kind;
	public String lastModified;
	public int id;
	public String permalink;
	public String permalinkUrl;
	public int publicFavoritesCount;
	public int groupsCount;
	public String username;
	public int tracksCount;
	public String urn;
}
