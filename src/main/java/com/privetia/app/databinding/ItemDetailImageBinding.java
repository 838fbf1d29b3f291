/*
 * Holds typed references to the root FrameLayout, the unlock TextView and the ImageView of the
 * item_detail_image layout. Both inflate methods build the view tree and pass it to bind. bind
 * looks up each child by id and either returns a binding or throws, naming the first id it could
 * not find.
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

/**
 * Binds item_detail_image: an image of the post with its unlock button.
 */
public final class ItemDetailImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnUnlock;

  @NonNull
  public final ImageView image;

  private ItemDetailImageBinding(@NonNull FrameLayout rootView, @NonNull TextView btnUnlock,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and then added by hand. This keeps
    // root as the layout's own FrameLayout, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.item_detail_image, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailImageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets either failed lookup jump to the shared error path while id still
    // holds the missing view's id. For example, if btn_unlock is found but image is not, the
    // message names image.
    missingId: {
      id = R.id.btn_unlock;
      TextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new ItemDetailImageBinding((FrameLayout) rootView, btnUnlock, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
