/*
 * Wraps the customer_service layout, whose root is a DrawerLayout, and gives typed access to its
 * form fields, spinners, submit button and drawer list. Both inflate overloads create the view
 * tree and pass it to bind. bind looks up each required child by id in a fixed order and stops at
 * the first one it cannot find, throwing a NullPointerException that names that id. On success,
 * one object holds the root and every child. The root is stored twice: as rootView for getRoot and
 * as the public drawerLayout field.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CustomerServiceBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextInputEditText commentET;

  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final Button customerServiceSubmit;

  @NonNull
  public final TextView customerServiceTV;

  /**
   * This is the same object as rootView. bind casts the root view itself instead of searching for
   * a child with this id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextInputEditText emailOrPhoneET;

  @NonNull
  public final TextInputLayout emailOrPhoneLayout;

  @NonNull
  public final Spinner emailOrPhoneSpinner;

  @NonNull
  public final TextInputEditText firstNameET;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputEditText lastNameET;

  @NonNull
  public final TextInputLayout lastNameLayout;

  /**
   * Looked up under the layout id left_drawer; only the Java field name differs.
   */
  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final Spinner storeSelectionSpinner;

  @NonNull
  public final TextView storeSelectionTV;

  @NonNull
  public final Spinner subjectTypeSpinner;

  private CustomerServiceBinding(@NonNull DrawerLayout rootView,
      @NonNull TextInputEditText commentET, @NonNull TextInputLayout commentLayout,
      @NonNull Button customerServiceSubmit, @NonNull TextView customerServiceTV,
      @NonNull DrawerLayout drawerLayout, @NonNull TextInputEditText emailOrPhoneET,
      @NonNull TextInputLayout emailOrPhoneLayout, @NonNull Spinner emailOrPhoneSpinner,
      @NonNull TextInputEditText firstNameET, @NonNull TextInputLayout firstNameLayout,
      @NonNull TextInputEditText lastNameET, @NonNull TextInputLayout lastNameLayout,
      @NonNull ListView leftDrawer, @NonNull Spinner storeSelectionSpinner,
      @NonNull TextView storeSelectionTV, @NonNull Spinner subjectTypeSpinner) {
    this.rootView = rootView;
    this.commentET = commentET;
    this.commentLayout = commentLayout;
    this.customerServiceSubmit = customerServiceSubmit;
    this.customerServiceTV = customerServiceTV;
    this.drawerLayout = drawerLayout;
    this.emailOrPhoneET = emailOrPhoneET;
    this.emailOrPhoneLayout = emailOrPhoneLayout;
    this.emailOrPhoneSpinner = emailOrPhoneSpinner;
    this.firstNameET = firstNameET;
    this.firstNameLayout = firstNameLayout;
    this.lastNameET = lastNameET;
    this.lastNameLayout = lastNameLayout;
    this.leftDrawer = leftDrawer;
    this.storeSelectionSpinner = storeSelectionSpinner;
    this.storeSelectionTV = storeSelectionTV;
    this.subjectTypeSpinner = subjectTypeSpinner;
  }

@NonNull
@Override
public DrawerLayout getRoot() {
  return rootView;
}

/**
 * Passes a null parent and false, so the root is built without a parent's layout parameters and is
 * left unattached.
 */
@NonNull
public static CustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * A non-null parent lets the inflater build matching layout parameters for the root.
 * attachToParent set to true needs a non-null parent, because addView is then called on it.
 */
@NonNull
public static CustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The inflater is always told not to attach, and the root is added by hand below. Either way,
  // bind receives the layout root itself rather than the parent.
  View root = inflater.inflate(R.layout.customer_service, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static CustomerServiceBinding bind(@NonNull View rootView) {
  // Holds the id of the lookup in progress, so the code after the labeled block can name the view
  // that was missing.
  int id;
  // Any break out of this block skips the return and falls through to the throw. The first child
  // not found decides the error; for example, if commentET is missing, no later id is checked.
  missingId: {
    id = R.id.commentET;
    TextInputEditText commentET = ViewBindings.findChildViewById(rootView, id);
    if (commentET == null) {
      break missingId;
    }

    id = R.id.commentLayout;
    TextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
    if (commentLayout == null) {
      break missingId;
    }

    id = R.id.customerServiceSubmit;
    Button customerServiceSubmit = ViewBindings.findChildViewById(rootView, id);
    if (customerServiceSubmit == null) {
      break missingId;
    }

    id = R.id.customerServiceTV;
    TextView customerServiceTV = ViewBindings.findChildViewById(rootView, id);
    if (customerServiceTV == null) {
      break missingId;
    }

    // No lookup happens here; the root view is cast. A root that is not a DrawerLayout fails with
    // ClassCastException rather than the missing-id error.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    id = R.id.emailOrPhoneET;
    TextInputEditText emailOrPhoneET = ViewBindings.findChildViewById(rootView, id);
    if (emailOrPhoneET == null) {
      break missingId;
    }

    id = R.id.emailOrPhoneLayout;
    TextInputLayout emailOrPhoneLayout = ViewBindings.findChildViewById(rootView, id);
    if (emailOrPhoneLayout == null) {
      break missingId;
    }

    id = R.id.emailOrPhoneSpinner;
    Spinner emailOrPhoneSpinner = ViewBindings.findChildViewById(rootView, id);
    if (emailOrPhoneSpinner == null) {
      break missingId;
    }

    id = R.id.firstNameET;
    TextInputEditText firstNameET = ViewBindings.findChildViewById(rootView, id);
    if (firstNameET == null) {
      break missingId;
    }

    id = R.id.firstNameLayout;
    TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
    if (firstNameLayout == null) {
      break missingId;
    }

    id = R.id.lastNameET;
    TextInputEditText lastNameET = ViewBindings.findChildViewById(rootView, id);
    if (lastNameET == null) {
      break missingId;
    }

    id = R.id.lastNameLayout;
    TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
    if (lastNameLayout == null) {
      break missingId;
    }

    id = R.id.left_drawer;
    ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
    if (leftDrawer == null) {
      break missingId;
    }

    id = R.id.storeSelectionSpinner;
    Spinner storeSelectionSpinner = ViewBindings.findChildViewById(rootView, id);
    if (storeSelectionSpinner == null) {
      break missingId;
    }

    id = R.id.storeSelectionTV;
    TextView storeSelectionTV = ViewBindings.findChildViewById(rootView, id);
    if (storeSelectionTV == null) {
      break missingId;
    }

    id = R.id.subjectTypeSpinner;
    Spinner subjectTypeSpinner = ViewBindings.findChildViewById(rootView, id);
    if (subjectTypeSpinner == null) {
      break missingId;
    }

    // Reached only when all sixteen lookups found a view. The root is passed twice, as rootView
    // and as drawerLayout.
    return new CustomerServiceBinding((DrawerLayout) rootView, commentET, commentLayout,
        customerServiceSubmit, customerServiceTV, drawerLayout, emailOrPhoneET, emailOrPhoneLayout,
        emailOrPhoneSpinner, firstNameET, firstNameLayout, lastNameET, lastNameLayout, leftDrawer,
        storeSelectionSpinner, storeSelectionTV, subjectTypeSpinner);
  }
  // Turns the integer id left by the last lookup into its full resource name, so the message
  // identifies the view by name.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
