/*
 * Gives typed access to the three password EditTexts of R.layout.update_password_layout. inflate
 * builds the layout and passes the root to bind, which constructs the binding only when all three
 * fields are present.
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

/**
 * Binds update_password_layout: a LinearLayout root with the old, new and confirm password fields.
 */
public final class UpdatePasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText confirmPass;

  @NonNull
  public final EditText newPass;

  @NonNull
  public final EditText oldPass;

  /**
   * The arguments run confirm, new, old, and all three are EditText, so swapping two would still
   * compile but mix up the fields.
   */
  private UpdatePasswordLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText confirmPass,
      @NonNull EditText newPass, @NonNull EditText oldPass) {
    this.rootView = rootView;
    this.confirmPass = confirmPass;
    this.newPass = newPass;
    this.oldPass = oldPass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatePasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdatePasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the layout's own root, then attaches that root by hand when
    // asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.update_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required ID that is not found.
   */
  @NonNull
  public static UpdatePasswordLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run confirmPass, newPass, oldPass and stop at the first null, so if newPass and
    // oldPass are both missing, only newPass is named.
    missingId: {
      id = R.id.confirmPass;
      EditText confirmPass = ViewBindings.findChildViewById(rootView, id);
      if (confirmPass == null) {
        break missingId;
      }

      id = R.id.newPass;
      EditText newPass = ViewBindings.findChildViewById(rootView, id);
      if (newPass == null) {
        break missingId;
      }

      id = R.id.oldPass;
      EditText oldPass = ViewBindings.findChildViewById(rootView, id);
      if (oldPass == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException here, and only after all three
      // fields were found.
      return new UpdatePasswordLayoutBinding((LinearLayout) rootView, confirmPass, newPass,
          oldPass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
