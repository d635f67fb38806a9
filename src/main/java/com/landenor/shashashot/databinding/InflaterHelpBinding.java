/*
 * Binds the help layout, whose LinearLayout root holds a single required title TextView. inflate
 * builds inflater_help and passes its root to bind. With only one lookup that can fail, bind needs
 * no labeled block to track which id went missing.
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

public final class InflaterHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtHelpTitle;

  private InflaterHelpBinding(@NonNull LinearLayout rootView, @NonNull TextView txtHelpTitle) {
    this.rootView = rootView;
    this.txtHelpTitle = txtHelpTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflaterHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflaterHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root. Attaching happens
    // explicitly below, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.inflater_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflaterHelpBinding bind(@NonNull View rootView) {
    int id = R.id.txt_help_title;
    TextView txtHelpTitle = ViewBindings.findChildViewById(rootView, id);
    // The field is declared non-null, so a missing title is reported by its resource name instead
    // of being stored as null.
    if (txtHelpTitle == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new InflaterHelpBinding((LinearLayout) rootView, txtHelpTitle);
  }
}
