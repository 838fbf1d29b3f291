/*
 * Holds typed references to the views of activity_social_detail_new, for the screen showing a
 * post, its media, its unlock controls and its comments. inflate inflates the layout and hands the
 * root to bind. bind looks up each required view by id in a fixed order, stops at the first one it
 * cannot find and throws with that id's name; otherwise it builds the binding through the private
 * constructor. Every field is final and non-null once a binding exists, so callers use the views
 * without null checks.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

import xyz.doikki.videocontroller.component.PrepareView;

/**
 * Binds activity_social_detail_new. The root ConstraintLayout is also the field cl.
 */
public final class ActivitySocialDetailNewBinding implements ViewBinding {
  /**
   * Holds the same object as cl, since both come from casting the root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnUnlock;

  @NonNull
  public final TextView btnUnlockImageTop;

  @NonNull
  public final TextView btnUnlockVideo;

  /**
   * Filled by a cast of the root in bind, not by an id lookup, so it can never be the reason bind
   * throws.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ConstraintLayout clCommentBox;

  @NonNull
  public final ConstraintLayout clDetail;

  @NonNull
  public final ConstraintLayout clNoComment;

  @NonNull
  public final ConstraintLayout clUsername;

  @NonNull
  public final TextView commentCountTv;

  /**
   * Declared as EditText, so bind fails with a ClassCastException, not the missing-view error, if
   * the view under et_comment is of another class.
   */
  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView followBtn;

  @NonNull
  public final ImageView imageThumbnails;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTitleLevel;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView likeCountTv;

  @NonNull
  public final ImageView likeIv;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llUnlock;

  @NonNull
  public final ConstraintLayout mediaContents;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * The binding only finds this FrameLayout and adds nothing to it.
   */
  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final TextView postContentBottom;

  @NonNull
  public final TextView postContentTitle;

  @NonNull
  public final TextView postContentTop;

  @NonNull
  public final ConstraintLayout postFooterSection;

  @NonNull
  public final PrepareView prepareView;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final RecyclerView revImages;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvRequireLevelPoint;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final LinearLayout tvViewPost;

  @NonNull
  public final LinearLayout unlockContentVideo;

  @NonNull
  public final TextView userNameTv;

  /**
   * Typed as a plain View, so any view class under view_line_post passes; only its absence fails
   * bind.
   */
  @NonNull
  public final View viewLinePost;

  /**
   * Views are passed by position, and many share a type such as TextView. Reordering the arguments
   * in the call at the end of bind would still compile but would assign views to the wrong fields,
   * so that call and this list must stay in step.
   */
  private ActivitySocialDetailNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnUnlock, @NonNull TextView btnUnlockImageTop,
      @NonNull TextView btnUnlockVideo, @NonNull ConstraintLayout cl,
      @NonNull ConstraintLayout clCommentBox, @NonNull ConstraintLayout clDetail,
      @NonNull ConstraintLayout clNoComment, @NonNull ConstraintLayout clUsername,
      @NonNull TextView commentCountTv, @NonNull EditText etComment, @NonNull ImageView followBtn,
      @NonNull ImageView imageThumbnails, @NonNull ImageView ivBack,
      @NonNull ImageView ivTitleLevel, @NonNull ImageView ivTop, @NonNull TextView likeCountTv,
      @NonNull ImageView likeIv, @NonNull LinearLayout llComment, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout llLike, @NonNull LinearLayout llUnlock,
      @NonNull ConstraintLayout mediaContents, @NonNull NestedScrollView nestedScrollView,
      @NonNull FrameLayout playerContainer, @NonNull TextView postContentBottom,
      @NonNull TextView postContentTitle, @NonNull TextView postContentTop,
      @NonNull ConstraintLayout postFooterSection, @NonNull PrepareView prepareView,
      @NonNull ImageView profileImageView, @NonNull RecyclerView revImages,
      @NonNull RecyclerView rvList, @NonNull LinearLayout shareContainer,
      @NonNull TextView tvCommentTitle, @NonNull TextView tvCountdown, @NonNull TextView tvDateTime,
      @NonNull TextView tvRequireLevelPoint, @NonNull TextView tvSend,
      @NonNull LinearLayout tvViewPost, @NonNull LinearLayout unlockContentVideo,
      @NonNull TextView userNameTv, @NonNull View viewLinePost) {
    // Plain assignments with no checks: bind has already confirmed each view is non-null.
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
    this.btnUnlockImageTop = btnUnlockImageTop;
    this.btnUnlockVideo = btnUnlockVideo;
    this.cl = cl;
    this.clCommentBox = clCommentBox;
    this.clDetail = clDetail;
    this.clNoComment = clNoComment;
    this.clUsername = clUsername;
    this.commentCountTv = commentCountTv;
    this.etComment = etComment;
    this.followBtn = followBtn;
    this.imageThumbnails = imageThumbnails;
    this.ivBack = ivBack;
    this.ivTitleLevel = ivTitleLevel;
    this.ivTop = ivTop;
    this.likeCountTv = likeCountTv;
    this.likeIv = likeIv;
    this.llComment = llComment;
    this.llHeader = llHeader;
    this.llLike = llLike;
    this.llUnlock = llUnlock;
    this.mediaContents = mediaContents;
    this.nestedScrollView = nestedScrollView;
    this.playerContainer = playerContainer;
    this.postContentBottom = postContentBottom;
    this.postContentTitle = postContentTitle;
    this.postContentTop = postContentTop;
    this.postFooterSection = postFooterSection;
    this.prepareView = prepareView;
    this.profileImageView = profileImageView;
    this.revImages = revImages;
    this.rvList = rvList;
    this.shareContainer = shareContainer;
    this.tvCommentTitle = tvCommentTitle;
    this.tvCountdown = tvCountdown;
    this.tvDateTime = tvDateTime;
    this.tvRequireLevelPoint = tvRequireLevelPoint;
    this.tvSend = tvSend;
    this.tvViewPost = tvViewPost;
    this.unlockContentVideo = unlockContentVideo;
    this.userNameTv = userNameTv;
    this.viewLinePost = viewLinePost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast once in bind; it is the same object as cl.
    return rootView;
  }

  @NonNull
  public static ActivitySocialDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout_ attributes get no container to
    // produce layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters, since the inflater is told not to attach.
    View root = inflater.inflate(R.layout.activity_social_detail_new, parent, false);
    // Adding the view here, rather than through the inflater, means bind always receives the bare
    // inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialDetailNewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below. id is set before every lookup,
    // so it names the one that returned null.
    missingId: {
      // Lookups run in this fixed order and the first null stops them. Example: with both
      // btn_unlock and tv_send absent, the error names btn_unlock.
      id = R.id.btn_unlock;
      TextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.btn_unlock_image_top;
      TextView btnUnlockImageTop = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockImageTop == null) {
        break missingId;
      }

      id = R.id.btn_unlock_video;
      TextView btnUnlockVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockVideo == null) {
        break missingId;
      }

      // No lookup is done for cl, because it is the root itself; a root of any other class throws
      // ClassCastException here.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.cl_comment_box;
      ConstraintLayout clCommentBox = ViewBindings.findChildViewById(rootView, id);
      if (clCommentBox == null) {
        break missingId;
      }

      id = R.id.cl_detail;
      ConstraintLayout clDetail = ViewBindings.findChildViewById(rootView, id);
      if (clDetail == null) {
        break missingId;
      }

      id = R.id.cl_no_comment;
      ConstraintLayout clNoComment = ViewBindings.findChildViewById(rootView, id);
      if (clNoComment == null) {
        break missingId;
      }

      id = R.id.cl_username;
      ConstraintLayout clUsername = ViewBindings.findChildViewById(rootView, id);
      if (clUsername == null) {
        break missingId;
      }

      id = R.id.comment_count_tv;
      TextView commentCountTv = ViewBindings.findChildViewById(rootView, id);
      if (commentCountTv == null) {
        break missingId;
      }

      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.follow_btn;
      ImageView followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.image_thumbnails;
      ImageView imageThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnails == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_title_level;
      ImageView ivTitleLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleLevel == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.like_count_tv;
      TextView likeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (likeCountTv == null) {
        break missingId;
      }

      id = R.id.like_iv;
      ImageView likeIv = ViewBindings.findChildViewById(rootView, id);
      if (likeIv == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_like;
      LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.ll_unlock;
      LinearLayout llUnlock = ViewBindings.findChildViewById(rootView, id);
      if (llUnlock == null) {
        break missingId;
      }

      id = R.id.media_contents;
      ConstraintLayout mediaContents = ViewBindings.findChildViewById(rootView, id);
      if (mediaContents == null) {
        break missingId;
      }

      // Views placed inside this scroll view are still found by the later lookups, because each
      // lookup searches the whole subtree under the root's children.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.post_content_bottom;
      TextView postContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (postContentBottom == null) {
        break missingId;
      }

      id = R.id.post_content_title;
      TextView postContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (postContentTitle == null) {
        break missingId;
      }

      id = R.id.post_content_top;
      TextView postContentTop = ViewBindings.findChildViewById(rootView, id);
      if (postContentTop == null) {
        break missingId;
      }

      id = R.id.post_footer_section;
      ConstraintLayout postFooterSection = ViewBindings.findChildViewById(rootView, id);
      if (postFooterSection == null) {
        break missingId;
      }

      // PrepareView comes from the videocontroller component package. The lookup accepts any View
      // subclass, so it is checked the same way as the platform views.
      id = R.id.prepare_view;
      PrepareView prepareView = ViewBindings.findChildViewById(rootView, id);
      if (prepareView == null) {
        break missingId;
      }

      id = R.id.profile_image_view;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.rev_images;
      RecyclerView revImages = ViewBindings.findChildViewById(rootView, id);
      if (revImages == null) {
        break missingId;
      }

      // rev_images and rv_list are both RecyclerViews and are told apart only by id. Swapping
      // those ids in the layout would still bind without error.
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.tv_comment_title;
      TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_require_level_point;
      TextView tvRequireLevelPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvRequireLevelPoint == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // Requested as a LinearLayout, so a TextView under tv_view_post would fail the assignment
      // cast.
      id = R.id.tv_view_post;
      LinearLayout tvViewPost = ViewBindings.findChildViewById(rootView, id);
      if (tvViewPost == null) {
        break missingId;
      }

      id = R.id.unlock_content_video;
      LinearLayout unlockContentVideo = ViewBindings.findChildViewById(rootView, id);
      if (unlockContentVideo == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // This is the last check, so reaching the return means every required view was found.
      id = R.id.view_line_post;
      View viewLinePost = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePost == null) {
        break missingId;
      }

      // Repeats the root cast already done for cl, so rootView and cl refer to one object.
      return new ActivitySocialDetailNewBinding((ConstraintLayout) rootView, btnUnlock,
          btnUnlockImageTop, btnUnlockVideo, cl, clCommentBox, clDetail, clNoComment, clUsername,
          commentCountTv, etComment, followBtn, imageThumbnails, ivBack, ivTitleLevel, ivTop,
          likeCountTv, likeIv, llComment, llHeader, llLike, llUnlock, mediaContents,
          nestedScrollView, playerContainer, postContentBottom, postContentTitle, postContentTop,
          postFooterSection, prepareView, profileImageView, revImages, rvList, shareContainer,
          tvCommentTitle, tvCountdown, tvDateTime, tvRequireLevelPoint, tvSend, tvViewPost,
          unlockContentVideo, userNameTv, viewLinePost);
    }
    // Reached only through a break, with id holding the id whose lookup returned null. Example:
    // with cl_detail absent, the first four lookups and the cl cast pass, id is R.id.cl_detail,
    // and the message ends with id/cl_detail.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so only its message, not its type, tells it apart
    // from other nulls.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
