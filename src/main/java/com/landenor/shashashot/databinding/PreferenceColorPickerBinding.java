/*
 * Binds the preference_color_picker layout, a LinearLayout root with one required ImageView. Both
 * inflate overloads inflate the layout and call bind, which resolves that single child or throws
 * with its resource name.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class PreferenceColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSelColor;

  private PreferenceColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgSelColor) {
    this.rootView = rootView;
    this.imgSelColor = imgSelColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The parent only yields layout params, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.preference_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceColorPickerBinding bind(@NonNull View rootView) {
    int id = R.id.img_sel_color;
    ImageView imgSelColor = ViewBindings.findChildViewById(rootView, id);
    // The lookup searches the root's descendants only. A missing image is reported by name rather
    // than stored as null in a field declared non-null.
    if (imgSelColor == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Throws ClassCastException if the inflated or supplied root is not a LinearLayout.
    return new PreferenceColorPickerBinding((LinearLayout) rootView, imgSelColor);
  }
}
