/*
 * ButterKnife binding that fills LanguageDialog's english and spanish fields from the dialog's
 * view tree and clears them on unbind. The one-argument constructor searches the window's decor
 * view, so setContentView must run first.
 */
package com.zenvelin.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mtr.logistics.R;

public class LanguageDialog_ViewBinding implements Unbinder {
  private LanguageDialog target;

  @UiThread
  public LanguageDialog_ViewBinding(LanguageDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageDialog_ViewBinding(LanguageDialog target, View source) {
    this.target = target;

    target.english = Utils.findRequiredViewAsType(source, R.id.english, "field 'english'", TextView.class);
    target.spanish = Utils.findRequiredViewAsType(source, R.id.spanish, "field 'spanish'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageDialog target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.english = null;
    target.spanish = null;
  }
}
