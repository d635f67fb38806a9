/*
 * Wraps the content_make_watermark_font layout: an image view, two row layouts and a text view
 * under a LinearLayout root. inflate creates the tree and passes the root to bind, which finds
 * each child by id and builds the holder only when all four are present. Otherwise it throws with
 * the name of the first missing id.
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

public final class ContentMakeWatermarkFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSelColor;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final LinearLayout layoutFontFamily;

  @NonNull
  public final TextView txtFontFamily;

  /**
   * Called only from bind with children that were already found, so no field is ever null.
   */
  private ContentMakeWatermarkFontBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgSelColor, @NonNull LinearLayout layoutColor,
      @NonNull LinearLayout layoutFontFamily, @NonNull TextView txtFontFamily) {
    this.rootView = rootView;
    this.imgSelColor = imgSelColor;
    this.layoutColor = layoutColor;
    this.layoutFontFamily = layoutFontFamily;
    this.txtFontFamily = txtFontFamily;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMakeWatermarkFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMakeWatermarkFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root is returned, then attaches manually when
    // asked; attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.content_make_watermark_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMakeWatermarkFontBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Lookup order fixes which id is reported when several are missing. For example, if
    // layout_color and txt_font_family are both absent, the block exits at the second lookup with
    // id set to R.id.layout_color.
    missingId: {
      id = R.id.img_sel_color;
      ImageView imgSelColor = ViewBindings.findChildViewById(rootView, id);
      if (imgSelColor == null) {
        break missingId;
      }

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_font_family;
      LinearLayout layoutFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (layoutFontFamily == null) {
        break missingId;
      }

      id = R.id.txt_font_family;
      TextView txtFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (txtFontFamily == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; anything else throws
      // ClassCastException here.
      return new ContentMakeWatermarkFontBinding((LinearLayout) rootView, imgSelColor, layoutColor,
          layoutFontFamily, txtFontFamily);
    }
    // Converts the numeric id to its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
