/*
 * Wraps the CardView root of the capture_button layout; no children are looked up, so inflate and
 * bind produce a binding whose only content is that root.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.landenor.shashashot.R;

public final class CaptureButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private CaptureButtonBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the CardView to parent only when attachToParent is true,
   * in which case parent must be non-null.
   */
  @NonNull
  public static CaptureButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.capture_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts without checking the type, so a root that is not a CardView throws ClassCastException.
    return new CaptureButtonBinding((CardView) rootView);
  }
}
