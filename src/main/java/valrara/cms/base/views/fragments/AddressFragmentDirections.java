/*
 * Static factories that each wrap one registration_nav action id in a new ActionOnlyNavDirections
 * for a NavController to navigate. From the address step they reach birthday, security questions
 * or email selection.
 */
package valrara.cms.base.views.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import valrara.cms.base.R;

/**
 * The actions of registration_nav that leave AddressFragment; none takes arguments.
 */
public class AddressFragmentDirections {
  /**
   * Private, so the class is only a holder of static factories.
   */
  private AddressFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAddressFragmentToBirthdayFragment() {
    return new ActionOnlyNavDirections(R.id.action_addressFragment_to_birthdayFragment);
  }

  @NonNull
  public static NavDirections actionAddressFragmentToSecurityQAFragment() {
    return new ActionOnlyNavDirections(R.id.action_addressFragment_to_securityQAFragment);
  }

  @NonNull
  public static NavDirections actionAddressFragmentToEmailSelectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_addressFragment_to_emailSelectionFragment);
  }
}
