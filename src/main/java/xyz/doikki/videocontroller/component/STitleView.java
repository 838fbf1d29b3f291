/*
 * Shows a title bar with a back button as a DKPlayer control component, and starts hidden. The bar
 * appears when the player enters full screen and hides when it leaves; while in full screen it
 * follows the controller's show and hide. The back button calls the callback set through
 * setCallback, if there is one.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privetia.app.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The title bar shown over a full-screen video; its back button calls the TitleViewCallback.
 */
public class STitleView extends FrameLayout implements IControlComponent {

  public interface TitleViewCallback {
    void onBack();
  }

  /**
   * Set by attach; until then, onVisibilityChanged leaves the visibility alone.
   */
  private ControlWrapper mControlWrapper;
  private final TextView mTitle;
  private TitleViewCallback mCallback;

  public STitleView(@NonNull Context context) {
    super(context);
    setVisibility(GONE);
    // Inflated with attachToRoot true, so the layout's views become children of this FrameLayout
    // and the findViewById calls below can find them.
    LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_title_view, this, true);
    mTitle = findViewById(R.id.title);
    findViewById(R.id.back).setOnClickListener(v -> {
      if (mCallback != null) {
        mCallback.onBack();
      }
    });
  }

  public void setTitle(String title) {
    mTitle.setText(title);
  }

  public void setCallback(@Nullable TitleViewCallback callback) {
    mCallback = callback;
  }

  @Override
  public void attach(@NonNull ControlWrapper controlWrapper) {
    mControlWrapper = controlWrapper;
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void onVisibilityChanged(boolean isVisible, Animation anim) {
    // Outside full screen the controller's show and hide are ignored, so the bar stays as it is in
    // the normal window.
    if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
      setVisibility(isVisible ? VISIBLE : GONE);
    }
  }

  @Override
  public void onPlayStateChanged(int playState) {
  }

  @Override
  public void onPlayerStateChanged(int playerState) {
    // Any player state other than PLAYER_FULL_SCREEN hides the bar, for example a return from full
    // screen to the normal state.
    setVisibility(playerState == VideoView.PLAYER_FULL_SCREEN ? VISIBLE : GONE);
  }

  @Override
  public void setProgress(int duration, int position) {
  }

  @Override
  public void onLockStateChanged(boolean isLocked) {
    setVisibility(isLocked ? GONE : VISIBLE);
  }
}
