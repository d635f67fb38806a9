/*
 * Binds the notice dialog layout, a LinearLayout root holding one CheckBox and one TextView. The
 * inflate methods build the views and call bind, which finds both children by id and throws,
 * naming the first one missing, before any binding is created.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class DialogNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkNoMoreShow;

  @NonNull
  public final TextView txtMessage;

  /**
   * Private, so only bind constructs it, and only with both children found.
   */
  private DialogNoticeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkNoMoreShow,
      @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.chkNoMoreShow = chkNoMoreShow;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the LinearLayout and not parent;
    // attaching happens in the next step, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checkbox is looked up before the message text. If both are missing, the error names
   * chk_no_more_show.
   */
  @NonNull
  public static DialogNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.chk_no_more_show;
      CheckBox chkNoMoreShow = ViewBindings.findChildViewById(rootView, id);
      if (chkNoMoreShow == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even when both
      // children were found.
      return new DialogNoticeBinding((LinearLayout) rootView, chkNoMoreShow, txtMessage);
    }
    // id holds whichever lookup broke out of the block, for example R.id.txt_message when only the
    // checkbox was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
