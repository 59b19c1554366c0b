/*
 * Wraps the employee_pass layout, a LinearLayout with cancel and continue buttons and a password
 * field. The password field is the app's own CustomFontEditText widget. inflate builds the tree
 * and passes it to bind. bind looks up the three children in order and throws a
 * NullPointerException naming the first id not found.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;
import valrara.cms.base.views.widgets.CustomFontEditText;

public final class EmployeePassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, so callers attach their click listeners to this button directly instead of
   * looking it up again.
   */
  @NonNull
  public final Button employeeCancelButton;

  @NonNull
  public final Button employeeContinueButton;

  @NonNull
  public final CustomFontEditText employeePass;

  private EmployeePassBinding(@NonNull LinearLayout rootView, @NonNull Button employeeCancelButton,
      @NonNull Button employeeContinueButton, @NonNull CustomFontEditText employeePass) {
    this.rootView = rootView;
    this.employeeCancelButton = employeeCancelButton;
    this.employeeContinueButton = employeeContinueButton;
    this.employeePass = employeePass;
  }

@NonNull
@Override
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static EmployeePassBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static EmployeePassBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Never attaches during inflation; addView runs only when attachToParent is true, and it needs a
  // non-null parent.
  View root = inflater.inflate(R.layout.employee_pass, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static EmployeePassBinding bind(@NonNull View rootView) {
  int id;
  // Checks cancel, then continue, then the password field. A break from any check skips
  // construction and reaches the throw.
  missingId: {
    id = R.id.employeeCancelButton;
    Button employeeCancelButton = ViewBindings.findChildViewById(rootView, id);
    if (employeeCancelButton == null) {
      break missingId;
    }

    id = R.id.employeeContinueButton;
    Button employeeContinueButton = ViewBindings.findChildViewById(rootView, id);
    if (employeeContinueButton == null) {
      break missingId;
    }

    id = R.id.employeePass;
    // The view found under this id is returned typed as CustomFontEditText, so the layout must
    // declare that widget there.
    CustomFontEditText employeePass = ViewBindings.findChildViewById(rootView, id);
    if (employeePass == null) {
      break missingId;
    }

    // The root is cast to LinearLayout here, after all three children were found.
    return new EmployeePassBinding((LinearLayout) rootView, employeeCancelButton,
        employeeContinueButton, employeePass);
  }
  // Names the missing view by the resource name of the last id tried.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
