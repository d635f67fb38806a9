/*
 * Wraps the content_make_watermark_basic layout in a typed holder. inflate turns the layout
 * resource into a view tree and passes its root to bind. bind looks up each required child by id
 * and hands them all to the private constructor. The result exposes the root LinearLayout through
 * getRoot and thirteen child widgets (image buttons, row layouts, two seek bars, a switch and two
 * text views) as public final fields fixed at construction. Callers either use inflate, or call
 * bind on a tree already inflated from the same layout. Any missing child aborts with an
 * exception, so a built instance never holds a null field.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class ContentMakeWatermarkBasicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnEditText;

  @NonNull
  public final ImageButton btnOpacityLess;

  @NonNull
  public final ImageButton btnOpacityMore;

  @NonNull
  public final ImageButton btnSizeLess;

  @NonNull
  public final ImageButton btnSizeMore;

  @NonNull
  public final LinearLayout layoutAddDate;

  @NonNull
  public final LinearLayout layoutDateFormat;

  @NonNull
  public final LinearLayout layoutInputText;

  @NonNull
  public final SeekBar seekbarOpacity;

  @NonNull
  public final SeekBar seekbarSize;

  @NonNull
  public final SwitchCompat switchAddDate;

  @NonNull
  public final TextView txtDateFormat;

  @NonNull
  public final TextView txtInputText;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so every argument is non-null
   * and the body just stores them.
   */
  private ContentMakeWatermarkBasicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnEditText, @NonNull ImageButton btnOpacityLess,
      @NonNull ImageButton btnOpacityMore, @NonNull ImageButton btnSizeLess,
      @NonNull ImageButton btnSizeMore, @NonNull LinearLayout layoutAddDate,
      @NonNull LinearLayout layoutDateFormat, @NonNull LinearLayout layoutInputText,
      @NonNull SeekBar seekbarOpacity, @NonNull SeekBar seekbarSize,
      @NonNull SwitchCompat switchAddDate, @NonNull TextView txtDateFormat,
      @NonNull TextView txtInputText) {
    this.rootView = rootView;
    this.btnEditText = btnEditText;
    this.btnOpacityLess = btnOpacityLess;
    this.btnOpacityMore = btnOpacityMore;
    this.btnSizeLess = btnSizeLess;
    this.btnSizeMore = btnSizeMore;
    this.layoutAddDate = layoutAddDate;
    this.layoutDateFormat = layoutDateFormat;
    this.layoutInputText = layoutInputText;
    this.seekbarOpacity = seekbarOpacity;
    this.seekbarSize = seekbarSize;
    this.switchAddDate = switchAddDate;
    this.txtDateFormat = txtDateFormat;
    this.txtInputText = txtInputText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMakeWatermarkBasicBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMakeWatermarkBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. The inflater still uses parent to
    // build the root's layout params, and the returned view is the layout's own root rather than
    // parent. The root is then added by hand below, so attachToParent true needs a non-null
    // parent, or addView is called on null and throws.
    View root = inflater.inflate(R.layout.content_make_watermark_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only after the root has already been
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ContentMakeWatermarkBasicBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // id is set before each lookup, and the lookups run in field order, so when several children
    // are missing only the first is reported. For example, with btn_opacity_more and seekbar_size
    // both absent, the block exits at the third lookup and id still holds R.id.btn_opacity_more.
    missingId: {
      id = R.id.btn_edit_text;
      ImageButton btnEditText = ViewBindings.findChildViewById(rootView, id);
      if (btnEditText == null) {
        break missingId;
      }

      id = R.id.btn_opacity_less;
      ImageButton btnOpacityLess = ViewBindings.findChildViewById(rootView, id);
      if (btnOpacityLess == null) {
        break missingId;
      }

      id = R.id.btn_opacity_more;
      ImageButton btnOpacityMore = ViewBindings.findChildViewById(rootView, id);
      if (btnOpacityMore == null) {
        break missingId;
      }

      id = R.id.btn_size_less;
      ImageButton btnSizeLess = ViewBindings.findChildViewById(rootView, id);
      if (btnSizeLess == null) {
        break missingId;
      }

      id = R.id.btn_size_more;
      ImageButton btnSizeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSizeMore == null) {
        break missingId;
      }

      id = R.id.layout_add_date;
      LinearLayout layoutAddDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddDate == null) {
        break missingId;
      }

      id = R.id.layout_date_format;
      LinearLayout layoutDateFormat = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateFormat == null) {
        break missingId;
      }

      id = R.id.layout_input_text;
      LinearLayout layoutInputText = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputText == null) {
        break missingId;
      }

      id = R.id.seekbar_opacity;
      SeekBar seekbarOpacity = ViewBindings.findChildViewById(rootView, id);
      if (seekbarOpacity == null) {
        break missingId;
      }

      id = R.id.seekbar_size;
      SeekBar seekbarSize = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSize == null) {
        break missingId;
      }

      id = R.id.switch_add_date;
      SwitchCompat switchAddDate = ViewBindings.findChildViewById(rootView, id);
      if (switchAddDate == null) {
        break missingId;
      }

      id = R.id.txt_date_format;
      TextView txtDateFormat = ViewBindings.findChildViewById(rootView, id);
      if (txtDateFormat == null) {
        break missingId;
      }

      id = R.id.txt_input_text;
      TextView txtInputText = ViewBindings.findChildViewById(rootView, id);
      if (txtInputText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view; the cast throws ClassCastException
      // if rootView is not a LinearLayout.
      return new ContentMakeWatermarkBasicBinding((LinearLayout) rootView, btnEditText,
          btnOpacityLess, btnOpacityMore, btnSizeLess, btnSizeMore, layoutAddDate,
          layoutDateFormat, layoutInputText, seekbarOpacity, seekbarSize, switchAddDate,
          txtDateFormat, txtInputText);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, ending
    // in id/btn_opacity_more in the example above, so the message names the view rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException carrying that name; bind never
    // returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
