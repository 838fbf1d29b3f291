/*
 * Binds a large-image movie card layout: a FrameLayout root with one image and three text views.
 * inflate builds the tree and bind resolves the four children by id in a fixed order, throwing on
 * the first one that is absent. The result keeps fixed references, and getRoot gives the
 * FrameLayout to the caller that places the card.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class LayoutMovieBigimgBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is cast to FrameLayout only after every child lookup succeeds.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView labeTv;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private LayoutMovieBigimgBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull TextView labeTv, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.labeTv = labeTv;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMovieBigimgBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent yields a root with no parent layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMovieBigimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. A true attachToParent requires a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.layout_movie_bigimg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMovieBigimgBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // This id comes from common.ui.res.R, unlike the other three, so the layout must use that
      // shared id.
      id = common.ui.res.R.id.labeTv;
      TextView labeTv = ViewBindings.findChildViewById(rootView, id);
      if (labeTv == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Because the cast runs last, a missing child is reported before a root of the wrong type
      // would raise ClassCastException.
      return new LayoutMovieBigimgBinding((FrameLayout) rootView, image, labeTv, subtitle, title);
    }
    // For example, if image and labeTv resolve but subtitle does not, title is never searched and
    // the message names subtitle's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
