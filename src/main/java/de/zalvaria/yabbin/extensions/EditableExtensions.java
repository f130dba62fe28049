/*
 * Turns an Editable's text into bytes and compares two Editables by those bytes; bytesEqual calls
 * toByteArray on both sides.
 */
package de.zalvaria.yabbin.extensions;

import android.text.Editable;

import java.util.Arrays;

import org.apache.http.util.ByteArrayBuffer;

@SuppressWarnings("all")
public class EditableExtensions {
  // Each char is stored as a single byte (its low-order byte).
  public static byte[] toByteArray(final Editable it) {
    byte[] _xblockexpression = null;
    {
      // Copies every char out first; a null Editable fails here with NullPointerException.
      final char[] emailChars = new char[it.length()];
      int _length = it.length();
      it.getChars(0, _length, emailChars, 0);
      final ByteArrayBuffer buffer = new ByteArrayBuffer(emailChars.length);
      buffer.append(emailChars, 0, emailChars.length);
      byte[] _byteArray = buffer.toByteArray();
      _xblockexpression = _byteArray;
    }
    return _xblockexpression;
  }
  
  public static boolean bytesEqual(final Editable it, final Editable other) {
    // Arrays.equals is true only for equal lengths with matching bytes at every index.
    return Arrays.equals(EditableExtensions.toByteArray(it), EditableExtensions.toByteArray(other));
  }
}
