/*
 * Wraps the rewards screen's view tree so callers reach its views through typed fields. inflate
 * builds the tree from R.layout.activity_afsreward and hands the root to bind. bind looks up 26
 * ids beneath the root in alphabetical order and stops at the first one absent; otherwise it
 * passes every view to the private constructor, which only stores them. The root itself must be a
 * DrawerLayout, since bind casts it. Fields are fixed when bind runs, so views added or replaced
 * later are not seen through this binding.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed holder for the views of R.layout.activity_afsreward (the rewards screen), created only
 * through bind. Every field is non-null, and drawerLayout is the same object as the root.
 */
public final class ActivityAfsrewardBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This class only holds views: it sets no adapter, listener or text on any of them.
   */
  @NonNull
  public final GridView availableGrid;

  @NonNull
  public final ImageButton btnInstantInfo;

  @NonNull
  public final ImageButton btnLevelInfo;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout instantTabLayout;

  /**
   * ivProgressBar is an ImageView and progressBar a ProgressBar; they are separate views under
   * separate ids.
   */
  @NonNull
  public final ImageView ivProgressBar;

  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final LinearLayout levelTabLayout;

  @NonNull
  public final ListView lifetimeList;

  @NonNull
  public final ListView lvLevels;

  @NonNull
  public final TextView perkAsteriskMessage;

  @NonNull
  public final TextView perkAvailableWalletCredit;

  @NonNull
  public final TextView perkPointsEarned;

  @NonNull
  public final TextView perkPointsNeeded;

  /**
   * The three tab panes differ in class: perkTabLayout is a ScrollView, while instantTabLayout and
   * levelTabLayout are LinearLayouts. Code that treats them alike can use only View methods.
   */
  @NonNull
  public final ScrollView perkTabLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tfAddress;

  /**
   * tfAddress is a plain TextView, but tfBirthday, tfEmail, tfName and tfPassword are
   * TextInputLayouts, whose typed text is reached through getEditText().
   */
  @NonNull
  public final TextInputLayout tfBirthday;

  @NonNull
  public final TextInputLayout tfEmail;

  @NonNull
  public final TextInputLayout tfName;

  @NonNull
  public final TextInputLayout tfPassword;

  @NonNull
  public final TextView tvFirstBox;

  @NonNull
  public final TextView tvSecondBox;

  @NonNull
  public final TextView tvStoreDetails;

  @NonNull
  public final TextView tvStoreTitle;

  @NonNull
  public final TextView tvThirdBox;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null; the body only copies them into the fields.
   */
  private ActivityAfsrewardBinding(@NonNull DrawerLayout rootView, @NonNull GridView availableGrid,
      @NonNull ImageButton btnInstantInfo, @NonNull ImageButton btnLevelInfo,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout instantTabLayout,
      @NonNull ImageView ivProgressBar, @NonNull ListView leftDrawer,
      @NonNull LinearLayout levelTabLayout, @NonNull ListView lifetimeList,
      @NonNull ListView lvLevels, @NonNull TextView perkAsteriskMessage,
      @NonNull TextView perkAvailableWalletCredit, @NonNull TextView perkPointsEarned,
      @NonNull TextView perkPointsNeeded, @NonNull ScrollView perkTabLayout,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull TextView tfAddress,
      @NonNull TextInputLayout tfBirthday, @NonNull TextInputLayout tfEmail,
      @NonNull TextInputLayout tfName, @NonNull TextInputLayout tfPassword,
      @NonNull TextView tvFirstBox, @NonNull TextView tvSecondBox, @NonNull TextView tvStoreDetails,
      @NonNull TextView tvStoreTitle, @NonNull TextView tvThirdBox) {
    this.rootView = rootView;
    this.availableGrid = availableGrid;
    this.btnInstantInfo = btnInstantInfo;
    this.btnLevelInfo = btnLevelInfo;
    this.drawerLayout = drawerLayout;
    this.instantTabLayout = instantTabLayout;
    this.ivProgressBar = ivProgressBar;
    this.leftDrawer = leftDrawer;
    this.levelTabLayout = levelTabLayout;
    this.lifetimeList = lifetimeList;
    this.lvLevels = lvLevels;
    this.perkAsteriskMessage = perkAsteriskMessage;
    this.perkAvailableWalletCredit = perkAvailableWalletCredit;
    this.perkPointsEarned = perkPointsEarned;
    this.perkPointsNeeded = perkPointsNeeded;
    this.perkTabLayout = perkTabLayout;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.tfAddress = tfAddress;
    this.tfBirthday = tfBirthday;
    this.tfEmail = tfEmail;
    this.tfName = tfName;
    this.tfPassword = tfPassword;
    this.tvFirstBox = tvFirstBox;
    this.tvSecondBox = tvSecondBox;
    this.tvStoreDetails = tvStoreDetails;
    this.tvStoreTitle = tvStoreTitle;
    this.tvThirdBox = tvThirdBox;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAfsrewardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams. That suits
    // setContentView(binding.getRoot()), which supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAfsrewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached and added by hand, because inflating with
    // attachToRoot true would return the parent, not the DrawerLayout that bind needs.
    View root = inflater.inflate(R.layout.activity_afsreward, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before bind runs, so if an id is missing, the exception comes after the
    // root is already in parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required ID that is not found.
   */
  @NonNull
  public static ActivityAfsrewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being looked up. When a lookup fails, break leaves the labelled block
    // with that id still set, and the code after the block reports it.
    missingId: {
      // Lookups run in alphabetical order of the id names, so when several ids are missing, the
      // first in that order is the one reported; fixing it may reveal the next.
      id = R.id.availableGrid;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing has the id.
      GridView availableGrid = ViewBindings.findChildViewById(rootView, id);
      if (availableGrid == null) {
        break missingId;
      }

      id = R.id.btnInstantInfo;
      ImageButton btnInstantInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInstantInfo == null) {
        break missingId;
      }

      id = R.id.btnLevelInfo;
      ImageButton btnLevelInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnLevelInfo == null) {
        break missingId;
      }

      // findChildViewById cannot find the root, so the drawer is taken by casting the root. A root
      // of another class throws ClassCastException here, before any later lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.instantTabLayout;
      LinearLayout instantTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (instantTabLayout == null) {
        break missingId;
      }

      id = R.id.ivProgressBar;
      ImageView ivProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBar == null) {
        break missingId;
      }

      // The layout id is left_drawer; the local and the field drop the underscore and camel-case
      // the name.
      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.levelTabLayout;
      LinearLayout levelTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (levelTabLayout == null) {
        break missingId;
      }

      id = R.id.lifetimeList;
      ListView lifetimeList = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeList == null) {
        break missingId;
      }

      id = R.id.lvLevels;
      ListView lvLevels = ViewBindings.findChildViewById(rootView, id);
      if (lvLevels == null) {
        break missingId;
      }

      id = R.id.perkAsteriskMessage;
      TextView perkAsteriskMessage = ViewBindings.findChildViewById(rootView, id);
      if (perkAsteriskMessage == null) {
        break missingId;
      }

      id = R.id.perkAvailableWalletCredit;
      TextView perkAvailableWalletCredit = ViewBindings.findChildViewById(rootView, id);
      if (perkAvailableWalletCredit == null) {
        break missingId;
      }

      id = R.id.perkPointsEarned;
      TextView perkPointsEarned = ViewBindings.findChildViewById(rootView, id);
      if (perkPointsEarned == null) {
        break missingId;
      }

      id = R.id.perkPointsNeeded;
      TextView perkPointsNeeded = ViewBindings.findChildViewById(rootView, id);
      if (perkPointsNeeded == null) {
        break missingId;
      }

      id = R.id.perkTabLayout;
      ScrollView perkTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (perkTabLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tfAddress;
      TextView tfAddress = ViewBindings.findChildViewById(rootView, id);
      if (tfAddress == null) {
        break missingId;
      }

      id = R.id.tfBirthday;
      TextInputLayout tfBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tfBirthday == null) {
        break missingId;
      }

      id = R.id.tfEmail;
      TextInputLayout tfEmail = ViewBindings.findChildViewById(rootView, id);
      if (tfEmail == null) {
        break missingId;
      }

      id = R.id.tfName;
      TextInputLayout tfName = ViewBindings.findChildViewById(rootView, id);
      if (tfName == null) {
        break missingId;
      }

      id = R.id.tfPassword;
      TextInputLayout tfPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfPassword == null) {
        break missingId;
      }

      id = R.id.tvFirstBox;
      TextView tvFirstBox = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstBox == null) {
        break missingId;
      }

      id = R.id.tvSecondBox;
      TextView tvSecondBox = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondBox == null) {
        break missingId;
      }

      id = R.id.tvStoreDetails;
      TextView tvStoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreDetails == null) {
        break missingId;
      }

      id = R.id.tvStoreTitle;
      TextView tvStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreTitle == null) {
        break missingId;
      }

      id = R.id.tvThirdBox;
      TextView tvThirdBox = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdBox == null) {
        break missingId;
      }

      // This is reached only when every lookup succeeded, so no argument is null. The order must
      // match the constructor's parameters exactly, because several parameters share a type.
      return new ActivityAfsrewardBinding((DrawerLayout) rootView, availableGrid, btnInstantInfo,
          btnLevelInfo, drawerLayout, instantTabLayout, ivProgressBar, leftDrawer, levelTabLayout,
          lifetimeList, lvLevels, perkAsteriskMessage, perkAvailableWalletCredit, perkPointsEarned,
          perkPointsNeeded, perkTabLayout, progressBar, tabLayout, tfAddress, tfBirthday, tfEmail,
          tfName, tfPassword, tvFirstBox, tvSecondBox, tvStoreDetails, tvStoreTitle, tvThirdBox);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
