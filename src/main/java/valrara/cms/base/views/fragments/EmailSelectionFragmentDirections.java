/*
 * From the email selection step the actions lead back to phone, address or email. Each factory
 * returns a new ActionOnlyNavDirections with just the action id for NavController.navigate. The
 * private constructor leaves the class with static factories only.
 */
package valrara.cms.base.views.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import valrara.cms.base.R;

/**
 * The actions of registration_nav that leave EmailSelectionFragment; none takes arguments.
 */
public class EmailSelectionFragmentDirections {
  private EmailSelectionFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionEmailSelectionFragmentToPhoneFragment() {
    return new ActionOnlyNavDirections(R.id.action_emailSelectionFragment_to_phoneFragment);
  }

  @NonNull
  public static NavDirections actionEmailSelectionFragmentToAddressFragment() {
    return new ActionOnlyNavDirections(R.id.action_emailSelectionFragment_to_addressFragment);
  }

  @NonNull
  public static NavDirections actionEmailSelectionFragmentToEmailFragment() {
    return new ActionOnlyNavDirections(R.id.action_emailSelectionFragment_to_emailFragment);
  }
}
