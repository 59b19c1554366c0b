/*
 * Turns a list of NavDrawerItem objects into navigation drawer rows, in one of two looks chosen by
 * the nav_drawer_style string. "Text" rows show the item's title and an icon scaled to 75 by 75
 * pixels, with a custom font loaded once in the constructor when enabled. Any other style shows an
 * image from navigation_drawer_text_images at the same position instead of a title. An icon id of
 * -1 hides the row's images in both styles.
 */
package valrara.cms.base.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valrara.cms.base.R;
import valrara.cms.base.models.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<NavDrawerItem> navDrawerItems;
    /**
     * Stays null unless the custom-font flag is "1". getView uses it as the switch for both the
     * typeface and the drawer text color.
     */
    private Typeface navFont = null;
    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        if(context.getString(R.string.using_nav_drawer_custom_font).equals("1"))
            navFont = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.nav_drawer_custom_font));
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int i) {
        return navDrawerItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;

        // The layout is chosen only on inflation. A recycled view came from the same style, since
        // one nav_drawer_style value serves every row.
        if(convertView == null){
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(context.getResources().getString(R.string.nav_drawer_style).equals("Text"))
                mView = mInflater.inflate(R.layout.drawer_list_item, null);
            else
                mView = mInflater.inflate(R.layout.drawer_list_item_full,null);
        }

        ImageView icon = mView.findViewById(R.id.navigationIcon);

        if(context.getResources().getString(R.string.nav_drawer_style).equals("Text")) {
            TextView text = mView.findViewById(R.id.navigationText);
            text.setText(navDrawerItems.get(position).getTitle());
            if(navFont!=null){
                text.setTypeface(navFont);
                text.setTextColor(context.getResources().getColor(R.color.navDrawerColor));
            }

            // -1 marks an item with no icon. A recycled view that was hidden this way is made
            // visible again in the other branch.
            if (navDrawerItems.get(position).getIcon() == -1) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), navDrawerItems.get(position).getIcon());
                    // Icons are scaled to 75×75 pixels regardless of their source size; a source of
                    // that size comes back as is and stays in use.
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 75, 75, true);
                    icon.setImageBitmap(resizedBitmap);
                    if (resizedBitmap != bitmap) bitmap.recycle();
                } catch (NullPointerException npe) {
                    // Not a bitmap (e.g. a vector drawable): shown from its resource unscaled.
                    icon.setImageResource(navDrawerItems.get(position).getIcon());
                    npe.printStackTrace();
                }
            }
        } else {
            ImageView textImage = mView.findViewById(R.id.textImgView);
            // A missing icon hides both images, leaving this row empty.
            if (navDrawerItems.get(position).getIcon() == -1) {
                textImage.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            } else {
                textImage.setVisibility(View.VISIBLE);
                try {
                    icon.setImageResource(navDrawerItems.get(position).getIcon());
                    // Text images are looked up by list position, so the array's order must match
                    // the drawer items. A missing entry yields -1.
                    TypedArray imageArray = context.getResources().obtainTypedArray(R.array.navigation_drawer_text_images);
                    int resID = imageArray.getResourceId(position,-1);
                    textImage.setImageResource(resID);
                    if(!context.getString(R.string.app_id).equals("12")) {
                        // App 12 keeps the text image's own bounds and scaling.
                        textImage.setAdjustViewBounds(true);
                        textImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    imageArray.recycle();
                    // In this style only the text image stays visible; the icon is set but hidden.
                    icon.setVisibility(View.GONE);
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }
        }
        return mView;
    }
}
