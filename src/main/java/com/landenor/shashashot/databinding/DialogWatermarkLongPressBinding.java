/*
 * Binds the layout shown on a long press of a watermark, a ScrollView holding four Buttons and one
 * ImageView. The inflate methods build the views and pass the root to bind, which resolves each
 * child by id in a fixed order. It returns a binding only if all five are found, and otherwise
 * throws a NullPointerException naming the first id missing. The root is cast to ScrollView last,
 * and getRoot returns that same object.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class DialogWatermarkLongPressBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * All four Button fields must exist in the layout under their ids and be Buttons or subclasses;
   * otherwise bind throws NullPointerException or ClassCastException.
   */
  @NonNull
  public final Button btnChoice;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnPreview;

  /**
   * The only non-Button child; its lookup runs last in bind.
   */
  @NonNull
  public final ImageView imgViewWatermark;

  private DialogWatermarkLongPressBinding(@NonNull ScrollView rootView, @NonNull Button btnChoice,
      @NonNull Button btnDelete, @NonNull Button btnEdit, @NonNull Button btnPreview,
      @NonNull ImageView imgViewWatermark) {
    this.rootView = rootView;
    this.btnChoice = btnChoice;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnPreview = btnPreview;
    this.imgViewWatermark = imgViewWatermark;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatermarkLongPressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatermarkLongPressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the ScrollView itself; attaching is done afterward by addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_watermark_long_press, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btn_choice, btn_delete, btn_edit, btn_preview and then img_view_watermark. The first
   * one absent is the only one reported.
   */
  @NonNull
  public static DialogWatermarkLongPressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its lookup, so when a lookup breaks out, id already names the
    // missing view for the error below.
    missingId: {
      id = R.id.btn_choice;
      Button btnChoice = ViewBindings.findChildViewById(rootView, id);
      if (btnChoice == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.img_view_watermark;
      ImageView imgViewWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imgViewWatermark == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found, so a wrong root type surfaces
      // as ClassCastException here.
      return new DialogWatermarkLongPressBinding((ScrollView) rootView, btnChoice, btnDelete, btnEdit,
          btnPreview, imgViewWatermark);
    }
    // For example, with all four buttons present and the image absent, id is
    // R.id.img_view_watermark, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
