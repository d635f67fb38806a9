/*
 * Holds typed references to the settings screen's views, built either by inflating the
 * fragment_settings layout or by binding a root that is already inflated. Both inflate overloads
 * end in bind, so every instance passes the same checks. bind resolves each required child by id
 * in a fixed order and builds the instance only when every lookup succeeds. The first missing view
 * aborts with an exception that names its resource. All fields are final, so the references never
 * change for the binding's lifetime.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutCapButton;

  @NonNull
  public final LinearLayout layoutDecoImg;

  @NonNull
  public final LinearLayout layoutWatermark;

  /**
   * Same object as rootView: bind takes it from the root itself instead of searching the children.
   */
  @NonNull
  public final FrameLayout settingsContainer;

  @NonNull
  public final TextView txtWatermarkName;

  private FragmentSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutCapButton, @NonNull LinearLayout layoutDecoImg,
      @NonNull LinearLayout layoutWatermark, @NonNull FrameLayout settingsContainer,
      @NonNull TextView txtWatermarkName) {
    this.rootView = rootView;
    this.layoutCapButton = layoutCapButton;
    this.layoutDecoImg = layoutDecoImg;
    this.layoutWatermark = layoutWatermark;
    this.settingsContainer = settingsContainer;
    this.txtWatermarkName = txtWatermarkName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here, so the parent only supplies layout params.
    // Attaching happens by hand below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.layout_cap_button;
      LinearLayout layoutCapButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutCapButton == null) {
        break missingId;
      }

      id = R.id.layout_deco_img;
      LinearLayout layoutDecoImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutDecoImg == null) {
        break missingId;
      }

      id = R.id.layout_watermark;
      LinearLayout layoutWatermark = ViewBindings.findChildViewById(rootView, id);
      if (layoutWatermark == null) {
        break missingId;
      }

      // The container is the root itself, and findChildViewById only searches below the root, so
      // the root is cast instead of looked up. A root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout settingsContainer = (FrameLayout) rootView;

      id = R.id.txt_watermark_name;
      TextView txtWatermarkName = ViewBindings.findChildViewById(rootView, id);
      if (txtWatermarkName == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((FrameLayout) rootView, layoutCapButton, layoutDecoImg,
          layoutWatermark, settingsContainer, txtWatermarkName);
    }
    // Reached only through a break. If layout_deco_img is absent, id still holds
    // R.id.layout_deco_img, so the message names that resource, and layout_watermark and
    // txt_watermark_name are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
