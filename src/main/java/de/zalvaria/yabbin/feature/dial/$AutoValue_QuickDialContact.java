/*
 * Immutable holder for a quick-dial contact: its list of phones, an optional photo and a display
 * name, compared by value. The constructor rejects a null phones or fullName with
 * NullPointerException, while photo may be null, and equals and hashCode each handle that null
 * case separately. equals accepts any QuickDialContact and reads the other side through its
 * accessors, so other subclasses compare by value too. The phones list is kept as passed, so later
 * changes to it show through.
 */
package de.zalvaria.yabbin.feature.dial;

import android.support.annotation.Nullable;

import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;

import java.util.List;

@SuppressWarnings("all")
abstract class $AutoValue_QuickDialContact extends QuickDialContact {

  private final List<JSTPhone> phones;
  private final JSTPhoto photo;
  private final String fullName;

  $AutoValue_QuickDialContact(
      List<JSTPhone> phones,
      @Nullable JSTPhoto photo,
      String fullName) {
    if (phones == null) {
      throw new NullPointerException("Null phones");
    } else {
      this.phones = phones;
    }
    this.photo = photo;
    if (fullName == null) {
      throw new NullPointerException("Null fullName");
    } else {
      this.fullName = fullName;
    }
  }

  @Override
  public List<JSTPhone> phones() {
    return phones;
  }

  @Nullable
  @Override
  public JSTPhoto photo() {
    return photo;
  }

  @Override
  public String fullName() {
    return fullName;
  }

  @Override
  public String toString() {
    return "QuickDialContact{"
         + "phones=" + phones + ", "
         + "photo=" + photo + ", "
         + "fullName=" + fullName
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof QuickDialContact) {
      QuickDialContact that = (QuickDialContact) o;
      // Photos are equal when both are null or equals says so; phones use List.equals, so element
      // order matters.
      return (this.phones.equals(that.phones()))
           && ((this.photo == null) ? (that.photo() == null) : this.photo.equals(that.photo()))
           && (this.fullName.equals(that.fullName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds in each field's hash by multiplying by 1000003 and XOR-ing; a null photo adds 0,
    // matching equals treating two null photos as equal.
    int h = 1;
    h *= 1000003;
    h ^= this.phones.hashCode();
    h *= 1000003;
    h ^= (photo == null) ? 0 : this.photo.hashCode();
    h *= 1000003;
    h ^= this.fullName.hashCode();
    return h;
  }

}
