/*
 * Binds one row of the list-player layout: two images, three text views, the FrameLayout that
 * hosts the player, and the row's RelativeLayout root. inflate creates the tree, and bind resolves
 * six children by id in a fixed order, throwing on the first one that is absent. The finished
 * object keeps fixed references for the life of the row. getRoot and the public rootView field
 * return the same RelativeLayout.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class LayoutListPlayerRecyclerviewItemBinding implements ViewBinding {
  /**
   * Same object as the public rootView field, because both come from the single cast in bind.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView desTv;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final FrameLayout listPlayerRoot;

  /**
   * Public alias of the root, for callers that reach the RelativeLayout through a field rather
   * than getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView seeAllLl;

  @NonNull
  public final ImageView tiktokShare;

  @NonNull
  public final TextView titleTv;

  private LayoutListPlayerRecyclerviewItemBinding(@NonNull RelativeLayout root,
      @NonNull TextView desTv, @NonNull ImageView imgThumb, @NonNull FrameLayout listPlayerRoot,
      @NonNull RelativeLayout rootView, @NonNull TextView seeAllLl,
      @NonNull ImageView tiktokShare, @NonNull TextView titleTv) {
    this.root = root;
    this.desTv = desTv;
    this.imgThumb = imgThumb;
    this.listPlayerRoot = listPlayerRoot;
    this.rootView = rootView;
    this.seeAllLl = seeAllLl;
    this.tiktokShare = tiktokShare;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutListPlayerRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListPlayerRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. If attachToParent is true, parent must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_list_player_recyclerview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListPlayerRecyclerviewItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.desTv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.img_thumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.list_player_root;
      FrameLayout listPlayerRoot = ViewBindings.findChildViewById(rootView, id);
      if (listPlayerRoot == null) {
        break missingId;
      }

      // The root is cast only after the first three lookups succeed. A root that is not a
      // RelativeLayout therefore throws ClassCastException only once desTv, img_thumb and
      // list_player_root have all been found, and a missing one of those is reported first.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.seeAllLl;
      TextView seeAllLl = ViewBindings.findChildViewById(rootView, id);
      if (seeAllLl == null) {
        break missingId;
      }

      id = R.id.tiktok_share;
      ImageView tiktokShare = ViewBindings.findChildViewById(rootView, id);
      if (tiktokShare == null) {
        break missingId;
      }

      // This id comes from common.ui.res.R instead of the app's R, so the view is found only if
      // the layout uses that shared id.
      id = common.ui.res.R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // rootView2 fills both the root and the rootView parameters, which is why the two fields
      // point to the same view.
      return new LayoutListPlayerRecyclerviewItemBinding(rootView2, desTv, imgThumb,
          listPlayerRoot, rootView2, seeAllLl, tiktokShare, titleTv);
    }
    // id holds whichever lookup failed. For example, if desTv through tiktok_share all resolve but
    // titleTv does not, the message names titleTv's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
