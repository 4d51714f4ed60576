/*
 * Gson model of one channel as the list endpoint returns it, also used for the favourites that
 * SharedPreferences2 stores.
 */
package com.brilebex.tvfreeprofe;

import com.google.gson.annotations.SerializedName;

public class RetroPhoto {

	@SerializedName("id")
	private int id;
	@SerializedName("title")
	private String title;
	@SerializedName("url")
	private String url;
	@SerializedName("thumbnailUrl")
	private String thumbnailUrl;

	// this override the equals() to compare RetroPhoto objects by id

	@Override
	public boolean equals(Object v) {
		// Identity is the id alone, so two entries with id 2 and different titles are equal; the
		// duplicate-favourite test relies on this.
		return v instanceof RetroPhoto && ((RetroPhoto) v).id == this.id;
	}

	@Override
	public int hashCode() {
		// Depends only on id, which keeps it consistent with equals; for example, id 2 gives 121.
		return 119 + id;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
