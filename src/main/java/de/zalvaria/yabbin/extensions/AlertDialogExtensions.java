package de.zalvaria.yabbin.extensions;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import de.zalvaria.yabbin.R;

/**
 * AlertDialogExtensions class.
 * 
 * Other utilility classes to default access of methods of androids AlertDialog class. This class hold methods to
 * manipulate an AlertDialog class.
 * 
 */
@SuppressWarnings("all")
public class AlertDialogExtensions {
  /**
   * Creates an alter dialog with title and message.
   * 
   * @param context
   *          Context from where the AlertDialog is created
   * @param title
   *          Title of the AlertDialog
   * @param message
   *          Message of the AlertDialog
   */
  public static AlertDialog create(final Context context, final String title, final String message) {
    // The builder is created on an AppCompat-themed context so the dialog picks up that theme.
    Builder _builder = AlertDialogExtensions.getBuilder(context);
    Builder _title = _builder.setTitle(title);
    Builder _message = _title.setMessage(message);
    AlertDialog _create = _message.create();
    AlertDialog _xblockexpression = null;
    {
      AlertDialog res = _create;
      // A tap outside the dialog does not dismiss it, so only the dialog's own controls close it.
      res.setCanceledOnTouchOutside(false);
      _xblockexpression = res;
    }
    return _xblockexpression;
  }
  
  /**
   * Creates an alter dialog with title and custom view.
   * 
   * @param context
   *          Context from where the AlertDialog is created
   * @param title
   *          Title of the AlertDialog
   * @param view
   *          View of the AlertDialog
   */
  public static AlertDialog create(final Context context, final String title, final View view) {
    Builder _builder = AlertDialogExtensions.getBuilder(context);
    Builder _title = _builder.setTitle(title);
    Builder _view = _title.setView(view);
    AlertDialog _create = _view.create();
    AlertDialog _xblockexpression = null;
    {
      AlertDialog res = _create;
      // As with the message variant, a touch outside does not dismiss the dialog.
      res.setCanceledOnTouchOutside(false);
      _xblockexpression = res;
    }
    return _xblockexpression;
  }
  
  /**
   * getBuilder.
   * 
   * Get a builder with an AppCompat theme.
   * 
   * @param context
   * @return
   */
  private static Builder getBuilder(final Context context) {
    // This wraps the given context rather than altering its theme, so the caller's context keeps
    // its own style.
    ContextThemeWrapper _contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat);
    return new Builder(_contextThemeWrapper);
  }
}
