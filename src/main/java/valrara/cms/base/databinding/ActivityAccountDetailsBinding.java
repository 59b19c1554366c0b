/*
 * Binds the account-details screen layout, whose root is a DrawerLayout, to fourteen typed view
 * fields plus the root. Both inflate methods inflate the layout and then pass the root to bind.
 * Bind looks up each child in a fixed order, stops at the first missing one, and throws with that
 * view's resource name. The binding is returned only when every view was found. The only
 * constructor is private and is called solely from bind.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAccountDetailsBinding implements ViewBinding {
  /**
   * Is the same object as drawerLayout. Both come from the single cast of the root in bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final SwitchMaterial swDataSharingOpt;

  @NonNull
  public final SwitchMaterial swEmailOpt;

  @NonNull
  public final TextInputLayout tfFirstName;

  @NonNull
  public final TextInputLayout tfLastName;

  @NonNull
  public final TextInputLayout tfPhone;

  @NonNull
  public final TextView tvEmail;

  /**
   * The parameter order must match the argument list in bind's return. Adjacent parameters of the
   * same type, such as the three TextInputEditText entries, would swap without any compile error.
   */
  private ActivityAccountDetailsBinding(@NonNull DrawerLayout rootView,
      @NonNull Button btnChangePassword, @NonNull Button btnSave,
      @NonNull DrawerLayout drawerLayout, @NonNull TextInputEditText etFirstName,
      @NonNull TextInputEditText etLastName, @NonNull TextInputEditText etPhone,
      @NonNull ListView leftDrawer, @NonNull ProgressBar pBar,
      @NonNull SwitchMaterial swDataSharingOpt, @NonNull SwitchMaterial swEmailOpt,
      @NonNull TextInputLayout tfFirstName, @NonNull TextInputLayout tfLastName,
      @NonNull TextInputLayout tfPhone, @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.btnSave = btnSave;
    this.drawerLayout = drawerLayout;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhone = etPhone;
    this.leftDrawer = leftDrawer;
    this.pBar = pBar;
    this.swDataSharingOpt = swDataSharingOpt;
    this.swEmailOpt = swEmailOpt;
    this.tfFirstName = tfFirstName;
    this.tfLastName = tfLastName;
    this.tfPhone = tfPhone;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout parameters. When
    // attachToParent is true, the view is added next, and this requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id first. A missing view breaks out of the labelled block to the
   * throw, which names the first absent view in this order. The root must be a DrawerLayout,
   * otherwise the cast throws ClassCastException.
   */
  @NonNull
  public static ActivityAccountDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnChangePassword;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The root is not found by findChildViewById, which searches only below rootView, so it is
      // obtained by a cast instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.etFirstName;
      TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // The leftDrawer field is bound from the layout ID left_drawer.
      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.pBar;
      ProgressBar pBar = ViewBindings.findChildViewById(rootView, id);
      if (pBar == null) {
        break missingId;
      }

      id = R.id.swDataSharingOpt;
      SwitchMaterial swDataSharingOpt = ViewBindings.findChildViewById(rootView, id);
      if (swDataSharingOpt == null) {
        break missingId;
      }

      id = R.id.swEmailOpt;
      SwitchMaterial swEmailOpt = ViewBindings.findChildViewById(rootView, id);
      if (swEmailOpt == null) {
        break missingId;
      }

      id = R.id.tfFirstName;
      TextInputLayout tfFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tfFirstName == null) {
        break missingId;
      }

      id = R.id.tfLastName;
      TextInputLayout tfLastName = ViewBindings.findChildViewById(rootView, id);
      if (tfLastName == null) {
        break missingId;
      }

      id = R.id.tfPhone;
      TextInputLayout tfPhone = ViewBindings.findChildViewById(rootView, id);
      if (tfPhone == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      return new ActivityAccountDetailsBinding((DrawerLayout) rootView, btnChangePassword, btnSave,
          drawerLayout, etFirstName, etLastName, etPhone, leftDrawer, pBar, swDataSharingOpt,
          swEmailOpt, tfFirstName, tfLastName, tfPhone, tvEmail);
    }
    // Converts the numeric ID of the first missing view into its package:type/entry resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
