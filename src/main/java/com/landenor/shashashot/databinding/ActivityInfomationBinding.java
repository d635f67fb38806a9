/*
 * Gives typed access to the views of the information screen's ScrollView layout: four ImageViews,
 * three LinearLayouts and five TextViews. inflate builds the layout from the activity_infomation
 * resource and passes the root to bind. bind resolves all twelve children by id, and only when
 * every lookup succeeds does it build the object, whose fields stay fixed for its lifetime. A
 * binding therefore either has every view or is never created.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class ActivityInfomationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imgBtnFold;

  @NonNull
  public final ImageView imgBtnFoldFont;

  @NonNull
  public final ImageView imgBtnFoldIcon;

  @NonNull
  public final ImageView imgViewNewVersion;

  @NonNull
  public final LinearLayout layoutFontLicense;

  @NonNull
  public final LinearLayout layoutIconLicense;

  @NonNull
  public final LinearLayout layoutOpenSource;

  @NonNull
  public final TextView txtCurrentVersion;

  @NonNull
  public final TextView txtFontLicense;

  @NonNull
  public final TextView txtIconLicense;

  @NonNull
  public final TextView txtLatestVersion;

  @NonNull
  public final TextView txtOsLicense;

  /**
   * Private so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityInfomationBinding(@NonNull ScrollView rootView, @NonNull ImageView imgBtnFold,
      @NonNull ImageView imgBtnFoldFont, @NonNull ImageView imgBtnFoldIcon,
      @NonNull ImageView imgViewNewVersion, @NonNull LinearLayout layoutFontLicense,
      @NonNull LinearLayout layoutIconLicense, @NonNull LinearLayout layoutOpenSource,
      @NonNull TextView txtCurrentVersion, @NonNull TextView txtFontLicense,
      @NonNull TextView txtIconLicense, @NonNull TextView txtLatestVersion,
      @NonNull TextView txtOsLicense) {
    this.rootView = rootView;
    this.imgBtnFold = imgBtnFold;
    this.imgBtnFoldFont = imgBtnFoldFont;
    this.imgBtnFoldIcon = imgBtnFoldIcon;
    this.imgViewNewVersion = imgViewNewVersion;
    this.layoutFontLicense = layoutFontLicense;
    this.layoutIconLicense = layoutIconLicense;
    this.layoutOpenSource = layoutOpenSource;
    this.txtCurrentVersion = txtCurrentVersion;
    this.txtFontLicense = txtFontLicense;
    this.txtIconLicense = txtIconLicense;
    this.txtLatestVersion = txtLatestVersion;
    this.txtOsLicense = txtOsLicense;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent, so the root gets no layout parameters from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityInfomationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout parameters and attaches manually; with
   * attachToParent true and a null parent, addView throws NullPointerException before bind runs.
   */
  @NonNull
  public static ActivityInfomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_infomation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order follows the constructor's parameter order; if, say, img_btn_fold_icon is absent,
   * the first two lookups succeed, the third leaves id set to img_btn_fold_icon and the break
   * skips the rest, so only that one id is reported.
   */
  @NonNull
  public static ActivityInfomationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.img_btn_fold;
      // Returns null rather than throwing when the id is not found beneath rootView, which is why
      // each result is checked before moving on.
      ImageView imgBtnFold = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnFold == null) {
        break missingId;
      }

      id = R.id.img_btn_fold_font;
      ImageView imgBtnFoldFont = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnFoldFont == null) {
        break missingId;
      }

      id = R.id.img_btn_fold_icon;
      ImageView imgBtnFoldIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnFoldIcon == null) {
        break missingId;
      }

      id = R.id.img_view_new_version;
      ImageView imgViewNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (imgViewNewVersion == null) {
        break missingId;
      }

      id = R.id.layout_font_license;
      LinearLayout layoutFontLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutFontLicense == null) {
        break missingId;
      }

      id = R.id.layout_icon_license;
      LinearLayout layoutIconLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutIconLicense == null) {
        break missingId;
      }

      id = R.id.layout_open_source;
      LinearLayout layoutOpenSource = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenSource == null) {
        break missingId;
      }

      id = R.id.txt_current_version;
      TextView txtCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentVersion == null) {
        break missingId;
      }

      id = R.id.txt_font_license;
      TextView txtFontLicense = ViewBindings.findChildViewById(rootView, id);
      if (txtFontLicense == null) {
        break missingId;
      }

      id = R.id.txt_icon_license;
      TextView txtIconLicense = ViewBindings.findChildViewById(rootView, id);
      if (txtIconLicense == null) {
        break missingId;
      }

      id = R.id.txt_latest_version;
      TextView txtLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtLatestVersion == null) {
        break missingId;
      }

      id = R.id.txt_os_license;
      TextView txtOsLicense = ViewBindings.findChildViewById(rootView, id);
      if (txtOsLicense == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null; the cast requires the inflated
      // root to be a ScrollView.
      return new ActivityInfomationBinding((ScrollView) rootView, imgBtnFold, imgBtnFoldFont,
          imgBtnFoldIcon, imgViewNewVersion, layoutFontLicense, layoutIconLicense, layoutOpenSource,
          txtCurrentVersion, txtFontLicense, txtIconLicense, txtLatestVersion, txtOsLicense);
    }
    // Runs only via a break, so id holds the resource id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
