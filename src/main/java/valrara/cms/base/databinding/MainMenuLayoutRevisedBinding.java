/*
 * Holds direct references to the views of the revised main menu, so callers use typed fields
 * instead of repeated findViewById calls. A caller gets an instance from one of the inflate
 * methods, which build R.layout.main_menu_layout_revised and pass the new root to bind, or calls
 * bind on a view tree it already has. bind looks up each required ID in a fixed order. It either
 * constructs the binding with every view it found or throws at the first absent one, so every
 * field is final and non-null once built.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;
import valrara.cms.base.views.widgets.ImageSwitcherCounter;

/**
 * Typed holder for the views of R.layout.main_menu_layout_revised, the revised main menu (banners,
 * barcode and four bars). The root is a DrawerLayout and is the same object as the public
 * drawerLayout field.
 */
public final class MainMenuLayoutRevisedBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * DrawerLayout so callers need no cast.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView bigImage;

  @NonNull
  public final ImageView bigImageClose;

  @NonNull
  public final RelativeLayout bigImageContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The view under R.id.imageSwitcherCounter must be an ImageSwitcherCounter; any other view there
   * fails in bind with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final ImageSwitcherCounter imageSwitcherCounter;

  @NonNull
  public final ImageSwitcher imageswitcher;

  /**
   * Bound from R.id.left_drawer, the list the navigation drawer fills.
   */
  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final ImageView mainMenuBarcode;

  @NonNull
  public final ProgressBar mainMenuProgress;

  @NonNull
  public final LinearLayout revisedAccountBar;

  @NonNull
  public final LinearLayout revisedAdBar;

  @NonNull
  public final LinearLayout revisedRecipeBar;

  @NonNull
  public final LinearLayout revisedSlBar;

  private MainMenuLayoutRevisedBinding(@NonNull DrawerLayout rootView, @NonNull ImageView bigImage,
      @NonNull ImageView bigImageClose, @NonNull RelativeLayout bigImageContainer,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageSwitcherCounter imageSwitcherCounter,
      @NonNull ImageSwitcher imageswitcher, @NonNull ListView leftDrawer,
      @NonNull ImageView mainMenuBarcode, @NonNull ProgressBar mainMenuProgress,
      @NonNull LinearLayout revisedAccountBar, @NonNull LinearLayout revisedAdBar,
      @NonNull LinearLayout revisedRecipeBar, @NonNull LinearLayout revisedSlBar) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.bigImageClose = bigImageClose;
    this.bigImageContainer = bigImageContainer;
    this.drawerLayout = drawerLayout;
    this.imageSwitcherCounter = imageSwitcherCounter;
    this.imageswitcher = imageswitcher;
    this.leftDrawer = leftDrawer;
    this.mainMenuBarcode = mainMenuBarcode;
    this.mainMenuProgress = mainMenuProgress;
    this.revisedAccountBar = revisedAccountBar;
    this.revisedAdBar = revisedAdBar;
    this.revisedRecipeBar = revisedRecipeBar;
    this.revisedSlBar = revisedSlBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and the caller
   * must place it in a hierarchy.
   */
  @NonNull
  public static MainMenuLayoutRevisedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuLayoutRevisedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true and adds the root afterwards. parent
    // still supplies the root's layout params, and bind receives the inflated root, whereas
    // inflating attached would return parent itself.
    View root = inflater.inflate(R.layout.main_menu_layout_revised, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds every required view under rootView and stops at the first one that is absent.
   * rootView must be a DrawerLayout.
   */
  @NonNull
  public static MainMenuLayoutRevisedBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still set to the missing ID; only
    // a full set of views reaches the return inside it.
    missingId: {
      id = R.id.bigImage;
      // Searches the children of rootView and their descendants, not rootView itself. The result
      // is cast to the variable's type, so a view of another class under this ID throws
      // ClassCastException instead of giving null.
      ImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.bigImageClose;
      ImageView bigImageClose = ViewBindings.findChildViewById(rootView, id);
      if (bigImageClose == null) {
        break missingId;
      }

      id = R.id.bigImageContainer;
      RelativeLayout bigImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (bigImageContainer == null) {
        break missingId;
      }

      // The root itself serves as drawerLayout, so it is cast here instead of searched for among
      // its children.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.imageSwitcherCounter;
      ImageSwitcherCounter imageSwitcherCounter = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcherCounter == null) {
        break missingId;
      }

      id = R.id.imageswitcher;
      ImageSwitcher imageswitcher = ViewBindings.findChildViewById(rootView, id);
      if (imageswitcher == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      // The first absent view decides the message. If both mainMenuBarcode and revisedSlBar are
      // missing, only mainMenuBarcode is reported, because the lookups stop at the first break.
      id = R.id.mainMenuBarcode;
      ImageView mainMenuBarcode = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuBarcode == null) {
        break missingId;
      }

      id = R.id.mainMenuProgress;
      ProgressBar mainMenuProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuProgress == null) {
        break missingId;
      }

      id = R.id.revisedAccountBar;
      LinearLayout revisedAccountBar = ViewBindings.findChildViewById(rootView, id);
      if (revisedAccountBar == null) {
        break missingId;
      }

      id = R.id.revisedAdBar;
      LinearLayout revisedAdBar = ViewBindings.findChildViewById(rootView, id);
      if (revisedAdBar == null) {
        break missingId;
      }

      id = R.id.revisedRecipeBar;
      LinearLayout revisedRecipeBar = ViewBindings.findChildViewById(rootView, id);
      if (revisedRecipeBar == null) {
        break missingId;
      }

      id = R.id.revisedSlBar;
      LinearLayout revisedSlBar = ViewBindings.findChildViewById(rootView, id);
      if (revisedSlBar == null) {
        break missingId;
      }

      // A root that is not a DrawerLayout has already failed at the earlier cast with
      // ClassCastException, so this second cast of the same object cannot fail.
      return new MainMenuLayoutRevisedBinding((DrawerLayout) rootView, bigImage, bigImageClose,
          bigImageContainer, drawerLayout, imageSwitcherCounter, imageswitcher, leftDrawer,
          mainMenuBarcode, mainMenuProgress, revisedAccountBar, revisedAdBar, revisedRecipeBar,
          revisedSlBar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException for an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never built with a null field; a layout lacking any required view fails here,
    // at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
