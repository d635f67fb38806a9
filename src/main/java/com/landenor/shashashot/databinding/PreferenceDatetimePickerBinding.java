/*
 * Binds the preference_datetime_picker layout: a LinearLayout root holding one required TextView.
 * inflate builds the layout and hands its root to bind, which checks for that single child before
 * constructing the binding.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class PreferenceDatetimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtDateFormat;

  private PreferenceDatetimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtDateFormat) {
    this.rootView = rootView;
    this.txtDateFormat = txtDateFormat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceDatetimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceDatetimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. It is attached below, so
    // passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.preference_datetime_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceDatetimePickerBinding bind(@NonNull View rootView) {
    int id = R.id.txt_date_format;
    TextView txtDateFormat = ViewBindings.findChildViewById(rootView, id);
    // With a single lookup, id is already the missing view's id, so the message reports the name
    // of txt_date_format's resource.
    if (txtDateFormat == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
    return new PreferenceDatetimePickerBinding((LinearLayout) rootView, txtDateFormat);
  }
}
