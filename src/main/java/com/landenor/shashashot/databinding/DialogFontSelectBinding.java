/*
 * Binds the font selection dialog layout, a ScrollView holding eighteen TextViews, to final fields
 * so callers reach each entry directly. The inflate overloads create the views and hand the root
 * to bind, and bind may also be called on a view inflated elsewhere. bind looks up every TextView
 * by id, stops at the first one that is absent, and raises an exception that names it. Instances
 * come only from bind, so each field is non-null for the life of the binding.
 */
package com.landenor.shashashot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenor.shashashot.R;

/**
 * Each public field is assigned once in the constructor, and the class has no setters, so a
 * binding always points at the views of the tree it was built from.
 */
public final class DialogFontSelectBinding implements ViewBinding {
  /**
   * The declared ScrollView type means a root of any other class is rejected when bind casts it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The eighteen TextView fields are all required. The layout must define every id, and each id
   * must name a TextView or subclass, or bind throws.
   */
  @NonNull
  public final TextView txtBmDohyeon;

  @NonNull
  public final TextView txtBmJua;

  @NonNull
  public final TextView txtBmKiranghaerang;

  @NonNull
  public final TextView txtBmYeonsung;

  @NonNull
  public final TextView txtCircle;

  @NonNull
  public final TextView txtDefault;

  @NonNull
  public final TextView txtGabiaBombaram;

  @NonNull
  public final TextView txtGabiaNapjak;

  @NonNull
  public final TextView txtGabiaSolmee;

  @NonNull
  public final TextView txtGoyang;

  @NonNull
  public final TextView txtGyeonggiTitle;

  @NonNull
  public final TextView txtNanumPen;

  @NonNull
  public final TextView txtNanumSquare;

  @NonNull
  public final TextView txtSwagger;

  @NonNull
  public final TextView txtTmonMonsori;

  @NonNull
  public final TextView txtTvnEnjoyStories;

  @NonNull
  public final TextView txtYanoljaYa;

  @NonNull
  public final TextView txtYisunshinDotum;

  /**
   * Private, and reached only from bind after all eighteen lookups have succeeded.
   */
  private DialogFontSelectBinding(@NonNull ScrollView rootView, @NonNull TextView txtBmDohyeon,
      @NonNull TextView txtBmJua, @NonNull TextView txtBmKiranghaerang,
      @NonNull TextView txtBmYeonsung, @NonNull TextView txtCircle, @NonNull TextView txtDefault,
      @NonNull TextView txtGabiaBombaram, @NonNull TextView txtGabiaNapjak,
      @NonNull TextView txtGabiaSolmee, @NonNull TextView txtGoyang,
      @NonNull TextView txtGyeonggiTitle, @NonNull TextView txtNanumPen,
      @NonNull TextView txtNanumSquare, @NonNull TextView txtSwagger,
      @NonNull TextView txtTmonMonsori, @NonNull TextView txtTvnEnjoyStories,
      @NonNull TextView txtYanoljaYa, @NonNull TextView txtYisunshinDotum) {
    this.rootView = rootView;
    this.txtBmDohyeon = txtBmDohyeon;
    this.txtBmJua = txtBmJua;
    this.txtBmKiranghaerang = txtBmKiranghaerang;
    this.txtBmYeonsung = txtBmYeonsung;
    this.txtCircle = txtCircle;
    this.txtDefault = txtDefault;
    this.txtGabiaBombaram = txtGabiaBombaram;
    this.txtGabiaNapjak = txtGabiaNapjak;
    this.txtGabiaSolmee = txtGabiaSolmee;
    this.txtGoyang = txtGoyang;
    this.txtGyeonggiTitle = txtGyeonggiTitle;
    this.txtNanumPen = txtNanumPen;
    this.txtNanumSquare = txtNanumSquare;
    this.txtSwagger = txtSwagger;
    this.txtTmonMonsori = txtTmonMonsori;
    this.txtTvnEnjoyStories = txtTvnEnjoyStories;
    this.txtYanoljaYa = txtYanoljaYa;
    this.txtYisunshinDotum = txtYisunshinDotum;
  }

  /**
   * The same ScrollView object passed into bind, not a copy or wrapper.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment, which suits content that a dialog
   * will host.
   */
  @NonNull
  public static DialogFontSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static DialogFontSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that root is always the layout's own
    // ScrollView and never the parent it was added to.
    View root = inflater.inflate(R.layout.dialog_font_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // On a missing id, bind throws after root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view. It checks required children in a fixed order and returns a binding only
   * when all of them are present.
   */
  @NonNull
  public static DialogFontSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this block means a lookup failed. At that point id still holds the id just
    // tried, and the lines after the block use it to build the error.
    missingId: {
      id = R.id.txt_bm_dohyeon;
      // findChildViewById searches the views under rootView and returns null if the id is absent
      // or rootView has no children.
      TextView txtBmDohyeon = ViewBindings.findChildViewById(rootView, id);
      if (txtBmDohyeon == null) {
        break missingId;
      }

      id = R.id.txt_bm_jua;
      TextView txtBmJua = ViewBindings.findChildViewById(rootView, id);
      if (txtBmJua == null) {
        break missingId;
      }

      id = R.id.txt_bm_kiranghaerang;
      TextView txtBmKiranghaerang = ViewBindings.findChildViewById(rootView, id);
      if (txtBmKiranghaerang == null) {
        break missingId;
      }

      id = R.id.txt_bm_yeonsung;
      TextView txtBmYeonsung = ViewBindings.findChildViewById(rootView, id);
      if (txtBmYeonsung == null) {
        break missingId;
      }

      id = R.id.txt_circle;
      TextView txtCircle = ViewBindings.findChildViewById(rootView, id);
      if (txtCircle == null) {
        break missingId;
      }

      id = R.id.txt_default;
      TextView txtDefault = ViewBindings.findChildViewById(rootView, id);
      if (txtDefault == null) {
        break missingId;
      }

      id = R.id.txt_gabia_bombaram;
      TextView txtGabiaBombaram = ViewBindings.findChildViewById(rootView, id);
      if (txtGabiaBombaram == null) {
        break missingId;
      }

      id = R.id.txt_gabia_napjak;
      TextView txtGabiaNapjak = ViewBindings.findChildViewById(rootView, id);
      if (txtGabiaNapjak == null) {
        break missingId;
      }

      id = R.id.txt_gabia_solmee;
      TextView txtGabiaSolmee = ViewBindings.findChildViewById(rootView, id);
      if (txtGabiaSolmee == null) {
        break missingId;
      }

      id = R.id.txt_goyang;
      TextView txtGoyang = ViewBindings.findChildViewById(rootView, id);
      if (txtGoyang == null) {
        break missingId;
      }

      id = R.id.txt_gyeonggi_title;
      TextView txtGyeonggiTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtGyeonggiTitle == null) {
        break missingId;
      }

      id = R.id.txt_nanum_pen;
      TextView txtNanumPen = ViewBindings.findChildViewById(rootView, id);
      if (txtNanumPen == null) {
        break missingId;
      }

      id = R.id.txt_nanum_square;
      TextView txtNanumSquare = ViewBindings.findChildViewById(rootView, id);
      if (txtNanumSquare == null) {
        break missingId;
      }

      id = R.id.txt_swagger;
      TextView txtSwagger = ViewBindings.findChildViewById(rootView, id);
      if (txtSwagger == null) {
        break missingId;
      }

      id = R.id.txt_tmon_monsori;
      TextView txtTmonMonsori = ViewBindings.findChildViewById(rootView, id);
      if (txtTmonMonsori == null) {
        break missingId;
      }

      id = R.id.txt_tvn_enjoy_stories;
      TextView txtTvnEnjoyStories = ViewBindings.findChildViewById(rootView, id);
      if (txtTvnEnjoyStories == null) {
        break missingId;
      }

      id = R.id.txt_yanolja_ya;
      TextView txtYanoljaYa = ViewBindings.findChildViewById(rootView, id);
      if (txtYanoljaYa == null) {
        break missingId;
      }

      id = R.id.txt_yisunshin_dotum;
      TextView txtYisunshinDotum = ViewBindings.findChildViewById(rootView, id);
      if (txtYisunshinDotum == null) {
        break missingId;
      }

      // The cast comes last, so with a wrong root type and every child present the failure is a
      // ClassCastException here.
      return new DialogFontSelectBinding((ScrollView) rootView, txtBmDohyeon, txtBmJua,
          txtBmKiranghaerang, txtBmYeonsung, txtCircle, txtDefault, txtGabiaBombaram,
          txtGabiaNapjak, txtGabiaSolmee, txtGoyang, txtGyeonggiTitle, txtNanumPen, txtNanumSquare,
          txtSwagger, txtTmonMonsori, txtTvnEnjoyStories, txtYanoljaYa, txtYisunshinDotum);
    }
    // The lookup order sets which view is reported. If both txt_circle and txt_swagger were
    // absent, the message would name txt_circle, because it is checked fifth and ends the block
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked NullPointerException, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
