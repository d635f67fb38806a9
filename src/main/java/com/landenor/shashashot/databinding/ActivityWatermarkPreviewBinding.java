/*
 * Gives typed access to the watermark preview layout: a ConstraintLayout root holding an
 * ImageViewTouch from the imagezoom library. inflate builds activity_watermark_preview and passes
 * the root to bind, which throws NullPointerException with the resource name if img_view_preview
 * is absent.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ActivityWatermarkPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewTouch imgViewPreview;

  private ActivityWatermarkPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewTouch imgViewPreview) {
    this.rootView = rootView;
    this.imgViewPreview = imgViewPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatermarkPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only shapes layout parameters; when attachToParent
   * is true the view is added afterwards and parent must be non-null.
   */
  @NonNull
  public static ActivityWatermarkPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_watermark_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatermarkPreviewBinding bind(@NonNull View rootView) {
    int id = R.id.img_view_preview;
    ImageViewTouch imgViewPreview = ViewBindings.findChildViewById(rootView, id);
    if (imgViewPreview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout; the cast throws ClassCastException otherwise.
    return new ActivityWatermarkPreviewBinding((ConstraintLayout) rootView, imgViewPreview);
  }
}
