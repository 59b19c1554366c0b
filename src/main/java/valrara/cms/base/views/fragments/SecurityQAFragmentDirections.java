/*
 * The one action out of the security questions step leads to email selection. The factory returns
 * a new ActionOnlyNavDirections holding only that action id, for NavController.navigate.
 */
package valrara.cms.base.views.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import valrara.cms.base.R;

/**
 * The actions of registration_nav that leave SecurityQAFragment; none takes arguments.
 */
public class SecurityQAFragmentDirections {
  private SecurityQAFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSecurityQAFragmentToEmailSelectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_securityQAFragment_to_emailSelectionFragment);
  }
}
