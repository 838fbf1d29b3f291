/*
 * Binds a selection header: a LinearLayout root holding four RadioGroups, a LinearLayout group and
 * a plain top view. inflate builds the tree and bind resolves the six children by id in a fixed
 * order, throwing on the first one that is absent. The result keeps fixed references, so callers
 * can wire selection listeners on the groups and attach getRoot to a list or screen.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class LayoutSelectionHeaderBinding implements ViewBinding {
  /**
   * Root returned by getRoot, cast to LinearLayout only after every lookup succeeds.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout descendant that is separate from the root, because child lookups never match
   * the root itself.
   */
  @NonNull
  public final LinearLayout advertgroup;

  @NonNull
  public final RadioGroup arearadiogroup;

  @NonNull
  public final RadioGroup sortradiogroup;

  @NonNull
  public final RadioGroup typeradiogroup;

  /**
   * Held as a plain View, so any view type with the id view_top satisfies bind.
   */
  @NonNull
  public final View viewTop;

  @NonNull
  public final RadioGroup yearradiogroup;

  private LayoutSelectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advertgroup, @NonNull RadioGroup arearadiogroup,
      @NonNull RadioGroup sortradiogroup, @NonNull RadioGroup typeradiogroup,
      @NonNull View viewTop, @NonNull RadioGroup yearradiogroup) {
    this.rootView = rootView;
    this.advertgroup = advertgroup;
    this.arearadiogroup = arearadiogroup;
    this.sortradiogroup = sortradiogroup;
    this.typeradiogroup = typeradiogroup;
    this.viewTop = viewTop;
    this.yearradiogroup = yearradiogroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params, and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_selection_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectionHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.advertgroup;
      LinearLayout advertgroup = ViewBindings.findChildViewById(rootView, id);
      if (advertgroup == null) {
        break missingId;
      }

      // The four RadioGroup ids come from common.ui.res.R, while advertgroup and view_top use the
      // app's R, so the layout must use ids from both.
      id = common.ui.res.R.id.arearadiogroup;
      RadioGroup arearadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (arearadiogroup == null) {
        break missingId;
      }

      id = common.ui.res.R.id.sortradiogroup;
      RadioGroup sortradiogroup = ViewBindings.findChildViewById(rootView, id);
      if (sortradiogroup == null) {
        break missingId;
      }

      id = common.ui.res.R.id.typeradiogroup;
      RadioGroup typeradiogroup = ViewBindings.findChildViewById(rootView, id);
      if (typeradiogroup == null) {
        break missingId;
      }

      // The lookup order is fixed, so the first absent view in this sequence is the one reported
      // even if later ones are also absent.
      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = common.ui.res.R.id.yearradiogroup;
      RadioGroup yearradiogroup = ViewBindings.findChildViewById(rootView, id);
      if (yearradiogroup == null) {
        break missingId;
      }

      // The cast runs last, so a missing child is reported before a root that is not a
      // LinearLayout would throw ClassCastException.
      return new LayoutSelectionHeaderBinding((LinearLayout) rootView, advertgroup, arearadiogroup,
          sortradiogroup, typeradiogroup, viewTop, yearradiogroup);
    }
    // id names the failed lookup. For example, if advertgroup, arearadiogroup and sortradiogroup
    // resolve but typeradiogroup does not, view_top and yearradiogroup are never searched and the
    // message names typeradiogroup's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
