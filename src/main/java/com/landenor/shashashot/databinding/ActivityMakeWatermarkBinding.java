/*
 * Collects the views of the watermark editor layout: a BackgroundView and an ImageView, a
 * RelativeLayout, three tab labels, several panels, and three sub-panels that are themselves
 * wrapped in their own binding classes. inflate turns activity_make_watermark into views and
 * passes the root to bind. bind resolves each view by id in constructor order, delegating the
 * panel_basic, panel_distance and panel_font subtrees to the nested bindings' bind methods. The
 * result is either a fully populated object or an exception for the first absent view.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;
import com.landenor.shashashot.widget.BackgroundView;

public final class ActivityMakeWatermarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackgroundView imgViewBackground;

  @NonNull
  public final ImageView imgViewRepeatText;

  @NonNull
  public final RelativeLayout layoutParentView;

  /**
   * Holds the nested binding built from the panel_basic view, not the view itself, so that panel's
   * children are reached through the nested binding's fields.
   */
  @NonNull
  public final ContentMakeWatermarkBasicBinding panelBasic;

  @NonNull
  public final ContentMakeWatermarkDistanceBinding panelDistance;

  @NonNull
  public final ContentMakeWatermarkFontBinding panelFont;

  @NonNull
  public final TextView panelInformation;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View panelLeftBackground;

  @NonNull
  public final LinearLayout panelProperty;

  @NonNull
  public final LinearLayout panelSaveProgress;

  @NonNull
  public final TextView txtBtnBasic;

  @NonNull
  public final TextView txtBtnDistance;

  @NonNull
  public final TextView txtBtnFont;

  private ActivityMakeWatermarkBinding(@NonNull LinearLayout rootView,
      @NonNull BackgroundView imgViewBackground, @NonNull ImageView imgViewRepeatText,
      @NonNull RelativeLayout layoutParentView, @NonNull ContentMakeWatermarkBasicBinding panelBasic,
      @NonNull ContentMakeWatermarkDistanceBinding panelDistance,
      @NonNull ContentMakeWatermarkFontBinding panelFont, @NonNull TextView panelInformation,
      @NonNull View panelLeftBackground, @NonNull LinearLayout panelProperty,
      @NonNull LinearLayout panelSaveProgress, @NonNull TextView txtBtnBasic,
      @NonNull TextView txtBtnDistance, @NonNull TextView txtBtnFont) {
    this.rootView = rootView;
    this.imgViewBackground = imgViewBackground;
    this.imgViewRepeatText = imgViewRepeatText;
    this.layoutParentView = layoutParentView;
    this.panelBasic = panelBasic;
    this.panelDistance = panelDistance;
    this.panelFont = panelFont;
    this.panelInformation = panelInformation;
    this.panelLeftBackground = panelLeftBackground;
    this.panelProperty = panelProperty;
    this.panelSaveProgress = panelSaveProgress;
    this.txtBtnBasic = txtBtnBasic;
    this.txtBtnDistance = txtBtnDistance;
    this.txtBtnFont = txtBtnFont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent serves only for layout parameters during inflation; attaching happens afterwards
   * through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityMakeWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_make_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakeWatermarkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.img_view_background;
      BackgroundView imgViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBackground == null) {
        break missingId;
      }

      id = R.id.img_view_repeat_text;
      ImageView imgViewRepeatText = ViewBindings.findChildViewById(rootView, id);
      if (imgViewRepeatText == null) {
        break missingId;
      }

      id = R.id.layout_parent_view;
      RelativeLayout layoutParentView = ViewBindings.findChildViewById(rootView, id);
      if (layoutParentView == null) {
        break missingId;
      }

      id = R.id.panel_basic;
      // Looked up as a plain View because the panel is handed straight to
      // ContentMakeWatermarkBasicBinding.bind rather than stored.
      View panelBasic = ViewBindings.findChildViewById(rootView, id);
      if (panelBasic == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; any exception it
      // throws propagates unchanged out of this method and skips the message built below.
      ContentMakeWatermarkBasicBinding binding_panelBasic = ContentMakeWatermarkBasicBinding.bind(panelBasic);

      id = R.id.panel_distance;
      View panelDistance = ViewBindings.findChildViewById(rootView, id);
      if (panelDistance == null) {
        break missingId;
      }
      // Like the basic panel, the distance panel is checked for null before its nested binding is
      // created, so its bind never sees a null view.
      ContentMakeWatermarkDistanceBinding binding_panelDistance = ContentMakeWatermarkDistanceBinding.bind(panelDistance);

      id = R.id.panel_font;
      View panelFont = ViewBindings.findChildViewById(rootView, id);
      if (panelFont == null) {
        break missingId;
      }
      ContentMakeWatermarkFontBinding binding_panelFont = ContentMakeWatermarkFontBinding.bind(panelFont);

      id = R.id.panel_information;
      TextView panelInformation = ViewBindings.findChildViewById(rootView, id);
      if (panelInformation == null) {
        break missingId;
      }

      id = R.id.panel_left_background;
      View panelLeftBackground = ViewBindings.findChildViewById(rootView, id);
      if (panelLeftBackground == null) {
        break missingId;
      }

      id = R.id.panel_property;
      LinearLayout panelProperty = ViewBindings.findChildViewById(rootView, id);
      if (panelProperty == null) {
        break missingId;
      }

      id = R.id.panel_save_progress;
      LinearLayout panelSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (panelSaveProgress == null) {
        break missingId;
      }

      id = R.id.txt_btn_basic;
      TextView txtBtnBasic = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnBasic == null) {
        break missingId;
      }

      id = R.id.txt_btn_distance;
      TextView txtBtnDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnDistance == null) {
        break missingId;
      }

      id = R.id.txt_btn_font;
      TextView txtBtnFont = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnFont == null) {
        break missingId;
      }

      // All thirteen lookups succeeded and the three nested bindings were built; the root must be
      // a LinearLayout for the cast to succeed.
      return new ActivityMakeWatermarkBinding((LinearLayout) rootView, imgViewBackground,
          imgViewRepeatText, layoutParentView, binding_panelBasic, binding_panelDistance,
          binding_panelFont, panelInformation, panelLeftBackground, panelProperty, panelSaveProgress,
          txtBtnBasic, txtBtnDistance, txtBtnFont);
    }
    // id still holds the last id assigned before the break; a failure inside a nested bind never
    // reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
