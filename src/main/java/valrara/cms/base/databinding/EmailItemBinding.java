/*
 * Wraps the email_item layout, a ConstraintLayout holding a single switch, for use as one row.
 * inflate builds the row and hands it to bind, which finds the switch or throws a
 * NullPointerException naming its id.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

public final class EmailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat emailSwitch;

  private EmailItemBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat emailSwitch) {
    this.rootView = rootView;
    this.emailSwitch = emailSwitch;
  }

@NonNull
@Override
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static EmailItemBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static EmailItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The inflater never attaches the row itself; the root is added to parent only when
  // attachToParent is true, and a null parent then fails.
  View root = inflater.inflate(R.layout.email_item, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static EmailItemBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    // This id is read from valrara.cms.base.freshmarket.R, while the layout comes from
    // valrara.cms.base.R.
    id = valrara.cms.base.freshmarket.R.id.emailSwitch;
    // The lookup searches below rootView for the id set above, so the layout must contain a view
    // with that id.
    SwitchCompat emailSwitch = ViewBindings.findChildViewById(rootView, id);
    if (emailSwitch == null) {
      break missingId;
    }

    // The row root is cast to ConstraintLayout, so a layout with a different root type fails here.
    return new EmailItemBinding((ConstraintLayout) rootView, emailSwitch);
  }
  // Reached only when the switch was not found. The exception names the id by its resource name.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
