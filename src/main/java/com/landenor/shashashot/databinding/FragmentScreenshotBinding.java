/*
 * Binds the screenshot fragment layout, whose LinearLayout root holds a button, an image, a
 * scrolling section and two text views. The inflate methods build the view tree and pass its root
 * to bind. bind looks up five children by id and throws, naming the first one missing, if any is
 * absent. The root is stored twice, as the private rootView returned by getRoot and as the public
 * layoutRoot.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class FragmentScreenshotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageView imgFinger;

  /**
   * A ScrollView nested inside the LinearLayout root, found by id like the other children. If the
   * layout gives that id to another view class, bind fails with ClassCastException.
   */
  @NonNull
  public final ScrollView layoutCaptureUsage;

  /**
   * Refers to the same object as rootView, so code using either sees the same view.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView txtRequestPermission;

  @NonNull
  public final TextView txtStartToVisible;

  private FragmentScreenshotBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull ImageView imgFinger, @NonNull ScrollView layoutCaptureUsage,
      @NonNull LinearLayout layoutRoot, @NonNull TextView txtRequestPermission,
      @NonNull TextView txtStartToVisible) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.imgFinger = imgFinger;
    this.layoutCaptureUsage = layoutCaptureUsage;
    this.layoutRoot = layoutRoot;
    this.txtRequestPermission = txtRequestPermission;
    this.txtStartToVisible = txtStartToVisible;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the fragment's own LinearLayout; attaching, when requested,
    // follows through addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_screenshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root. The five id lookups run in order, and the first one that finds
   * nothing ends the method with NullPointerException.
   */
  @NonNull
  public static FragmentScreenshotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_action;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.img_finger;
      ImageView imgFinger = ViewBindings.findChildViewById(rootView, id);
      if (imgFinger == null) {
        break missingId;
      }

      id = R.id.layout_capture_usage;
      ScrollView layoutCaptureUsage = ViewBindings.findChildViewById(rootView, id);
      if (layoutCaptureUsage == null) {
        break missingId;
      }

      // Taken by casting the root rather than by a lookup, so it needs no null check. A root of
      // another type throws ClassCastException here, before the two text views are searched.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.txt_request_permission;
      TextView txtRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestPermission == null) {
        break missingId;
      }

      id = R.id.txt_start_to_visible;
      TextView txtStartToVisible = ViewBindings.findChildViewById(rootView, id);
      if (txtStartToVisible == null) {
        break missingId;
      }

      // layoutRoot and the first argument are the same object, cast twice.
      return new FragmentScreenshotBinding((LinearLayout) rootView, btnAction, imgFinger,
          layoutCaptureUsage, layoutRoot, txtRequestPermission, txtStartToVisible);
    }
    // id holds the last id tried. If txt_start_to_visible is missing, for example, every earlier
    // lookup succeeded and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
