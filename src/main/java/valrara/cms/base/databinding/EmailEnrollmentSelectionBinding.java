/*
 * Wraps the email_enrollment_selection layout, whose root is a LinearLayout, and exposes its list,
 * message text and progress bar. inflate builds the tree and hands it to bind. bind checks the
 * three children in order and throws a NullPointerException naming the first id it cannot find.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

public final class EmailEnrollmentSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView emailList;

  @NonNull
  public final TextView emailMessage;

  @NonNull
  public final ProgressBar emailProgress;

  private EmailEnrollmentSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView emailList, @NonNull TextView emailMessage,
      @NonNull ProgressBar emailProgress) {
    this.rootView = rootView;
    this.emailList = emailList;
    this.emailMessage = emailMessage;
    this.emailProgress = emailProgress;
  }

@NonNull
@Override
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static EmailEnrollmentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static EmailEnrollmentSelectionBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflates without attaching and adds the root by hand when asked. A true attachToParent
  // therefore requires a non-null parent.
  View root = inflater.inflate(R.layout.email_enrollment_selection, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static EmailEnrollmentSelectionBinding bind(@NonNull View rootView) {
  int id;
  // A break here jumps to the throw, with id still set to the lookup that failed.
  missingId: {
    id = R.id.emailList;
    ListView emailList = ViewBindings.findChildViewById(rootView, id);
    if (emailList == null) {
      break missingId;
    }

    id = R.id.emailMessage;
    TextView emailMessage = ViewBindings.findChildViewById(rootView, id);
    if (emailMessage == null) {
      break missingId;
    }

    id = R.id.emailProgress;
    ProgressBar emailProgress = ViewBindings.findChildViewById(rootView, id);
    if (emailProgress == null) {
      break missingId;
    }

    // The root must be a LinearLayout, or this cast throws before the binding is built.
    return new EmailEnrollmentSelectionBinding((LinearLayout) rootView, emailList, emailMessage,
        emailProgress);
  }
  // Only reached through a break; the resource name of the failed id goes into the exception
  // message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
