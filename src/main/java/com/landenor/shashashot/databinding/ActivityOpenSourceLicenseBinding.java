/*
 * Binds the open source license screen's ScrollView root to its single TextView. inflate builds
 * activity_open_source_license and calls bind, which finds txt_license and returns the binding or
 * throws.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class ActivityOpenSourceLicenseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView txtLicense;

  private ActivityOpenSourceLicenseBinding(@NonNull ScrollView rootView,
      @NonNull TextView txtLicense) {
    this.rootView = rootView;
    this.txtLicense = txtLicense;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_open_source_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one child there is nothing to skip, so the missing-view check throws directly instead of
   * breaking out of a labeled block; the message carries the id's package:type/entry name from
   * getResourceName.
   */
  @NonNull
  public static ActivityOpenSourceLicenseBinding bind(@NonNull View rootView) {
    int id = R.id.txt_license;
    TextView txtLicense = ViewBindings.findChildViewById(rootView, id);
    if (txtLicense == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Needs the inflated root to be a ScrollView, otherwise the cast throws ClassCastException.
    return new ActivityOpenSourceLicenseBinding((ScrollView) rootView, txtLicense);
  }
}
