/*
 * Binds the message input bar: a RelativeLayout root containing an image button, a LinearLayout, a
 * nested RelativeLayout and an EditText. inflate builds the tree and bind resolves the four
 * children by id in a fixed order, throwing on the first one that is absent. The result keeps
 * fixed references, and getRoot gives the bar's root to the screen that hosts it.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class LayoutMsgInputBinding implements ViewBinding {
  /**
   * Root returned by getRoot, cast to RelativeLayout in bind after all lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addmore;

  @NonNull
  public final LinearLayout editinputpart;

  /**
   * Found among the root's descendants rather than the root itself, so although both are
   * RelativeLayouts it is a separate view from the root.
   */
  @NonNull
  public final RelativeLayout rlExtraView;

  @NonNull
  public final EditText searchEt;

  private LayoutMsgInputBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addmore,
      @NonNull LinearLayout editinputpart, @NonNull RelativeLayout rlExtraView,
      @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.addmore = addmore;
    this.editinputpart = editinputpart;
    this.rlExtraView = rlExtraView;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgInputBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. If attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.layout_msg_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgInputBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.addmore;
      ImageView addmore = ViewBindings.findChildViewById(rootView, id);
      if (addmore == null) {
        break missingId;
      }

      id = R.id.editinputpart;
      LinearLayout editinputpart = ViewBindings.findChildViewById(rootView, id);
      if (editinputpart == null) {
        break missingId;
      }

      id = R.id.rl_extra_view;
      RelativeLayout rlExtraView = ViewBindings.findChildViewById(rootView, id);
      if (rlExtraView == null) {
        break missingId;
      }

      // The EditText's id comes from common.ui.res.R, while the other three come from the app's R.
      id = common.ui.res.R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing child is reported before a wrong root type
      // would throw ClassCastException.
      return new LayoutMsgInputBinding((RelativeLayout) rootView, addmore, editinputpart,
          rlExtraView, searchEt);
    }
    // For example, if addmore, editinputpart and rl_extra_view resolve but searchEt does not, the
    // message names searchEt's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
