/*
 * Holds typed references to the views of the account_details layout, whose root must be a
 * ScrollView, so calling code can reach each of 56 child views through a public final field
 * instead of looking it up by id. Callers either use one of the two inflate overloads, which build
 * the view tree and then hand it to bind, or call bind directly on a tree that already exists.
 * bind looks up every id in a fixed order and calls the private constructor only after all of them
 * are found. If any lookup fails it throws, so it never returns a half-filled object. A holder of
 * an instance can therefore read any field without a null check.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;
import valrara.cms.base.views.widgets.CustomFontEditText;
import valrara.cms.base.views.widgets.CustomFontTextView;

/**
 * Implementing ViewBinding lets code that knows only the interface still reach the root through
 * getRoot. Instances cannot be made with new from outside, because the only constructor is private
 * and bind is its sole caller.
 */
public final class AccountDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed view to ScrollView only after
   * every child lookup has passed, so a root of any other class fails there with a
   * ClassCastException and not with the missing-view error.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * This field has the same simple name as the LinearLayout class. In type positions the name
   * still means the class. In expression positions inside this class, however, a bare LinearLayout
   * resolves to this field, so a static member would be reached through the instance. Write
   * android.widget.LinearLayout in full when the class itself is meant.
   */
  @NonNull
  public final LinearLayout LinearLayout;

  @NonNull
  public final CustomFontEditText addressCity;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final CustomFontEditText addressLine1;

  @NonNull
  public final CustomFontEditText addressLine2;

  @NonNull
  public final LinearLayout birthdayContainer;

  @NonNull
  public final LinearLayout birthdayFields;

  @NonNull
  public final ImageView birthdayIcon;

  @NonNull
  public final Button changePassButton;

  @NonNull
  public final LinearLayout charityLayout;

  @NonNull
  public final CustomFontTextView charityST;

  @NonNull
  public final Spinner charitySpinner;

  @NonNull
  public final LinearLayout cityStateLine;

  @NonNull
  public final LinearLayout dataSharingLayout;

  @NonNull
  public final SwitchCompat dataSharingSwitch;

  @NonNull
  public final CustomFontEditText dayET;

  @NonNull
  public final Button emailEnrollmentButton;

  @NonNull
  public final LinearLayout emailEnrollmentLayout;

  @NonNull
  public final LinearLayout emailOptLayout;

  @NonNull
  public final SwitchCompat emailOptSwitch;

  @NonNull
  public final CustomFontEditText etEmail;

  @NonNull
  public final CustomFontEditText etFirstName;

  @NonNull
  public final CustomFontEditText etLastName;

  @NonNull
  public final ImageView firstNameIcon;

  @NonNull
  public final ImageView lastNameIcon;

  @NonNull
  public final Spinner monthSpinner;

  @NonNull
  public final LinearLayout phoneExtraTextLayout;

  @NonNull
  public final CustomFontEditText phoneNumber;

  @NonNull
  public final ImageView registerAddress2Icon;

  @NonNull
  public final ImageView registerAddressCityState;

  @NonNull
  public final ImageView registerAddressIcon;

  @NonNull
  public final ImageView registerEmailIcon;

  @NonNull
  public final ImageView registerPasswordIcon;

  @NonNull
  public final CustomFontTextView registerPhoneExtraText;

  @NonNull
  public final ImageView registerPhoneIcon;

  @NonNull
  public final ProgressBar registerProgressBar;

  @NonNull
  public final ImageView registerSecurityAnswer;

  @NonNull
  public final ImageView registerSecurityIcon;

  @NonNull
  public final ImageView registerSecurityQuestion;

  @NonNull
  public final ImageView registerZipIcon;

  /**
   * rewardProgram1 and rewardProgram2 are bound as two separate RadioButton references. Nothing in
   * this class links their checked states.
   */
  @NonNull
  public final RadioButton rewardProgram1;

  @NonNull
  public final RadioButton rewardProgram2;

  @NonNull
  public final ImageView rewardProgramHelp;

  @NonNull
  public final LinearLayout rewardProgramSelection;

  @NonNull
  public final CustomFontTextView rewardProgramTV;

  @NonNull
  public final CustomFontEditText secondaryPhoneET;

  @NonNull
  public final ImageView secondaryPhoneIcon;

  @NonNull
  public final LinearLayout secondaryPhoneLayout;

  @NonNull
  public final LinearLayout securityQLayout;

  @NonNull
  public final Spinner securityQuestion;

  @NonNull
  public final CustomFontEditText securityQuestionAnswer;

  @NonNull
  public final Button securityQuestionButton;

  @NonNull
  public final CustomFontTextView securityQuestionStatText;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final CustomFontEditText yearET;

  @NonNull
  public final CustomFontEditText zipCode;

  /**
   * Takes the root followed by the 56 child views in the same order as the public fields, all
   * already null-checked by bind. The parameter linearLayout is stored in the field spelled
   * LinearLayout. The list is positional and many parameters share a type, such as the many
   * ImageView and CustomFontEditText ones. Swapping two of them, here or in the call at the end of
   * bind, would still compile but would wire views to the wrong fields.
   */
  private AccountDetailsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout linearLayout, @NonNull CustomFontEditText addressCity,
      @NonNull LinearLayout addressLayout, @NonNull CustomFontEditText addressLine1,
      @NonNull CustomFontEditText addressLine2, @NonNull LinearLayout birthdayContainer,
      @NonNull LinearLayout birthdayFields, @NonNull ImageView birthdayIcon,
      @NonNull Button changePassButton, @NonNull LinearLayout charityLayout,
      @NonNull CustomFontTextView charityST, @NonNull Spinner charitySpinner,
      @NonNull LinearLayout cityStateLine, @NonNull LinearLayout dataSharingLayout,
      @NonNull SwitchCompat dataSharingSwitch, @NonNull CustomFontEditText dayET,
      @NonNull Button emailEnrollmentButton, @NonNull LinearLayout emailEnrollmentLayout,
      @NonNull LinearLayout emailOptLayout, @NonNull SwitchCompat emailOptSwitch,
      @NonNull CustomFontEditText etEmail, @NonNull CustomFontEditText etFirstName,
      @NonNull CustomFontEditText etLastName, @NonNull ImageView firstNameIcon,
      @NonNull ImageView lastNameIcon, @NonNull Spinner monthSpinner,
      @NonNull LinearLayout phoneExtraTextLayout, @NonNull CustomFontEditText phoneNumber,
      @NonNull ImageView registerAddress2Icon, @NonNull ImageView registerAddressCityState,
      @NonNull ImageView registerAddressIcon, @NonNull ImageView registerEmailIcon,
      @NonNull ImageView registerPasswordIcon,
      @NonNull CustomFontTextView registerPhoneExtraText, @NonNull ImageView registerPhoneIcon,
      @NonNull ProgressBar registerProgressBar, @NonNull ImageView registerSecurityAnswer,
      @NonNull ImageView registerSecurityIcon, @NonNull ImageView registerSecurityQuestion,
      @NonNull ImageView registerZipIcon, @NonNull RadioButton rewardProgram1,
      @NonNull RadioButton rewardProgram2, @NonNull ImageView rewardProgramHelp,
      @NonNull LinearLayout rewardProgramSelection, @NonNull CustomFontTextView rewardProgramTV,
      @NonNull CustomFontEditText secondaryPhoneET, @NonNull ImageView secondaryPhoneIcon,
      @NonNull LinearLayout secondaryPhoneLayout, @NonNull LinearLayout securityQLayout,
      @NonNull Spinner securityQuestion, @NonNull CustomFontEditText securityQuestionAnswer,
      @NonNull Button securityQuestionButton, @NonNull CustomFontTextView securityQuestionStatText,
      @NonNull Spinner stateSpinner, @NonNull CustomFontEditText yearET,
      @NonNull CustomFontEditText zipCode) {
    this.rootView = rootView;
    this.LinearLayout = linearLayout;
    this.addressCity = addressCity;
    this.addressLayout = addressLayout;
    this.addressLine1 = addressLine1;
    this.addressLine2 = addressLine2;
    this.birthdayContainer = birthdayContainer;
    this.birthdayFields = birthdayFields;
    this.birthdayIcon = birthdayIcon;
    this.changePassButton = changePassButton;
    this.charityLayout = charityLayout;
    this.charityST = charityST;
    this.charitySpinner = charitySpinner;
    this.cityStateLine = cityStateLine;
    this.dataSharingLayout = dataSharingLayout;
    this.dataSharingSwitch = dataSharingSwitch;
    this.dayET = dayET;
    this.emailEnrollmentButton = emailEnrollmentButton;
    this.emailEnrollmentLayout = emailEnrollmentLayout;
    this.emailOptLayout = emailOptLayout;
    this.emailOptSwitch = emailOptSwitch;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.firstNameIcon = firstNameIcon;
    this.lastNameIcon = lastNameIcon;
    this.monthSpinner = monthSpinner;
    this.phoneExtraTextLayout = phoneExtraTextLayout;
    this.phoneNumber = phoneNumber;
    this.registerAddress2Icon = registerAddress2Icon;
    this.registerAddressCityState = registerAddressCityState;
    this.registerAddressIcon = registerAddressIcon;
    this.registerEmailIcon = registerEmailIcon;
    this.registerPasswordIcon = registerPasswordIcon;
    this.registerPhoneExtraText = registerPhoneExtraText;
    this.registerPhoneIcon = registerPhoneIcon;
    this.registerProgressBar = registerProgressBar;
    this.registerSecurityAnswer = registerSecurityAnswer;
    this.registerSecurityIcon = registerSecurityIcon;
    this.registerSecurityQuestion = registerSecurityQuestion;
    this.registerZipIcon = registerZipIcon;
    this.rewardProgram1 = rewardProgram1;
    this.rewardProgram2 = rewardProgram2;
    this.rewardProgramHelp = rewardProgramHelp;
    this.rewardProgramSelection = rewardProgramSelection;
    this.rewardProgramTV = rewardProgramTV;
    this.secondaryPhoneET = secondaryPhoneET;
    this.secondaryPhoneIcon = secondaryPhoneIcon;
    this.secondaryPhoneLayout = secondaryPhoneLayout;
    this.securityQLayout = securityQLayout;
    this.securityQuestion = securityQuestion;
    this.securityQuestionAnswer = securityQuestionAnswer;
    this.securityQuestionButton = securityQuestionButton;
    this.securityQuestionStatText = securityQuestionStatText;
    this.stateSpinner = stateSpinner;
    this.yearET = yearET;
    this.zipCode = zipCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. As is usual with LayoutInflater and a null parent,
   * the layout_ attributes on the root element produce no layout parameters. The caller must add
   * getRoot() to a view tree itself.
   */
  @NonNull
  public static AccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it supplies layout parameters for the root during inflation. When
   * attachToParent is true, parent must not be null, because it is dereferenced directly to add
   * the root.
   */
  @NonNull
  public static AccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. When LayoutInflater attaches, it returns the parent
    // rather than the inflated view, but bind needs the inflated ScrollView itself. Attaching is
    // then done by hand just below, which yields the same tree.
    View root = inflater.inflate(R.layout.account_details, parent, false);
    if (attachToParent) {
      // The root is added to parent before bind runs. If bind then throws because a view is
      // missing, the root stays attached to parent even though no binding was returned.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDetailsBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress. When a check breaks out of the block below,
    // id still names the view that was not found, and the error path uses it.
    int id;
    // A labeled block that gives every failed lookup a single exit. A break skips the remaining
    // lookups and the return, and lands on the error code after the block. The block ends only by
    // a return or by such a break.
    missingId: {
      id = R.id.LinearLayout;
      // Lookups run in a fixed order and stop at the first failure, so only the first missing id
      // is reported, even when several are absent. A view that has the right id but a different
      // class makes the implicit cast in this typed assignment throw ClassCastException instead of
      // taking the missing-id path. From here on, a bare LinearLayout in an expression in this
      // block means this local.
      LinearLayout LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout == null) {
        break missingId;
      }

      // Every step follows the same three parts: set id, look it up, break on null. A new view
      // must set id before its lookup. Otherwise a failure would report the previous view's id,
      // which points the error at the wrong view.
      id = R.id.addressCity;
      CustomFontEditText addressCity = ViewBindings.findChildViewById(rootView, id);
      if (addressCity == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.addressLine1;
      CustomFontEditText addressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine1 == null) {
        break missingId;
      }

      id = R.id.addressLine2;
      CustomFontEditText addressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine2 == null) {
        break missingId;
      }

      id = R.id.birthdayContainer;
      LinearLayout birthdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (birthdayContainer == null) {
        break missingId;
      }

      id = R.id.birthdayFields;
      LinearLayout birthdayFields = ViewBindings.findChildViewById(rootView, id);
      if (birthdayFields == null) {
        break missingId;
      }

      id = R.id.birthdayIcon;
      ImageView birthdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (birthdayIcon == null) {
        break missingId;
      }

      id = R.id.changePassButton;
      Button changePassButton = ViewBindings.findChildViewById(rootView, id);
      if (changePassButton == null) {
        break missingId;
      }

      id = R.id.charityLayout;
      LinearLayout charityLayout = ViewBindings.findChildViewById(rootView, id);
      if (charityLayout == null) {
        break missingId;
      }

      id = R.id.charityST;
      CustomFontTextView charityST = ViewBindings.findChildViewById(rootView, id);
      if (charityST == null) {
        break missingId;
      }

      id = R.id.charitySpinner;
      Spinner charitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (charitySpinner == null) {
        break missingId;
      }

      id = R.id.cityStateLine;
      LinearLayout cityStateLine = ViewBindings.findChildViewById(rootView, id);
      if (cityStateLine == null) {
        break missingId;
      }

      id = R.id.dataSharingLayout;
      LinearLayout dataSharingLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataSharingLayout == null) {
        break missingId;
      }

      id = R.id.dataSharingSwitch;
      SwitchCompat dataSharingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dataSharingSwitch == null) {
        break missingId;
      }

      id = R.id.dayET;
      CustomFontEditText dayET = ViewBindings.findChildViewById(rootView, id);
      if (dayET == null) {
        break missingId;
      }

      id = R.id.emailEnrollmentButton;
      Button emailEnrollmentButton = ViewBindings.findChildViewById(rootView, id);
      if (emailEnrollmentButton == null) {
        break missingId;
      }

      id = R.id.emailEnrollmentLayout;
      LinearLayout emailEnrollmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailEnrollmentLayout == null) {
        break missingId;
      }

      id = R.id.emailOptLayout;
      LinearLayout emailOptLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailOptLayout == null) {
        break missingId;
      }

      id = R.id.emailOptSwitch;
      SwitchCompat emailOptSwitch = ViewBindings.findChildViewById(rootView, id);
      if (emailOptSwitch == null) {
        break missingId;
      }

      id = R.id.etEmail;
      CustomFontEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      CustomFontEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      CustomFontEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      // The icon lookups are as strict as the input fields. A layout without any one of these
      // ImageViews fails the whole bind, even though the views only need to exist and nothing else
      // about them is checked.
      id = R.id.firstNameIcon;
      ImageView firstNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstNameIcon == null) {
        break missingId;
      }

      id = R.id.lastNameIcon;
      ImageView lastNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (lastNameIcon == null) {
        break missingId;
      }

      id = R.id.monthSpinner;
      Spinner monthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (monthSpinner == null) {
        break missingId;
      }

      id = R.id.phoneExtraTextLayout;
      LinearLayout phoneExtraTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneExtraTextLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      CustomFontEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.registerAddress2Icon;
      ImageView registerAddress2Icon = ViewBindings.findChildViewById(rootView, id);
      if (registerAddress2Icon == null) {
        break missingId;
      }

      id = R.id.registerAddressCityState;
      ImageView registerAddressCityState = ViewBindings.findChildViewById(rootView, id);
      if (registerAddressCityState == null) {
        break missingId;
      }

      id = R.id.registerAddressIcon;
      ImageView registerAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerAddressIcon == null) {
        break missingId;
      }

      id = R.id.registerEmailIcon;
      ImageView registerEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailIcon == null) {
        break missingId;
      }

      id = R.id.registerPasswordIcon;
      ImageView registerPasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordIcon == null) {
        break missingId;
      }

      id = R.id.registerPhoneExtraText;
      CustomFontTextView registerPhoneExtraText = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneExtraText == null) {
        break missingId;
      }

      id = R.id.registerPhoneIcon;
      ImageView registerPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneIcon == null) {
        break missingId;
      }

      // The progress bar is required like every other view. Removing it from the layout makes bind
      // throw for every caller, not only for code that uses this field.
      id = R.id.registerProgressBar;
      ProgressBar registerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (registerProgressBar == null) {
        break missingId;
      }

      id = R.id.registerSecurityAnswer;
      ImageView registerSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (registerSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.registerSecurityIcon;
      ImageView registerSecurityIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerSecurityIcon == null) {
        break missingId;
      }

      id = R.id.registerSecurityQuestion;
      ImageView registerSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (registerSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.registerZipIcon;
      ImageView registerZipIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerZipIcon == null) {
        break missingId;
      }

      id = R.id.rewardProgram1;
      RadioButton rewardProgram1 = ViewBindings.findChildViewById(rootView, id);
      if (rewardProgram1 == null) {
        break missingId;
      }

      id = R.id.rewardProgram2;
      RadioButton rewardProgram2 = ViewBindings.findChildViewById(rootView, id);
      if (rewardProgram2 == null) {
        break missingId;
      }

      id = R.id.rewardProgramHelp;
      ImageView rewardProgramHelp = ViewBindings.findChildViewById(rootView, id);
      if (rewardProgramHelp == null) {
        break missingId;
      }

      id = R.id.rewardProgramSelection;
      LinearLayout rewardProgramSelection = ViewBindings.findChildViewById(rootView, id);
      if (rewardProgramSelection == null) {
        break missingId;
      }

      id = R.id.rewardProgramTV;
      CustomFontTextView rewardProgramTV = ViewBindings.findChildViewById(rootView, id);
      if (rewardProgramTV == null) {
        break missingId;
      }

      id = R.id.secondaryPhoneET;
      CustomFontEditText secondaryPhoneET = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPhoneET == null) {
        break missingId;
      }

      id = R.id.secondaryPhoneIcon;
      ImageView secondaryPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPhoneIcon == null) {
        break missingId;
      }

      id = R.id.secondaryPhoneLayout;
      LinearLayout secondaryPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPhoneLayout == null) {
        break missingId;
      }

      id = R.id.securityQLayout;
      LinearLayout securityQLayout = ViewBindings.findChildViewById(rootView, id);
      if (securityQLayout == null) {
        break missingId;
      }

      id = R.id.securityQuestion;
      Spinner securityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (securityQuestion == null) {
        break missingId;
      }

      id = R.id.securityQuestionAnswer;
      CustomFontEditText securityQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (securityQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.securityQuestionButton;
      Button securityQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (securityQuestionButton == null) {
        break missingId;
      }

      id = R.id.securityQuestionStatText;
      CustomFontTextView securityQuestionStatText = ViewBindings.findChildViewById(rootView, id);
      if (securityQuestionStatText == null) {
        break missingId;
      }

      id = R.id.stateSpinner;
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.yearET;
      CustomFontEditText yearET = ViewBindings.findChildViewById(rootView, id);
      if (yearET == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, all 56 locals are non-null and the block reaches
      // the return.
      id = R.id.zipCode;
      CustomFontEditText zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      // The ScrollView cast happens here, after all the lookups. The arguments must stay in
      // exactly the constructor's parameter order, because the compiler cannot catch two
      // same-typed views being swapped.
      return new AccountDetailsBinding((ScrollView) rootView, LinearLayout, addressCity,
          addressLayout, addressLine1, addressLine2, birthdayContainer, birthdayFields,
          birthdayIcon, changePassButton, charityLayout, charityST, charitySpinner, cityStateLine,
          dataSharingLayout, dataSharingSwitch, dayET, emailEnrollmentButton, emailEnrollmentLayout,
          emailOptLayout, emailOptSwitch, etEmail, etFirstName, etLastName, firstNameIcon,
          lastNameIcon, monthSpinner, phoneExtraTextLayout, phoneNumber, registerAddress2Icon,
          registerAddressCityState, registerAddressIcon, registerEmailIcon, registerPasswordIcon,
          registerPhoneExtraText, registerPhoneIcon, registerProgressBar, registerSecurityAnswer,
          registerSecurityIcon, registerSecurityQuestion, registerZipIcon, rewardProgram1,
          rewardProgram2, rewardProgramHelp, rewardProgramSelection, rewardProgramTV,
          secondaryPhoneET, secondaryPhoneIcon, secondaryPhoneLayout, securityQLayout,
          securityQuestion, securityQuestionAnswer, securityQuestionButton, securityQuestionStatText,
          stateSpinner, yearET, zipCode);
    }
    // Reached only through a break from the block above. getResourceName turns the numeric id into
    // its package:type/entry form, so a missing addressCity gives a name ending in id/addressCity.
    // That makes the message readable where the bare integer would not be. If the id has no
    // resource entry, getResourceName itself throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, which keeps the @NonNull contract of
    // bind. The message is the fixed prefix joined with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
