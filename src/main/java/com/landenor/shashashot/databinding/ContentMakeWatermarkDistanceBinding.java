/*
 * Wraps the content_make_watermark_distance layout in a typed holder with eight image buttons and
 * four seek bars, all required children of a LinearLayout root. inflate builds the view tree from
 * the layout resource and passes the root to bind. bind resolves each child by id in a fixed order
 * before calling the private constructor, so fields are set once and never null. Code that already
 * has an inflated tree of this layout can call bind directly; a tree lacking any child, or whose
 * root is not a LinearLayout, makes binding throw instead of returning a partial holder.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class ContentMakeWatermarkDistanceBinding implements ViewBinding {
  /**
   * The inflated root as it came from bind; getRoot hands back this same instance on every call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRotateCcw;

  @NonNull
  public final ImageButton btnRotateCw;

  @NonNull
  public final ImageButton btnTwistLess;

  @NonNull
  public final ImageButton btnTwistMore;

  @NonNull
  public final ImageButton btnXNarrow;

  @NonNull
  public final ImageButton btnXWide;

  @NonNull
  public final ImageButton btnYNarrow;

  @NonNull
  public final ImageButton btnYWide;

  @NonNull
  public final SeekBar seekbarDistX;

  @NonNull
  public final SeekBar seekbarDistY;

  @NonNull
  public final SeekBar seekbarRotation;

  @NonNull
  public final SeekBar seekbarTwist;

  /**
   * Stores the twelve children bind has already checked; it is private, so instances exist only
   * through bind or inflate.
   */
  private ContentMakeWatermarkDistanceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnRotateCcw, @NonNull ImageButton btnRotateCw,
      @NonNull ImageButton btnTwistLess, @NonNull ImageButton btnTwistMore,
      @NonNull ImageButton btnXNarrow, @NonNull ImageButton btnXWide,
      @NonNull ImageButton btnYNarrow, @NonNull ImageButton btnYWide,
      @NonNull SeekBar seekbarDistX, @NonNull SeekBar seekbarDistY,
      @NonNull SeekBar seekbarRotation, @NonNull SeekBar seekbarTwist) {
    this.rootView = rootView;
    this.btnRotateCcw = btnRotateCcw;
    this.btnRotateCw = btnRotateCw;
    this.btnTwistLess = btnTwistLess;
    this.btnTwistMore = btnTwistMore;
    this.btnXNarrow = btnXNarrow;
    this.btnXWide = btnXWide;
    this.btnYNarrow = btnYNarrow;
    this.btnYWide = btnYWide;
    this.seekbarDistX = seekbarDistX;
    this.seekbarDistY = seekbarDistY;
    this.seekbarRotation = seekbarRotation;
    this.seekbarTwist = seekbarTwist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMakeWatermarkDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller decides later where the
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMakeWatermarkDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so parent only shapes the root's layout params here;
    // attaching, if requested, happens in the next step and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.content_make_watermark_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens on the returned root, not on parent, so lookups search only this layout's
    // tree.
    return bind(root);
  }

  @NonNull
  public static ContentMakeWatermarkDistanceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Each step records the id before searching, so the first absent child leaves its own id
    // behind. If btn_x_wide is missing, the block exits at the sixth lookup with id equal to
    // R.id.btn_x_wide, and the lookups for btn_y_narrow onward never run.
    missingId: {
      id = R.id.btn_rotate_ccw;
      ImageButton btnRotateCcw = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateCcw == null) {
        break missingId;
      }

      id = R.id.btn_rotate_cw;
      ImageButton btnRotateCw = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateCw == null) {
        break missingId;
      }

      id = R.id.btn_twist_less;
      ImageButton btnTwistLess = ViewBindings.findChildViewById(rootView, id);
      if (btnTwistLess == null) {
        break missingId;
      }

      id = R.id.btn_twist_more;
      ImageButton btnTwistMore = ViewBindings.findChildViewById(rootView, id);
      if (btnTwistMore == null) {
        break missingId;
      }

      id = R.id.btn_x_narrow;
      ImageButton btnXNarrow = ViewBindings.findChildViewById(rootView, id);
      if (btnXNarrow == null) {
        break missingId;
      }

      id = R.id.btn_x_wide;
      ImageButton btnXWide = ViewBindings.findChildViewById(rootView, id);
      if (btnXWide == null) {
        break missingId;
      }

      id = R.id.btn_y_narrow;
      ImageButton btnYNarrow = ViewBindings.findChildViewById(rootView, id);
      if (btnYNarrow == null) {
        break missingId;
      }

      id = R.id.btn_y_wide;
      ImageButton btnYWide = ViewBindings.findChildViewById(rootView, id);
      if (btnYWide == null) {
        break missingId;
      }

      id = R.id.seekbar_dist_x;
      SeekBar seekbarDistX = ViewBindings.findChildViewById(rootView, id);
      if (seekbarDistX == null) {
        break missingId;
      }

      id = R.id.seekbar_dist_y;
      SeekBar seekbarDistY = ViewBindings.findChildViewById(rootView, id);
      if (seekbarDistY == null) {
        break missingId;
      }

      id = R.id.seekbar_rotation;
      SeekBar seekbarRotation = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRotation == null) {
        break missingId;
      }

      id = R.id.seekbar_twist;
      SeekBar seekbarTwist = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTwist == null) {
        break missingId;
      }

      // Only reached after all twelve lookups found a view; a root that is not a LinearLayout
      // fails here with ClassCastException rather than the missing-view message.
      return new ContentMakeWatermarkDistanceBinding((LinearLayout) rootView, btnRotateCcw,
          btnRotateCw, btnTwistLess, btnTwistMore, btnXNarrow, btnXWide, btnYNarrow, btnYWide,
          seekbarDistX, seekbarDistY, seekbarRotation, seekbarTwist);
    }
    // Resolves the recorded id to its package:type/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException naming the first absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
