/*
 * Gives every screen a view model found by reflection on its own declared superclass, a vertical
 * root holding a text title above the subclass's layout, and observers that show or hide the
 * loading dialog. Subclasses supply getRootLayout and may override the four empty hooks.
 * mViewModel and mRootView are only set once onCreate runs, and the hooks run after
 * setContentView, so their views are already attached when they are called.
 */
package com.jsj.library.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.jsj.library.base.viewmodel.BaseViewModel;
import com.jsj.library.ext.LoadingDialogExtKt;

import java.lang.reflect.ParameterizedType;

/**
 * Base screen: creates mViewModel from the first type argument, wraps getRootLayout() under a
 * title bar, shows the loading dialog while the view model asks for it, then runs initData,
 * setView, setListener and createObserver in that order.
 */
public abstract class BaseVMActivity<VM extends BaseViewModel, VB extends ViewBinding>
    extends AppCompatActivity {
  /**
   * Comes from ViewModelProvider(this), so it is scoped to this activity and the same instance is
   * returned after a configuration change.
   */
  public VM mViewModel;

  /**
   * onCreate never sets this; it stays null until a subclass calls setMBinding.
   */
  public VB mBinding;

  public RootView mRootView;

  public void setMBinding(VB binding) {
    mBinding = binding;
  }

  public abstract View getRootLayout();

  @Override
  @SuppressWarnings("unchecked")
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the first type argument of the direct superclass, so a subclass must extend
    // BaseVMActivity with concrete types itself. A further subclass, or a type variable in that
    // spot, makes the ParameterizedType or Class cast throw ClassCastException.
    Class<VM> vmClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass())
        .getActualTypeArguments()[0];
    mViewModel = new ViewModelProvider(this).get(vmClass);
    // The title is copied into the bar once, so a later setTitle call does not change the bar.
    mRootView = new RootView(this, getTitle());
    mRootView.addView(getRootLayout(), new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setContentView(mRootView);
    // The observed value is the cancelable flag; the dismiss observer below ignores its value and
    // only reacts to a change.
    mViewModel.getLoadingChange().getShowDialog().observe(this,
        cancelable -> LoadingDialogExtKt.showLoadingExt(this, cancelable));
    mViewModel.getLoadingChange().getDismissDialog().observe(this,
        dismiss -> LoadingDialogExtKt.dismissLoadingExt());
    initData();
    setView();
    setListener();
    createObserver();
  }

  public void initData() {
  }

  public void setView() {
  }

  public void setListener() {
  }

  public void createObserver() {
  }

  /** The screen's root: a title bar above the content. */
  public static class RootView extends LinearLayout {
    private final TextView titleBar;

    public RootView(Context context, CharSequence title) {
      super(context);
      setOrientation(VERTICAL);
      titleBar = new TextView(context);
      titleBar.setText(title);
      titleBar.setTextSize(18);
      titleBar.setPadding(32, 24, 32, 24);
      addView(titleBar);
    }

    public void hideTitleBar() {
      titleBar.setVisibility(GONE);
    }
  }
}
