/*
 * Holds typed, final references to the views of the date and time format dialog layout, whose root
 * is a ScrollView. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or calls bind on a view it already has. bind resolves every required
 * child by id once, so later code reads fields instead of searching the hierarchy. If any required
 * child is absent, bind throws, and no half-filled instance can exist.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

public final class DialogDateTimeFormatBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox chkDay;

  @NonNull
  public final CheckBox chkHour;

  @NonNull
  public final CheckBox chkMin;

  @NonNull
  public final CheckBox chkMonth;

  @NonNull
  public final CheckBox chkSec;

  @NonNull
  public final CheckBox chkYear;

  @NonNull
  public final ImageView dividerDateDelim;

  @NonNull
  public final ImageView dividerHourFormat;

  @NonNull
  public final ImageView dividerTimeDelim;

  @NonNull
  public final ImageView dividerYearDigit;

  /**
   * Each group, container layout and divider below comes from its own lookup in bind; nothing in
   * this class links a group to the layout or divider with the same suffix.
   */
  @NonNull
  public final RadioGroup groupDateDelim;

  @NonNull
  public final RadioGroup groupHourFormat;

  @NonNull
  public final RadioGroup groupTimeDelim;

  @NonNull
  public final RadioGroup groupYearDigit;

  @NonNull
  public final LinearLayout layoutDateDelim;

  @NonNull
  public final LinearLayout layoutHourFormat;

  @NonNull
  public final LinearLayout layoutTimeDelim;

  @NonNull
  public final LinearLayout layoutYearDigit;

  /**
   * The lookup for this id is assigned to a SwitchCompat variable, so bind throws
   * ClassCastException if the layout puts a view of another class under that id.
   */
  @NonNull
  public final SwitchCompat switch0padding;

  @NonNull
  public final TextView txtResult;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked for null.
   */
  private DialogDateTimeFormatBinding(@NonNull ScrollView rootView, @NonNull CheckBox chkDay,
      @NonNull CheckBox chkHour, @NonNull CheckBox chkMin, @NonNull CheckBox chkMonth,
      @NonNull CheckBox chkSec, @NonNull CheckBox chkYear, @NonNull ImageView dividerDateDelim,
      @NonNull ImageView dividerHourFormat, @NonNull ImageView dividerTimeDelim,
      @NonNull ImageView dividerYearDigit, @NonNull RadioGroup groupDateDelim,
      @NonNull RadioGroup groupHourFormat, @NonNull RadioGroup groupTimeDelim,
      @NonNull RadioGroup groupYearDigit, @NonNull LinearLayout layoutDateDelim,
      @NonNull LinearLayout layoutHourFormat, @NonNull LinearLayout layoutTimeDelim,
      @NonNull LinearLayout layoutYearDigit, @NonNull SwitchCompat switch0padding,
      @NonNull TextView txtResult) {
    this.rootView = rootView;
    this.chkDay = chkDay;
    this.chkHour = chkHour;
    this.chkMin = chkMin;
    this.chkMonth = chkMonth;
    this.chkSec = chkSec;
    this.chkYear = chkYear;
    this.dividerDateDelim = dividerDateDelim;
    this.dividerHourFormat = dividerHourFormat;
    this.dividerTimeDelim = dividerTimeDelim;
    this.dividerYearDigit = dividerYearDigit;
    this.groupDateDelim = groupDateDelim;
    this.groupHourFormat = groupHourFormat;
    this.groupTimeDelim = groupTimeDelim;
    this.groupYearDigit = groupYearDigit;
    this.layoutDateDelim = layoutDateDelim;
    this.layoutHourFormat = layoutHourFormat;
    this.layoutTimeDelim = layoutTimeDelim;
    this.layoutYearDigit = layoutYearDigit;
    this.switch0padding = switch0padding;
    this.txtResult = txtResult;
  }

  /**
   * Returns the same ScrollView that bind received, which is the view a caller places in the
   * dialog.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout parameters from, so layout
   * attributes on the root element are not applied.
   */
  @NonNull
  public static DialogDateTimeFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static DialogDateTimeFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater returns the new root rather than the parent, which is what
    // bind needs; parent still supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_date_time_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws while the root is already inside parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. A missing child raises NullPointerException, and a
   * root that is not a ScrollView raises ClassCastException.
   */
  @NonNull
  public static DialogDateTimeFormatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed.
    // Success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.chk_day;
      // findChildViewById searches beneath rootView and returns null when no view carries the id;
      // the null check turns that into a break.
      CheckBox chkDay = ViewBindings.findChildViewById(rootView, id);
      if (chkDay == null) {
        break missingId;
      }

      id = R.id.chk_hour;
      CheckBox chkHour = ViewBindings.findChildViewById(rootView, id);
      if (chkHour == null) {
        break missingId;
      }

      id = R.id.chk_min;
      CheckBox chkMin = ViewBindings.findChildViewById(rootView, id);
      if (chkMin == null) {
        break missingId;
      }

      id = R.id.chk_month;
      CheckBox chkMonth = ViewBindings.findChildViewById(rootView, id);
      if (chkMonth == null) {
        break missingId;
      }

      id = R.id.chk_sec;
      CheckBox chkSec = ViewBindings.findChildViewById(rootView, id);
      if (chkSec == null) {
        break missingId;
      }

      id = R.id.chk_year;
      CheckBox chkYear = ViewBindings.findChildViewById(rootView, id);
      if (chkYear == null) {
        break missingId;
      }

      id = R.id.divider_date_delim;
      ImageView dividerDateDelim = ViewBindings.findChildViewById(rootView, id);
      if (dividerDateDelim == null) {
        break missingId;
      }

      id = R.id.divider_hour_format;
      ImageView dividerHourFormat = ViewBindings.findChildViewById(rootView, id);
      if (dividerHourFormat == null) {
        break missingId;
      }

      id = R.id.divider_time_delim;
      ImageView dividerTimeDelim = ViewBindings.findChildViewById(rootView, id);
      if (dividerTimeDelim == null) {
        break missingId;
      }

      id = R.id.divider_year_digit;
      ImageView dividerYearDigit = ViewBindings.findChildViewById(rootView, id);
      if (dividerYearDigit == null) {
        break missingId;
      }

      id = R.id.group_date_delim;
      RadioGroup groupDateDelim = ViewBindings.findChildViewById(rootView, id);
      if (groupDateDelim == null) {
        break missingId;
      }

      id = R.id.group_hour_format;
      RadioGroup groupHourFormat = ViewBindings.findChildViewById(rootView, id);
      if (groupHourFormat == null) {
        break missingId;
      }

      id = R.id.group_time_delim;
      RadioGroup groupTimeDelim = ViewBindings.findChildViewById(rootView, id);
      if (groupTimeDelim == null) {
        break missingId;
      }

      id = R.id.group_year_digit;
      RadioGroup groupYearDigit = ViewBindings.findChildViewById(rootView, id);
      if (groupYearDigit == null) {
        break missingId;
      }

      id = R.id.layout_date_delim;
      LinearLayout layoutDateDelim = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateDelim == null) {
        break missingId;
      }

      id = R.id.layout_hour_format;
      LinearLayout layoutHourFormat = ViewBindings.findChildViewById(rootView, id);
      if (layoutHourFormat == null) {
        break missingId;
      }

      id = R.id.layout_time_delim;
      LinearLayout layoutTimeDelim = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeDelim == null) {
        break missingId;
      }

      id = R.id.layout_year_digit;
      LinearLayout layoutYearDigit = ViewBindings.findChildViewById(rootView, id);
      if (layoutYearDigit == null) {
        break missingId;
      }

      id = R.id.switch_0padding;
      SwitchCompat switch0padding = ViewBindings.findChildViewById(rootView, id);
      if (switch0padding == null) {
        break missingId;
      }

      id = R.id.txt_result;
      TextView txtResult = ViewBindings.findChildViewById(rootView, id);
      if (txtResult == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a non-ScrollView root that holds every
      // child fails here rather than in the loop.
      return new DialogDateTimeFormatBinding((ScrollView) rootView, chkDay, chkHour, chkMin,
          chkMonth, chkSec, chkYear, dividerDateDelim, dividerHourFormat, dividerTimeDelim,
          dividerYearDigit, groupDateDelim, groupHourFormat, groupTimeDelim, groupYearDigit,
          layoutDateDelim, layoutHourFormat, layoutTimeDelim, layoutYearDigit, switch0padding,
          txtResult);
    }
    // Only the first missing view in lookup order is reported. For example, if chk_day and
    // chk_hour are found but chk_min is not, id still holds R.id.chk_min, and the message ends
    // with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
