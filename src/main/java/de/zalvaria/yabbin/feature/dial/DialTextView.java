/*
 * Keypad key view that shows up to two labels read from the main and secondary XML attributes.
 * When a main label is set, it is drawn large and blue, with the secondary label small on the next
 * line. A lone secondary label is drawn large. clickText emits the main label on each click, or
 * the secondary label when there is no main label. longClickText emits the secondary label and
 * works only on keys that have one.
 */
package de.zalvaria.yabbin.feature.dial;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.rx.RxView;

import io.reactivex.Observable;

public class DialTextView extends TextView {
  /**
   * Both sizes are in dip, because each AbsoluteSizeSpan is built with dip set to true.
   */
  private static final int SIZE_BIG = 24;
  private static final int SIZE_SMALL = 12;
  @Nullable
  private final String main;
  @Nullable
  private final String secondary;

  public DialTextView(Context context) {
    this(context, null);
  }

  public DialTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The TypedArray is recycled in finally, so it is released even if reading a string throws.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DialTextView);
    try {
      this.main = typedArray.getString(R.styleable.DialTextView_main);
      this.secondary = typedArray.getString(R.styleable.DialTextView_secondary);
    } finally {
      typedArray.recycle();
    }
    setGravity(Gravity.CENTER);
    setClickable(true);
    // A key with neither label fails while the layout is inflated.
    if (this.main == null && this.secondary == null) {
      throw new IllegalArgumentException("Both should never be null");
    }
    final SpannableStringBuilder keyText = new SpannableStringBuilder();
    if (this.main != null) {
      final Spannable string = new SpannableString(this.main);
      string.setSpan(
          new AbsoluteSizeSpan(SIZE_BIG, true),
          0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      string.setSpan(
          new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yabbin_blue)),
          0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      keyText.append(string);
    }
    // The newline is added only after a main label; for example main "1" and secondary "abc" give
    // "1\nabc", with "1" at 24dip in blue and "abc" at 12dip.
    if (this.main != null) {
      keyText.append("\n");
    }
    if (this.secondary != null) {
      final SpannableString string = new SpannableString(this.secondary);
      // The secondary label has no color span, so it keeps the view's default text color.
      string.setSpan(
          new AbsoluteSizeSpan(this.main != null ? SIZE_SMALL : SIZE_BIG, true),
          0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      keyText.append(string);
    }
    setText(keyText, BufferType.SPANNABLE);
  }

  public Observable<String> clickText() {
    return RxView.clicks(this)
        .map(ignore -> this.main != null ? this.main : this.secondary);
  }

  public Observable<String> longClickText() {
    // Throws when the method is called, not when the observable is subscribed.
    if (this.secondary == null) throw new RuntimeException("not supported on views with no" +
        " secondary text");
    return RxView.longClicks(this)
        .map(ignore -> this.secondary);
  }
}
