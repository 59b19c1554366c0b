/*
 * Looks up the views of main_menu_layout and stores them in final fields: inflate builds the tree,
 * bind finds each id below the DrawerLayout root in a fixed order, and the private constructor
 * keeps the results, with getRoot returning the root. It searches the same ids as the
 * main_menu_layout_4_item binding, a gridview among them. No state lives beyond these references.
 * Each bind call searches again, and any absent view ends in an exception instead of a partly
 * filled holder.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import valrara.cms.base.R;
import valrara.cms.base.views.widgets.ImageSwitcherCounter;

/**
 * Typed holder for the views of R.layout.main_menu_layout, the "Icons" main menu. The root is a
 * DrawerLayout and is the same object as the public drawerLayout field.
 */
public final class MainMenuLayoutBinding implements ViewBinding {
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

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ImageSwitcherCounter imageSwitcherCounter;

  @NonNull
  public final TextView imageSwitcherText;

  @NonNull
  public final ImageSwitcher imageswitcher;

  /**
   * Bound from R.id.left_drawer, the list the navigation drawer fills.
   */
  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final ProgressBar mainMenuProgress;

  /**
   * Plain assignment; bind is the only caller and passes only views it has found.
   */
  private MainMenuLayoutBinding(@NonNull DrawerLayout rootView, @NonNull ImageView bigImage,
      @NonNull ImageView bigImageClose, @NonNull RelativeLayout bigImageContainer,
      @NonNull DrawerLayout drawerLayout, @NonNull GridView gridview,
      @NonNull ImageSwitcherCounter imageSwitcherCounter, @NonNull TextView imageSwitcherText,
      @NonNull ImageSwitcher imageswitcher, @NonNull ListView leftDrawer,
      @NonNull ProgressBar mainMenuProgress) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.bigImageClose = bigImageClose;
    this.bigImageContainer = bigImageContainer;
    this.drawerLayout = drawerLayout;
    this.gridview = gridview;
    this.imageSwitcherCounter = imageSwitcherCounter;
    this.imageSwitcherText = imageSwitcherText;
    this.imageswitcher = imageswitcher;
    this.leftDrawer = leftDrawer;
    this.mainMenuProgress = mainMenuProgress;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root, which bind needs; the parent,
    // when given, lends layout params, and attachToParent needs it non-null for the addView below.
    View root = inflater.inflate(R.layout.main_menu_layout, parent, false);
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
  public static MainMenuLayoutBinding bind(@NonNull View rootView) {
    // After a break this still holds the id that was not found, which the error message reports.
    int id;
    missingId: {
      id = R.id.bigImage;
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

      // The cast above follows three lookups, so a root of another type that also lacks bigImage
      // fails with NullPointerException, not ClassCastException.
      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.imageSwitcherCounter;
      ImageSwitcherCounter imageSwitcherCounter = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcherCounter == null) {
        break missingId;
      }

      id = R.id.imageSwitcherText;
      TextView imageSwitcherText = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcherText == null) {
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

      id = R.id.mainMenuProgress;
      ProgressBar mainMenuProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuProgress == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned a view.
      return new MainMenuLayoutBinding((DrawerLayout) rootView, bigImage, bigImageClose,
          bigImageContainer, drawerLayout, gridview, imageSwitcherCounter, imageSwitcherText,
          imageswitcher, leftDrawer, mainMenuProgress);
    }
    // For example, with imageswitcher absent, id is R.id.imageswitcher and getResourceName yields
    // a name ending in id/imageswitcher.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw is the only exit besides the return above, so every @NonNull field of a built
    // binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
