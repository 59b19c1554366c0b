/*
 * Factories for the five actions out of the email step, each returning a new
 * ActionOnlyNavDirections that holds only the action id. The email step can skip ahead to phone,
 * address, birthday, security questions or email selection, so whoever navigates picks the target
 * by calling the matching factory.
 */
package valrara.cms.base.views.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import valrara.cms.base.R;

/**
 * The actions of registration_nav that leave EmailFragment; none takes arguments.
 */
public class EmailFragmentDirections {
  /**
   * Private; nothing creates instances.
   */
  private EmailFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionEmailFragmentToPhoneFragment() {
    return new ActionOnlyNavDirections(R.id.action_emailFragment_to_phoneFragment);
  }

  @NonNull
  public static NavDirections actionEmailFragmentToAddressFragment() {
    return new ActionOnlyNavDirections(R.id.action_emailFragment_to_addressFragment);
  }

  @NonNull
  public static NavDirections actionEmailFragmentToBirthdayFragment() {
    return new ActionOnlyNavDirections(R.id.action_emailFragment_to_birthdayFragment);
  }

  @NonNull
  public static NavDirections actionEmailFragmentToSecurityQAFragment() {
    return new ActionOnlyNavDirections(R.id.action_emailFragment_to_securityQAFragment);
  }

  @NonNull
  public static NavDirections actionEmailFragmentToEmailSelectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_emailFragment_to_emailSelectionFragment);
  }
}
