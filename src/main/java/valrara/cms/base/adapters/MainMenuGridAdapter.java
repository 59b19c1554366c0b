package valrara.cms.base.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valrara.cms.base.R;

/**
 * Grid cells come from two parallel resource arrays indexed by position. Names set the count, so
 * the icons array must be at least as long as the names array.
 */
public class MainMenuGridAdapter extends BaseAdapter {
    private final Context mContext;

    public MainMenuGridAdapter(Context c){
        this.mContext = c;
    }

    @Override
    public int getCount() {
       return mContext.getResources().getStringArray(R.array.main_menu_grid_names).length;
    }

    @Override
    public Object getItem(int i) {
        // Items and ids carry no data. Callers must work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The grid item layout depends on the menu style and the number of grid icons.
        if (convertView == null){
            grid = new View(mContext);
            // Style "Four" takes precedence; otherwise more than 6 icons selects the 9-cell
            // layout.
            if(mContext.getString(R.string.main_menu_style).equals("Four"))
                 grid = inflater.inflate(R.layout.main_menu_grid_item_4, null);
            else if(mContext.getResources().getStringArray(R.array.main_menu_grid_icons).length>6)
                grid = inflater.inflate(R.layout.main_menu_grid_item_9,null);
            else
                grid = inflater.inflate(R.layout.main_menu_grid_item, null);
        }else {
            grid = convertView;
        }

        ImageView imageView = grid.findViewById(R.id.gridviewImage);
        TextView textView = grid.findViewById(R.id.gridviewText);

        String[] textArray = mContext.getResources().getStringArray(R.array.main_menu_grid_names);
        TypedArray imageArray = mContext.getResources().obtainTypedArray(R.array.main_menu_grid_icons);

        int resID = imageArray.getResourceId(position, -1);
        imageView.setImageResource(resID);
        textView.setText(textArray[position]);

        // A cell with an empty name is shown but cannot be clicked or focused. A reused view is
        // enabled again for a named cell (clickable and focusable are off in its layout too).
        if(textArray[position].equals("")||textArray[position]==null){
            grid.setEnabled(false);
            grid.setClickable(false);
            grid.setFocusable(false);
        } else {
            grid.setEnabled(true);
        }


         // The TypedArray is obtained on every bind, so it is recycled here each time.
         imageArray.recycle();
        return grid;
    }
}
