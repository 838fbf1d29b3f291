/*
 * Binds a post item that shows a level: a ConstraintLayout root with three images and two text
 * views. inflate builds the tree and bind resolves all five children by id in a fixed order,
 * throwing on the first one that is absent. The result keeps fixed references, and getRoot gives
 * the ConstraintLayout to whoever places the item.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class LayoutPostLevelBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to ConstraintLayout only after all five lookups
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemImage;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLevel;

  private LayoutPostLevelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemImage,
      @NonNull ImageView ivLevel, @NonNull ImageView ivLock, @NonNull TextView tvContent,
      @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
    this.ivLevel = ivLevel;
    this.ivLock = ivLock;
    this.tvContent = tvContent;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives a root with no parent layout params, left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. A true attachToParent needs a non-null parent,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_post_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostLevelBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // All five ids here come from the app's own R, so the layout must use those ids.
      id = R.id.ivItemImage;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // Because the cast runs last, a missing child is always reported before a
      // non-ConstraintLayout root would throw ClassCastException.
      return new LayoutPostLevelBinding((ConstraintLayout) rootView, ivItemImage, ivLevel, ivLock,
          tvContent, tvLevel);
    }
    // For example, if ivItemImage, ivLevel and ivLock resolve but tvContent does not, tvLevel is
    // never searched and the message names tvContent's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
