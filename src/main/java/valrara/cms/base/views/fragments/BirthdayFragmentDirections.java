/*
 * Each factory wraps one action id in a new ActionOnlyNavDirections for NavController.navigate.
 * From the birthday step the graph reaches only security questions or email selection.
 */
package valrara.cms.base.views.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import valrara.cms.base.R;

/**
 * The actions of registration_nav that leave BirthdayFragment; none takes arguments.
 */
public class BirthdayFragmentDirections {
  /**
   * Private, leaving only the static factories.
   */
  private BirthdayFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBirthdayFragmentToSecurityQAFragment() {
    return new ActionOnlyNavDirections(R.id.action_birthdayFragment_to_securityQAFragment);
  }

  @NonNull
  public static NavDirections actionBirthdayFragmentToEmailSelectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_birthdayFragment_to_emailSelectionFragment);
  }
}
