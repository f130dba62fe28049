/*
 * Immutable, parcelable value that holds a contact's full name, its phone list and an optional
 * photo. AutoValue supplies the implementation, and create is the only way to build one.
 */
package de.zalvaria.yabbin.feature.dial;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;

import java.util.List;

@AutoValue
abstract class QuickDialContact implements Parcelable {

  public abstract String fullName();

  public abstract List<JSTPhone> phones();

  /**
   * May be null; DialAdapter then shows a placeholder avatar.
   */
  @Nullable
  public abstract JSTPhoto photo();

  public static QuickDialContact create(List<JSTPhone> phoneNumbers,
                                        @Nullable JSTPhoto photo,
                                        String fullName) {
    return new AutoValue_QuickDialContact(phoneNumbers, photo, fullName);
  }
}
