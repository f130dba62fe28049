/*
 * Adds a free-text value to JSTContactData and makes the result Parcelable by hand, writing and
 * reading five string fields in a fixed order. The Parcel constructor first runs the no-arg
 * constructor, then readFromParcel fills the fields. CREATOR is what Android uses to rebuild
 * single instances and arrays from a Parcel.
 */
package de.zalvaria.yabbin.common;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalvaria.yabbin.api.JSTContactData;

import java.util.Map;

public class ContactDataProxy extends JSTContactData {

	public String text;

	public static Parcelable.Creator<ContactDataProxy> CREATOR = new Parcelable.Creator<ContactDataProxy>() {

		@Override
		public ContactDataProxy createFromParcel(final Parcel in) {
			return new ContactDataProxy(in);
		}

		@Override
		public ContactDataProxy[] newArray(final int size) {
			return new ContactDataProxy[size];
		}

	};

	public ContactDataProxy(final Parcel in) {
		this();
		readFromParcel(in);
	}

	public ContactDataProxy() {
		super();
	}

	/**
	 * localId and isForeignData keep whatever the implicit super() call leaves them as.
	 */
	public ContactDataProxy(final String type, final String label, final String text) {
		this.type = type;
		this.label = label;
		this.text = text;
	}

	public ContactDataProxy(final String type, final String label, final String text, final String localId,
			final String isForeignData) {
		this.type = type;
		this.label = label;
		this.text = text;
		this.localId = localId;
		this.isForeignData = isForeignData;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		// Wraps the inherited map's string form and appends text, for example "{" + "{type=phone}"
		// + ", text=123}" gives "{{type=phone}, text=123}".
		final Map<String, Object> _JSON = JSON();

		return "{" + _JSON + ", text=" + text + "}";
	}

	/**
	 * @see de.zalvaria.yabbin.api.JSTContactData#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The order must match readFromParcel exactly; a Parcel stores no field names, so swapping
		// two writes would silently exchange the values on reading.
		dest.writeString(localId);
		dest.writeString(type);
		dest.writeString(label);
		dest.writeString(isForeignData);
		dest.writeString(text);
	}

	public void readFromParcel(final Parcel in) {
		this.localId = in.readString();
		this.type = in.readString();
		this.label = in.readString();
		this.isForeignData = in.readString();
		this.text = in.readString();
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

}
