/*
 * Factories for the actions leaving the phone step, reaching address, birthday, security questions
 * or email selection; email and name are not among them. Each returns a new
 * ActionOnlyNavDirections carrying only its action id, for a NavController to navigate.
 */
package valrara.cms.base.views.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import valrara.cms.base.R;

/**
 * The actions of registration_nav that leave PhoneFragment; none takes arguments.
 */
public class PhoneFragmentDirections {
  /**
   * Private, so no instance exists; the static methods are used directly.
   */
  private PhoneFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPhoneFragmentToAddressFragment() {
    return new ActionOnlyNavDirections(R.id.action_phoneFragment_to_addressFragment);
  }

  @NonNull
  public static NavDirections actionPhoneFragmentToBirthdayFragment() {
    return new ActionOnlyNavDirections(R.id.action_phoneFragment_to_birthdayFragment);
  }

  @NonNull
  public static NavDirections actionPhoneFragmentToSecurityQAFragment() {
    return new ActionOnlyNavDirections(R.id.action_phoneFragment_to_securityQAFragment);
  }

  @NonNull
  public static NavDirections actionPhoneFragmentToEmailSelectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_phoneFragment_to_emailSelectionFragment);
  }
}
