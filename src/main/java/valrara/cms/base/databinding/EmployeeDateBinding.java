/*
 * Wraps the employee_date layout, a LinearLayout with a date picker and a set-date button. inflate
 * creates the tree and hands it to bind. bind finds both children in order and throws a
 * NullPointerException naming the first missing id.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

public final class EmployeeDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker employeeDate;

  @NonNull
  public final Button employeeSetDateButton;

  private EmployeeDateBinding(@NonNull LinearLayout rootView, @NonNull DatePicker employeeDate,
      @NonNull Button employeeSetDateButton) {
    this.rootView = rootView;
    this.employeeDate = employeeDate;
    this.employeeSetDateButton = employeeSetDateButton;
  }

@NonNull
@Override
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static EmployeeDateBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static EmployeeDateBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // A root inflated without attaching is added to parent only on request. With attachToParent
  // true, parent must not be null.
  View root = inflater.inflate(R.layout.employee_date, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static EmployeeDateBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    // The date picker is checked first, so if both views are absent, the error names employeeDate.
    id = R.id.employeeDate;
    DatePicker employeeDate = ViewBindings.findChildViewById(rootView, id);
    if (employeeDate == null) {
      break missingId;
    }

    id = R.id.employeeSetDateButton;
    Button employeeSetDateButton = ViewBindings.findChildViewById(rootView, id);
    if (employeeSetDateButton == null) {
      break missingId;
    }

    // Built only after both lookups succeed; the root must be a LinearLayout for the cast.
    return new EmployeeDateBinding((LinearLayout) rootView, employeeDate, employeeSetDateButton);
  }
  // The id still holds whichever lookup failed, and its resource name goes into the
  // NullPointerException message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
