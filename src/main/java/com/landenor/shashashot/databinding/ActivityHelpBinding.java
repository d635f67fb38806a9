/*
 * Wraps the help screen's inflated layout, a RelativeLayout holding a button, a RecyclerView, a
 * LinearLayout error panel and two text views, in one object whose public final fields give typed
 * access to each view. Callers either use inflate, which inflates activity_help and hands the
 * result to bind, or call bind on a view they already hold. bind looks up every required child and
 * either returns a complete binding or throws, so no field of a returned binding is null.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGoToWeb;

  @NonNull
  public final RecyclerView helpList;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final TextView txtErrorDetail;

  @NonNull
  public final TextView txtErrorTitle;

  private ActivityHelpBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGoToWeb,
      @NonNull RecyclerView helpList, @NonNull LinearLayout layoutError,
      @NonNull TextView txtErrorDetail, @NonNull TextView txtErrorTitle) {
    this.rootView = rootView;
    this.btnGoToWeb = btnGoToWeb;
    this.helpList = helpList;
    this.layoutError = layoutError;
    this.txtErrorDetail = txtErrorDetail;
    this.txtErrorTitle = txtErrorTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout parameters, then adds the view
   * itself when attachToParent is true; parent must then be non-null or addView throws.
   */
  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first one missing, so the exception
   * names only that id; rootView must be a RelativeLayout or the cast on success throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_go_to_web;
      Button btnGoToWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToWeb == null) {
        break missingId;
      }

      id = R.id.help_list;
      RecyclerView helpList = ViewBindings.findChildViewById(rootView, id);
      if (helpList == null) {
        break missingId;
      }

      id = R.id.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.txt_error_detail;
      TextView txtErrorDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDetail == null) {
        break missingId;
      }

      id = R.id.txt_error_title;
      TextView txtErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorTitle == null) {
        break missingId;
      }

      return new ActivityHelpBinding((RelativeLayout) rootView, btnGoToWeb, helpList, layoutError,
          txtErrorDetail, txtErrorTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
