/*
 * A song's fields are public and filled directly by callers. Parcelling writes eleven fields plus
 * the inherited filterChars, and the private constructor reads them back in the same order.
 * avatarBitmap is not written, so a song received through an Intent has no bitmap and its avatar
 * is loaded again. As image-loader listener only a completed load does anything: it stores the
 * bitmap on the song.
 */
package com.rendatro.sql.bo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.rendatro.cld.AbstractSearchedChars;

/**
 * A song. Travels in Intents as a Parcelable, and listens to its own avatar load, so the adapters
 * reuse the loaded bitmap on their next bind.
 */
public class Music extends AbstractSearchedChars implements Parcelable, ImageLoadingListener {

	public int id;
	public String title;
	public String description;
	public int duration;
	public boolean streamable;
	public String stream_url;
	public String avatarUrl;
	public Bitmap avatarBitmap;
	public boolean isFavorite;
	public boolean isSelected;
	public int playlistID;
	public long createdDate;

	public Music() {
	}

	/**
	 * The reads must keep exactly the order and types of writeToParcel. Swapping two lines in
	 * either method would put values into the wrong fields.
	 */
	private Music(Parcel in) {
		id = in.readInt();
		title = in.readString();
		description = in.readString();
		duration = in.readInt();
		// Booleans travel as ints. writeToParcel sends 1 for true and 0 for false, and any
		// non-zero value reads back as true.
		streamable = in.readInt() != 0;
		stream_url = in.readString();
		avatarUrl = in.readString();
		isFavorite = in.readInt() != 0;
		isSelected = in.readInt() != 0;
		playlistID = in.readInt();
		createdDate = in.readLong();
		filterChars = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(title);
		out.writeString(description);
		out.writeInt(duration);
		out.writeInt(streamable ? 1 : 0);
		out.writeString(stream_url);
		out.writeString(avatarUrl);
		out.writeInt(isFavorite ? 1 : 0);
		out.writeInt(isSelected ? 1 : 0);
		out.writeInt(playlistID);
		out.writeLong(createdDate);
		out.writeString(filterChars);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
		@Override
		public Music createFromParcel(Parcel in) {
			return new Music(in);
		}

		@Override
		public Music[] newArray(int size) {
			return new Music[size];
		}
	};

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		avatarBitmap = loadedImage;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
