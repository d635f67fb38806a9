/*
 * Binds one watermark entry layout: a LinearLayout root with a check marker image, a preview image
 * and a name label. Either inflate overload inflates inflater_watermark and defers to bind. bind
 * looks up the three views in a fixed order and builds the binding only when all of them are
 * found.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class InflaterWatermarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCheckMarker;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final TextView txtWatermarkName;

  private InflaterWatermarkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCheckMarker, @NonNull ImageView imgPreview,
      @NonNull TextView txtWatermarkName) {
    this.rootView = rootView;
    this.imgCheckMarker = imgCheckMarker;
    this.imgPreview = imgPreview;
    this.txtWatermarkName = txtWatermarkName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflaterWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflaterWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only contributes layout params. addView below
    // attaches it and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.inflater_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflaterWatermarkBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.img_check_marker;
      // findChildViewById searches only below rootView, so each of these views must be a
      // descendant of the root, not the root itself.
      ImageView imgCheckMarker = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckMarker == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.txt_watermark_name;
      TextView txtWatermarkName = ViewBindings.findChildViewById(rootView, id);
      if (txtWatermarkName == null) {
        break missingId;
      }

      // All three views were found. The root must be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new InflaterWatermarkBinding((LinearLayout) rootView, imgCheckMarker, imgPreview,
          txtWatermarkName);
    }
    // If img_preview is absent, id holds R.id.img_preview at the break, so that name is reported,
    // and txt_watermark_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
