/*
 * Binds a DialActivity's view fields and click handlers to views found under a source view, and
 * undoes that binding in unbind. The constructor looks up each view by id, casts it to the field's
 * type and assigns it to the target. It also attaches listeners that forward to the activity's
 * handler methods. The call button and backspace views are kept in this binder so that unbind can
 * remove their listeners. unbind is meant to run once after construction; a second call throws.
 */
package de.zalvaria.yabbin.feature.dial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.zalvaria.yabbin.R;

public class DialActivity_ViewBinding<T extends DialActivity> implements Unbinder {
  protected T target;

  /**
   * The call-button view, kept so that unbind can clear its click listener after target.fab has
   * been nulled.
   */
  private View view2131558590;

  /**
   * The backspace view, which is not stored on the target, so this is the only reference unbind
   * has for removing its click and long-click listeners.
   */
  private View view2131558588;

  @UiThread
  public DialActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same zero view is also looked up again as the eleventh entry of dialButtons, so both
    // fields refer to one view.
    target.zero = Utils.findRequiredViewAsType(source, R.id.dialActivityZero, "field 'zero'", DialTextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.dialActivity, "field 'rootView'");
    target.input = Utils.findRequiredViewAsType(source, R.id.dialActivityInput, "field 'input'", TextView.class);
    // Looked up once as a plain View so that the same lookup serves both the fab field, cast on
    // the next line, and the click listener; the description names both uses so a missing id gives
    // a clear error.
    view = Utils.findRequiredView(source, R.id.dialActivityCall, "field 'fab' and method 'onCallClicked'");
    target.fab = Utils.castView(view, R.id.dialActivityCall, "field 'fab'", FloatingActionButton.class);
    view2131558590 = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so one burst of taps does not
    // trigger several calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dialActivityRecyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dialActivityBackSpace, "method 'onBackSpaceClicked' and method 'onBackSpaceLongClicked'");
    view2131558588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackSpaceClicked();
      }
    });
    // The boolean from onBackSpaceLongClicked is returned to Android; true consumes the event, so
    // no ordinary click follows the long press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onBackSpaceLongClicked();
      }
    });
    // Twelve keys in a fixed order: first to nine, then asterisk, zero (index 10) and route; code
    // that indexes dialButtons relies on this order.
    target.dialButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.dialActivityFirst, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivitySecond, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivityThird, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivityFour, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivityFive, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivitySix, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivitySeven, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivityEight, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivityNine, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivityAsterix, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivityZero, "field 'dialButtons'", DialTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialActivityRoute, "field 'dialButtons'", DialTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of dereferencing
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zero = null;
    target.rootView = null;
    target.input = null;
    target.fab = null;
    target.recyclerView = null;
    target.dialButtons = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view2131558590.setOnClickListener(null);
    view2131558590 = null;
    view2131558588.setOnClickListener(null);
    view2131558588.setOnLongClickListener(null);
    view2131558588 = null;

    this.target = null;
  }
}
