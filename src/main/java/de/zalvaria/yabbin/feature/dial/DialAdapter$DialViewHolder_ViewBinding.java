/*
 * Assigns a dial row holder's image, name and number views from its item view, and nulls them
 * again in unbind. Each lookup fails with an exception if the id is missing or the view has the
 * wrong type.
 */
package de.zalvaria.yabbin.feature.dial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.zalvaria.yabbin.R;

public class DialAdapter$DialViewHolder_ViewBinding<T extends DialAdapter.DialViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DialAdapter$DialViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.adapterItemDialImageView, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.adapterItemDialName, "field 'name'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.adapterItemDialPhoneNumber, "field 'phoneNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.name = null;
    target.phoneNumber = null;

    this.target = null;
  }
}
