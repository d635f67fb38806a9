/*
 * Binds the watermark list screen: a floating action button, a notice text and a RecyclerView
 * under a FrameLayout root. Both inflate overloads inflate fragment_watermark_list and hand the
 * root to bind. bind looks up the three children in a fixed order and stops at the first one that
 * is absent.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landenor.shashashot.R;

public final class FragmentWatermarkListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView tvAddWatermarkNotice;

  @NonNull
  public final RecyclerView watermarkList;

  private FragmentWatermarkListBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull TextView tvAddWatermarkNotice,
      @NonNull RecyclerView watermarkList) {
    this.rootView = rootView;
    this.fab = fab;
    this.tvAddWatermarkNotice = tvAddWatermarkNotice;
    this.watermarkList = watermarkList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatermarkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching is done
    // explicitly below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_watermark_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatermarkListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.fab;
      // The search covers the root's descendants, not the root itself, so the button must sit
      // inside the root layout.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.tv_add_watermark_notice;
      TextView tvAddWatermarkNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddWatermarkNotice == null) {
        break missingId;
      }

      id = R.id.watermark_list;
      RecyclerView watermarkList = ViewBindings.findChildViewById(rootView, id);
      if (watermarkList == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new FragmentWatermarkListBinding((FrameLayout) rootView, fab, tvAddWatermarkNotice,
          watermarkList);
    }
    // If watermark_list is absent, id holds R.id.watermark_list, and the message ends with that
    // resource's full name, of the form package:id/watermark_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
