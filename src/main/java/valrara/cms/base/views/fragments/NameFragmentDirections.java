/*
 * Factories for the actions leaving the name step, which can reach every other registration step:
 * email, phone, address, birthday, security questions and email selection. Each call builds a new
 * ActionOnlyNavDirections holding only the action id, which callers pass straight to
 * NavController.navigate. Nothing here decides which action applies; callers choose the factory.
 */
package valrara.cms.base.views.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import valrara.cms.base.R;

/**
 * The actions of registration_nav that leave NameFragment; none takes arguments.
 */
public class NameFragmentDirections {
  /**
   * Private; the class only holds static factories.
   */
  private NameFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNameFragmentToEmailFragment() {
    return new ActionOnlyNavDirections(R.id.action_nameFragment_to_emailFragment);
  }

  @NonNull
  public static NavDirections actionNameFragmentToPhoneFragment() {
    return new ActionOnlyNavDirections(R.id.action_nameFragment_to_phoneFragment);
  }

  @NonNull
  public static NavDirections actionNameFragmentToAddressFragment() {
    return new ActionOnlyNavDirections(R.id.action_nameFragment_to_addressFragment);
  }

  @NonNull
  public static NavDirections actionNameFragmentToBirthdayFragment() {
    return new ActionOnlyNavDirections(R.id.action_nameFragment_to_birthdayFragment);
  }

  @NonNull
  public static NavDirections actionNameFragmentToSecurityQAFragment() {
    return new ActionOnlyNavDirections(R.id.action_nameFragment_to_securityQAFragment);
  }

  @NonNull
  public static NavDirections actionNameFragmentToEmailSelectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_nameFragment_to_emailSelectionFragment);
  }
}
