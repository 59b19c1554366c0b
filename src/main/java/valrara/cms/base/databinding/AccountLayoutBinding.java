/*
 * Connects the account screen's inflated layout to typed, non-null view references so callers can
 * use them without calling findViewById themselves. The root is a DrawerLayout, and forty-five
 * views inside it are each looked up by resource ID. A caller either inflates the layout through
 * one of the inflate methods or passes an existing root to bind; both paths end in bind. Bind is
 * the only way to reach the private constructor, so an instance exists only when every listed view
 * was found. If any view is absent, bind throws and no partial binding is returned.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;
import valrara.cms.base.views.widgets.CustomFontEditText;
import valrara.cms.base.views.widgets.CustomFontTextView;

import com.google.android.material.textfield.TextInputLayout;

public final class AccountLayoutBinding implements ViewBinding {
  /**
   * Holds the same DrawerLayout object as drawerLayout. Both are filled from the one root cast in
   * bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView accountBarcode;

  @NonNull
  public final RelativeLayout accountLayout;

  @NonNull
  public final ImageView accountLogo;

  @NonNull
  public final TextView barcodeHeaderText;

  @NonNull
  public final ImageView barcodeHelp;

  @NonNull
  public final TextView barcodeText;

  @NonNull
  public final CustomFontTextView currentPointsExtra;

  @NonNull
  public final RelativeLayout currentPointsRL;

  @NonNull
  public final CustomFontTextView currentPointsST;

  @NonNull
  public final CustomFontTextView currentPointsTV;

  @NonNull
  public final TextView customText;

  /**
   * Is the root view itself, not a child, because bind fills it by casting rootView rather than by
   * an ID lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CustomFontEditText emailEntry;

  @NonNull
  public final RelativeLayout emailRL;

  @NonNull
  public final CustomFontTextView emailST;

  @NonNull
  public final CustomFontTextView emailTV;

  @NonNull
  public final TextInputLayout etPasswordLayout;

  @NonNull
  public final CustomFontTextView forgotPassText;

  @NonNull
  public final RelativeLayout frqShopperRL;

  @NonNull
  public final CustomFontTextView frqShopperST;

  @NonNull
  public final CustomFontTextView frqShopperTV;

  @NonNull
  public final CustomFontTextView greetingTV;

  @NonNull
  public final RelativeLayout homeStoreRL;

  @NonNull
  public final CustomFontTextView homeStoreST;

  @NonNull
  public final CustomFontTextView homeStoreTV;

  /**
   * Is found under the resource ID left_drawer, so the field name differs from the layout ID.
   */
  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final RelativeLayout loginLayout;

  @NonNull
  public final RelativeLayout loginTroubleLayout;

  @NonNull
  public final CustomFontTextView loginTroubleText;

  @NonNull
  public final LinearLayout logoutLL;

  @NonNull
  public final CustomFontTextView logoutTV;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final CustomFontEditText passEntry;

  @NonNull
  public final CustomFontEditText passEntryOld;

  @NonNull
  public final RelativeLayout phoneRL;

  @NonNull
  public final CustomFontTextView phoneST;

  @NonNull
  public final CustomFontTextView phoneTV;

  @NonNull
  public final RelativeLayout questionLayout;

  @NonNull
  public final CustomFontTextView questionsText;

  @NonNull
  public final CustomFontTextView registrationText;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final LinearLayout spacingRow;

  @NonNull
  public final RelativeLayout textLayout;

  @NonNull
  public final LinearLayout updateAccountLL;

  @NonNull
  public final CustomFontTextView updateAccountTV;

  /**
   * Is private, so bind is the single place that creates instances, and bind passes a value only
   * after its null check has passed. The parameter order must match the argument order in bind's
   * return statement. Swapping two parameters of the same type, such as two CustomFontTextView
   * entries, would still compile but would silently bind the wrong view.
   */
  private AccountLayoutBinding(@NonNull DrawerLayout rootView, @NonNull ImageView accountBarcode,
      @NonNull RelativeLayout accountLayout, @NonNull ImageView accountLogo,
      @NonNull TextView barcodeHeaderText, @NonNull ImageView barcodeHelp,
      @NonNull TextView barcodeText, @NonNull CustomFontTextView currentPointsExtra,
      @NonNull RelativeLayout currentPointsRL, @NonNull CustomFontTextView currentPointsST,
      @NonNull CustomFontTextView currentPointsTV, @NonNull TextView customText,
      @NonNull DrawerLayout drawerLayout, @NonNull CustomFontEditText emailEntry,
      @NonNull RelativeLayout emailRL, @NonNull CustomFontTextView emailST,
      @NonNull CustomFontTextView emailTV, @NonNull TextInputLayout etPasswordLayout,
      @NonNull CustomFontTextView forgotPassText, @NonNull RelativeLayout frqShopperRL,
      @NonNull CustomFontTextView frqShopperST, @NonNull CustomFontTextView frqShopperTV,
      @NonNull CustomFontTextView greetingTV, @NonNull RelativeLayout homeStoreRL,
      @NonNull CustomFontTextView homeStoreST, @NonNull CustomFontTextView homeStoreTV,
      @NonNull ListView leftDrawer, @NonNull RelativeLayout loginLayout,
      @NonNull RelativeLayout loginTroubleLayout, @NonNull CustomFontTextView loginTroubleText,
      @NonNull LinearLayout logoutLL, @NonNull CustomFontTextView logoutTV,
      @NonNull LinearLayout mainView, @NonNull CustomFontEditText passEntry,
      @NonNull CustomFontEditText passEntryOld, @NonNull RelativeLayout phoneRL,
      @NonNull CustomFontTextView phoneST, @NonNull CustomFontTextView phoneTV,
      @NonNull RelativeLayout questionLayout, @NonNull CustomFontTextView questionsText,
      @NonNull CustomFontTextView registrationText, @NonNull Button signInButton,
      @NonNull LinearLayout spacingRow, @NonNull RelativeLayout textLayout,
      @NonNull LinearLayout updateAccountLL, @NonNull CustomFontTextView updateAccountTV) {
    this.rootView = rootView;
    this.accountBarcode = accountBarcode;
    this.accountLayout = accountLayout;
    this.accountLogo = accountLogo;
    this.barcodeHeaderText = barcodeHeaderText;
    this.barcodeHelp = barcodeHelp;
    this.barcodeText = barcodeText;
    this.currentPointsExtra = currentPointsExtra;
    this.currentPointsRL = currentPointsRL;
    this.currentPointsST = currentPointsST;
    this.currentPointsTV = currentPointsTV;
    this.customText = customText;
    this.drawerLayout = drawerLayout;
    this.emailEntry = emailEntry;
    this.emailRL = emailRL;
    this.emailST = emailST;
    this.emailTV = emailTV;
    this.etPasswordLayout = etPasswordLayout;
    this.forgotPassText = forgotPassText;
    this.frqShopperRL = frqShopperRL;
    this.frqShopperST = frqShopperST;
    this.frqShopperTV = frqShopperTV;
    this.greetingTV = greetingTV;
    this.homeStoreRL = homeStoreRL;
    this.homeStoreST = homeStoreST;
    this.homeStoreTV = homeStoreTV;
    this.leftDrawer = leftDrawer;
    this.loginLayout = loginLayout;
    this.loginTroubleLayout = loginTroubleLayout;
    this.loginTroubleText = loginTroubleText;
    this.logoutLL = logoutLL;
    this.logoutTV = logoutTV;
    this.mainView = mainView;
    this.passEntry = passEntry;
    this.passEntryOld = passEntryOld;
    this.phoneRL = phoneRL;
    this.phoneST = phoneST;
    this.phoneTV = phoneTV;
    this.questionLayout = questionLayout;
    this.questionsText = questionsText;
    this.registrationText = registrationText;
    this.signInButton = signInButton;
    this.spacingRow = spacingRow;
    this.textLayout = textLayout;
    this.updateAccountLL = updateAccountLL;
    this.updateAccountTV = updateAccountTV;
  }

  /**
   * Narrows ViewBinding's View return type to DrawerLayout, so callers can open or close the
   * drawer without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no layout parameters from
   * a container until the caller adds it to one.
   */
  @NonNull
  public static AccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView on
   * it directly.
   */
  @NonNull
  public static AccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so the parent is used only to work out layout parameters.
    // Attaching happens on the next lines instead, which keeps root as the layout's own top view
    // rather than the parent. Bind needs that top view to be the DrawerLayout.
    View root = inflater.inflate(R.layout.account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order and stops at the first one that is
   * missing. It returns a fully populated binding or throws. The root must be a DrawerLayout,
   * otherwise the cast throws ClassCastException. That cast happens after the first eleven
   * lookups, so the cast can be reached only if those eleven views were found.
   */
  @NonNull
  public static AccountLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view causes a break out of this labelled block, skipping the return and falling
    // through to the throw below. The variable id always holds the ID of the view that was just
    // searched, so the error can name it.
    missingId: {
      // The ID is stored in the shared variable before each lookup. This ordering is what lets the
      // throw after the block report exactly which view failed.
      id = R.id.accountBarcode;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // but not rootView itself. If two views share an ID, the first match in child order wins.
      ImageView accountBarcode = ViewBindings.findChildViewById(rootView, id);
      // Each null check reports only the first missing view in this sequence. For example, if both
      // emailEntry and passEntry are absent, the failure names emailEntry, because it is searched
      // first.
      if (accountBarcode == null) {
        break missingId;
      }

      id = R.id.accountLayout;
      RelativeLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.accountLogo;
      ImageView accountLogo = ViewBindings.findChildViewById(rootView, id);
      if (accountLogo == null) {
        break missingId;
      }

      id = R.id.barcodeHeaderText;
      TextView barcodeHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeHeaderText == null) {
        break missingId;
      }

      id = R.id.barcodeHelp;
      ImageView barcodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (barcodeHelp == null) {
        break missingId;
      }

      id = R.id.barcodeText;
      TextView barcodeText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeText == null) {
        break missingId;
      }

      id = R.id.currentPointsExtra;
      CustomFontTextView currentPointsExtra = ViewBindings.findChildViewById(rootView, id);
      if (currentPointsExtra == null) {
        break missingId;
      }

      id = R.id.currentPointsRL;
      RelativeLayout currentPointsRL = ViewBindings.findChildViewById(rootView, id);
      if (currentPointsRL == null) {
        break missingId;
      }

      id = R.id.currentPointsST;
      CustomFontTextView currentPointsST = ViewBindings.findChildViewById(rootView, id);
      if (currentPointsST == null) {
        break missingId;
      }

      id = R.id.currentPointsTV;
      CustomFontTextView currentPointsTV = ViewBindings.findChildViewById(rootView, id);
      if (currentPointsTV == null) {
        break missingId;
      }

      id = R.id.customText;
      TextView customText = ViewBindings.findChildViewById(rootView, id);
      if (customText == null) {
        break missingId;
      }

      // The root is taken by a cast, not by a lookup, because findChildViewById does not match the
      // root view itself. No id is assigned here, so a ClassCastException at this step is not
      // routed through the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.emailEntry;
      CustomFontEditText emailEntry = ViewBindings.findChildViewById(rootView, id);
      if (emailEntry == null) {
        break missingId;
      }

      id = R.id.emailRL;
      RelativeLayout emailRL = ViewBindings.findChildViewById(rootView, id);
      if (emailRL == null) {
        break missingId;
      }

      id = R.id.emailST;
      CustomFontTextView emailST = ViewBindings.findChildViewById(rootView, id);
      if (emailST == null) {
        break missingId;
      }

      id = R.id.emailTV;
      CustomFontTextView emailTV = ViewBindings.findChildViewById(rootView, id);
      if (emailTV == null) {
        break missingId;
      }

      id = R.id.etPasswordLayout;
      TextInputLayout etPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordLayout == null) {
        break missingId;
      }

      id = R.id.forgotPassText;
      CustomFontTextView forgotPassText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassText == null) {
        break missingId;
      }

      id = R.id.frqShopperRL;
      RelativeLayout frqShopperRL = ViewBindings.findChildViewById(rootView, id);
      if (frqShopperRL == null) {
        break missingId;
      }

      id = R.id.frqShopperST;
      CustomFontTextView frqShopperST = ViewBindings.findChildViewById(rootView, id);
      if (frqShopperST == null) {
        break missingId;
      }

      id = R.id.frqShopperTV;
      CustomFontTextView frqShopperTV = ViewBindings.findChildViewById(rootView, id);
      if (frqShopperTV == null) {
        break missingId;
      }

      id = R.id.greetingTV;
      CustomFontTextView greetingTV = ViewBindings.findChildViewById(rootView, id);
      if (greetingTV == null) {
        break missingId;
      }

      id = R.id.homeStoreRL;
      RelativeLayout homeStoreRL = ViewBindings.findChildViewById(rootView, id);
      if (homeStoreRL == null) {
        break missingId;
      }

      id = R.id.homeStoreST;
      CustomFontTextView homeStoreST = ViewBindings.findChildViewById(rootView, id);
      if (homeStoreST == null) {
        break missingId;
      }

      id = R.id.homeStoreTV;
      CustomFontTextView homeStoreTV = ViewBindings.findChildViewById(rootView, id);
      if (homeStoreTV == null) {
        break missingId;
      }

      // The layout ID left_drawer maps to the leftDrawer field. Renaming either side requires
      // changing this lookup.
      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      RelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.loginTroubleLayout;
      RelativeLayout loginTroubleLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginTroubleLayout == null) {
        break missingId;
      }

      id = R.id.loginTroubleText;
      CustomFontTextView loginTroubleText = ViewBindings.findChildViewById(rootView, id);
      if (loginTroubleText == null) {
        break missingId;
      }

      id = R.id.logoutLL;
      LinearLayout logoutLL = ViewBindings.findChildViewById(rootView, id);
      if (logoutLL == null) {
        break missingId;
      }

      id = R.id.logoutTV;
      CustomFontTextView logoutTV = ViewBindings.findChildViewById(rootView, id);
      if (logoutTV == null) {
        break missingId;
      }

      id = R.id.mainView;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.passEntry;
      CustomFontEditText passEntry = ViewBindings.findChildViewById(rootView, id);
      if (passEntry == null) {
        break missingId;
      }

      id = R.id.passEntryOld;
      CustomFontEditText passEntryOld = ViewBindings.findChildViewById(rootView, id);
      if (passEntryOld == null) {
        break missingId;
      }

      id = R.id.phoneRL;
      RelativeLayout phoneRL = ViewBindings.findChildViewById(rootView, id);
      if (phoneRL == null) {
        break missingId;
      }

      id = R.id.phoneST;
      CustomFontTextView phoneST = ViewBindings.findChildViewById(rootView, id);
      if (phoneST == null) {
        break missingId;
      }

      id = R.id.phoneTV;
      CustomFontTextView phoneTV = ViewBindings.findChildViewById(rootView, id);
      if (phoneTV == null) {
        break missingId;
      }

      id = R.id.questionLayout;
      RelativeLayout questionLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.questionsText;
      CustomFontTextView questionsText = ViewBindings.findChildViewById(rootView, id);
      if (questionsText == null) {
        break missingId;
      }

      id = R.id.registrationText;
      CustomFontTextView registrationText = ViewBindings.findChildViewById(rootView, id);
      if (registrationText == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.spacingRow;
      LinearLayout spacingRow = ViewBindings.findChildViewById(rootView, id);
      if (spacingRow == null) {
        break missingId;
      }

      id = R.id.textLayout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.updateAccountLL;
      LinearLayout updateAccountLL = ViewBindings.findChildViewById(rootView, id);
      if (updateAccountLL == null) {
        break missingId;
      }

      id = R.id.updateAccountTV;
      CustomFontTextView updateAccountTV = ViewBindings.findChildViewById(rootView, id);
      if (updateAccountTV == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null, so each final field of the
      // binding is guaranteed non-null.
      return new AccountLayoutBinding((DrawerLayout) rootView, accountBarcode, accountLayout,
          accountLogo, barcodeHeaderText, barcodeHelp, barcodeText, currentPointsExtra,
          currentPointsRL, currentPointsST, currentPointsTV, customText, drawerLayout, emailEntry,
          emailRL, emailST, emailTV, etPasswordLayout, forgotPassText, frqShopperRL, frqShopperST,
          frqShopperTV, greetingTV, homeStoreRL, homeStoreST, homeStoreTV, leftDrawer, loginLayout,
          loginTroubleLayout, loginTroubleText, logoutLL, logoutTV, mainView, passEntry,
          passEntryOld, phoneRL, phoneST, phoneTV, questionLayout, questionsText, registrationText,
          signInButton, spacingRow, textLayout, updateAccountLL, updateAccountTV);
    }
    // Turns the failing numeric ID back into its full resource name, in the form
    // package:type/entry, such as a name ending in id/signInButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view as a NullPointerException with the resource name appended. Callers
    // that catch only Resources.NotFoundException will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
