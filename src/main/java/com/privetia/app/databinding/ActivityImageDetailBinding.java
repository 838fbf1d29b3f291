/*
 * Holds typed references to the views of activity_image_detail. The inflate methods inflate the
 * layout and pass its root to bind. bind looks up each required view by id and either builds the
 * binding or throws, naming the first id it could not find. The fields are final and set once by
 * the private constructor, so a binding is only obtained through inflate or bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_image_detail: the image pages, the video frame and the page, back and download controls.
 */
public final class ActivityImageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView currentPosTv;

  @NonNull
  public final RecyclerView detailImageRv;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final FrameLayout vodView;

  private ActivityImageDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView currentPosTv, @NonNull RecyclerView detailImageRv,
      @NonNull TextView downloadBtn, @NonNull FrameLayout vodView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.currentPosTv = currentPosTv;
    this.detailImageRv = detailImageRv;
    this.downloadBtn = downloadBtn;
    this.vodView = vodView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container to produce layout parameters
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The view is added by hand below when
    // attachToParent is true, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.activity_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight past the constructor call. id
    // always holds the id looked up last, so the error names the view that failed.
    missingId: {
      id = R.id.backBtn;
      // The search runs through the root's descendants, not the root itself.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.currentPosTv;
      TextView currentPosTv = ViewBindings.findChildViewById(rootView, id);
      if (currentPosTv == null) {
        break missingId;
      }

      id = R.id.detailImageRv;
      RecyclerView detailImageRv = ViewBindings.findChildViewById(rootView, id);
      if (detailImageRv == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      TextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.vodView;
      FrameLayout vodView = ViewBindings.findChildViewById(rootView, id);
      if (vodView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; if it is not, a
      // ClassCastException is thrown instead of the missing-view error.
      return new ActivityImageDetailBinding((ConstraintLayout) rootView, backBtn, currentPosTv,
          detailImageRv, downloadBtn, vodView);
    }
    // getResourceName gives package:type/name. For example, when the vodView lookup fails, the
    // message ends with id/vodView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
