/*
 * Carries a set of display fields through an Android Parcel: texts, a URL, int flags, a count and
 * an optional Bitmap. writeToParcel and the Parcel constructor move the fields in one fixed
 * sequence. CREATOR is the entry point the framework uses to rebuild instances on the receiving
 * side.
 */
package app.share.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ParcelableRecord implements Parcelable {

	public int type;
	public int enabled;
	public int flags;
	public int visible;
	public int orientation;

	public int count;

	public String title;
	public String url;
	public String description;
	public String subtitle;
	public String content;
	public String label;
	public String path;


	public Bitmap icon;

	/**
	 * Reads orientation before visible, matching the writer, although the fields are declared the
	 * other way round.
	 */
	public ParcelableRecord(Parcel in) {
		title = in.readString();
		url = in.readString();
		type = in.readInt();
		enabled = in.readInt();
		flags = in.readInt();
		orientation = in.readInt();
		visible = in.readInt();
		description = in.readString();
		subtitle = in.readString();
		content = in.readString();
		label = in.readString();
		path = in.readString();
		// Passes the Bitmap class loader so the stored Bitmap can be instantiated; an icon written
		// as null comes back as null.
		icon = in.readParcelable(Bitmap.class.getClassLoader());
		count = in.readInt();
	}

	/**
	 * enabled, visible, orientation and count start at 1, and the other ints start at 0. label is
	 * never assigned here and keeps Java's default of null.
	 */
	public ParcelableRecord() {
		title = StringDecoder2.decode(new byte[] { -75 }, 133);
		url = StringDecoder.decode(new byte[] {}, 24);
		type = 0;
		enabled = 1;
		flags = 0;
		visible = 1;
		orientation = 1;

		content = null;
		description = "";
		subtitle = "";
		icon = null;
		path = null;
		count = 1;
	}

	@Override
	public int describeContents() {
		// Returning 0 means the parcel holds no file descriptors.
		return 0;
	}

	// Field order must match the Parcel constructor.
	@Override
	public void writeToParcel(Parcel dest, int parcelFlags) {

		dest.writeString(title);
		dest.writeString(url);
		dest.writeInt(type);
		dest.writeInt(enabled);
		dest.writeInt(flags);
		dest.writeInt(orientation);
		dest.writeInt(visible);
		dest.writeString(description);
		dest.writeString(subtitle);
		dest.writeString(content);
		dest.writeString(label);
		dest.writeString(path);
		dest.writeParcelable(icon, 0);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<ParcelableRecord> CREATOR = new Parcelable.Creator<ParcelableRecord>() {
		@Override
		public ParcelableRecord createFromParcel(Parcel in) {
			return new ParcelableRecord(in);
		}

		@Override
		public ParcelableRecord[] newArray(int size) {
			return new ParcelableRecord[size];
		}
	};
}
