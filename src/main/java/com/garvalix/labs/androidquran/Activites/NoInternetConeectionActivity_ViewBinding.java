/*
 * Connects NoInternetConeectionActivity to its layout and undoes that link. The constructor looks
 * up the try-again view and the back-cross view in the given source view, stores the try-again
 * view on the activity, and attaches click listeners that call back into the activity. unbind
 * later detaches those listeners and clears the references.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvalix.labs.androidquran.R;

public class NoInternetConeectionActivity_ViewBinding implements Unbinder {
  private NoInternetConeectionActivity target;

  private View viewTryAgain;

  private View viewBackCross;

  public NoInternetConeectionActivity_ViewBinding(final NoInternetConeectionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails right away when the id is missing, and the message names the field
    // and method that need it, so a layout change shows up at bind time.
    view = Utils.findRequiredView(source, R.id.try_again, "field 'tryAgain' and method 'onTryAgain'");
    target.tryAgain = Utils.findRequiredViewAsType(view, R.id.try_again, "field 'tryAgain'", LinearLayout.class);
    viewTryAgain = view;
    view.setOnClickListener(new TryAgainListener(this, target));
    view = Utils.findRequiredView(source, R.id.ibBackCross, "method 'back'");
    viewBackCross = view;
    view.setOnClickListener(new NoInternetBackListener(this, target));
  }

  @Override
  public void unbind() {
    // A second unbind call returns here because target was cleared by the first call, so the
    // listener fields are not dereferenced after they were set to null.
    if (target == null) {
      return;
    }
    target.tryAgain = null;
    target = null;

    viewTryAgain.setOnClickListener(null);
    viewTryAgain = null;
    viewBackCross.setOnClickListener(null);
    viewBackCross = null;
  }
}
