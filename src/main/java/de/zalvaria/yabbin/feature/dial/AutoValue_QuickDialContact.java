/*
 * Makes the quick-dial contact Parcelable so that a list of contacts can travel in an Intent
 * extra. writeToParcel writes phones, photo and fullName in that order, and CREATOR reads them
 * back in the same order, so changing one side without the other would misread the parcel.
 */
package de.zalvaria.yabbin.feature.dial;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;

import java.util.List;

final class AutoValue_QuickDialContact extends $AutoValue_QuickDialContact {

    AutoValue_QuickDialContact(
            List<JSTPhone> phones,
            JSTPhoto photo,
            String fullName
    ) {
        super(phones, photo, fullName);
    }

    public static final Parcelable.Creator<AutoValue_QuickDialContact> CREATOR
            = new Parcelable.Creator<AutoValue_QuickDialContact>() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public AutoValue_QuickDialContact createFromParcel(Parcel in) {
            // readArrayList returns a raw list, hence the unchecked suppression; the casts rely on
            // writeToParcel having written a JSTPhone list and a JSTPhoto.
            return new AutoValue_QuickDialContact(
                    in.readArrayList(JSTPhone.class.getClassLoader()),
                    (JSTPhoto) in.readParcelable(JSTPhoto.class.getClassLoader()),
                    in.readString()
            );
        }

        @Override
        public AutoValue_QuickDialContact[] newArray(int size) {
            return new AutoValue_QuickDialContact[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must stay in step with createFromParcel above.
        dest.writeList(phones());
        dest.writeParcelable(photo(), flags);
        dest.writeString(fullName());
    }

    @Override public int describeContents() {
        return 0;
    }
}
