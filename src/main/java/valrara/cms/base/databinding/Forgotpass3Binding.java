/*
 * Wraps the forgotpass3 layout, a LinearLayout with two text fields for a new password and its
 * confirmation. inflate builds the tree and calls bind. bind finds both fields or throws a
 * NullPointerException naming the first missing id.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

public final class Forgotpass3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText fpconfirmpass;

  @NonNull
  public final EditText fpnewpass;

  private Forgotpass3Binding(@NonNull LinearLayout rootView, @NonNull EditText fpconfirmpass,
      @NonNull EditText fpnewpass) {
    this.rootView = rootView;
    this.fpconfirmpass = fpconfirmpass;
    this.fpnewpass = fpnewpass;
  }

@NonNull
@Override
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static Forgotpass3Binding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static Forgotpass3Binding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The root is inflated unattached and added by hand only when attachToParent is true. A null
  // parent in that case fails.
  View root = inflater.inflate(R.layout.forgotpass3, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static Forgotpass3Binding bind(@NonNull View rootView) {
  int id;
  missingId: {
    // The confirmation field is looked up before the new-password field, so when both are missing,
    // the error names fpconfirmpass.
    id = R.id.fpconfirmpass;
    EditText fpconfirmpass = ViewBindings.findChildViewById(rootView, id);
    if (fpconfirmpass == null) {
      break missingId;
    }

    id = R.id.fpnewpass;
    EditText fpnewpass = ViewBindings.findChildViewById(rootView, id);
    if (fpnewpass == null) {
      break missingId;
    }

    // Requires a LinearLayout root for this cast; both fields are known to be non-null at this
    // point.
    return new Forgotpass3Binding((LinearLayout) rootView, fpconfirmpass, fpnewpass);
  }
  // The id from the failed lookup is turned into its resource name for the exception message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
