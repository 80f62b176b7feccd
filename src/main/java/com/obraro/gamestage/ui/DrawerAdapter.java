/*
 * Feeds DrawerMenu entries into the drawer list. Each row gets its entry's title and icon, with
 * the row at MainActivity.selectedMenuPosition in the primary color and all other rows gray. The
 * last position never shows as a menu row: its menu layout is hidden, and its upgrade layout
 * appears only when MA_BInfo.getBStatus is false and Utility.isDeeplinkUser is true. The premium
 * button forwards clicks to the updateVersion callback given to the constructor. The adapter keeps
 * the caller's list reference, so changes to that list appear only after notifyDataSetChanged.
 */
package com.obraro.gamestage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.sdk.objects.MA_BInfo;
import com.mob.sdk.utilities.Logcat;
import com.obraro.gamestage.R;
import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.utilities.Utility;
import com.obraro.gamestage.utilities.updateVersion;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private static final String TAG = "DrawerAdapter";
    private Context context;
    private ArrayList<DrawerMenu> mMenus;
    private LayoutInflater mInflater;
    private updateVersion mUpgradeToPremium;

    /**
     * Caches one row's views in the view's tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView textViewItem;
        ImageView iconItem;
        LinearLayout layoutMain, layoutUpgrade;
        RelativeLayout layoutMenu;
        Button buttonPremiumFeature;
    }

    public DrawerAdapter(Context context, updateVersion upgradeToPremium, ArrayList<DrawerMenu> menus) {
        this.context = context;
        this.mMenus = menus;
        this.mUpgradeToPremium = upgradeToPremium;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count includes the last entry, which getView turns into the upgrade slot.
        return mMenus.size();
    }

    @Override
    public Object getItem(int i) {
        return mMenus.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, not DrawerMenu ids.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Recycled rows reuse the holder stored in the view's tag. Every branch below therefore
        // sets both visibilities again.
        ViewHolder viewHoldr;
        if (view == null) {
            //noinspection ResourceType
            view = mInflater.inflate(R.layout.list_item_menu, null);

            viewHoldr = new ViewHolder();
            try {
                viewHoldr.textViewItem = view.findViewById(R.id.text_title);
                viewHoldr.iconItem = view.findViewById(R.id.image_icon);
                viewHoldr.layoutMain = view.findViewById(R.id.layout_drawer);
                viewHoldr.layoutUpgrade = view.findViewById(R.id.layout_upgrade);
                viewHoldr.layoutMenu = view.findViewById(R.id.relativeData);
                viewHoldr.buttonPremiumFeature = view.findViewById(R.id.button_premium_features);
            } catch (Exception e) {
                // If a lookup throws, the remaining holder fields stay null; the bind steps below
                // then throw inside their own try blocks and are logged or ignored.
                Logcat.e(TAG, "getView Exception1 : " + e.toString());
            }

            view.setTag(viewHoldr);
        } else {
            viewHoldr = (ViewHolder) view.getTag();
        }

        try {
            viewHoldr.textViewItem.setText("" + mMenus.get(position).getTitle());
            viewHoldr.iconItem.setImageResource(mMenus.get(position).getIconResource());

            // The selection is compared on every bind, so a changed selection shows once the list
            // redraws.
            if (MainActivity.selectedMenuPosition == position) {
                viewHoldr.textViewItem.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                viewHoldr.textViewItem.setTextColor(context.getResources().getColor(R.color.gray));
            }
        } catch (Exception e) {

            Logcat.e(TAG, "getView Exception2 : " + e.toString());
        }

        try {
            // The upgrade slot is tied to the final position, so whatever entry is last in mMenus
            // is never shown as a menu item.
            int lastindex = mMenus.size() - 1;

            // Both branches hide the menu layout on the last row; they differ only in whether the
            // upgrade layout may appear there.
            if (MA_BInfo.getBStatus(context)) {
                if (position == lastindex) {
                    viewHoldr.layoutUpgrade.setVisibility(View.GONE);
                    viewHoldr.layoutMenu.setVisibility(View.GONE);
                } else {
                    viewHoldr.layoutUpgrade.setVisibility(View.GONE);
                    viewHoldr.layoutMenu.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == lastindex) {
                    if (Utility.isDeeplinkUser(context)) {
                        viewHoldr.layoutUpgrade.setVisibility(View.VISIBLE);
                        viewHoldr.layoutMenu.setVisibility(View.GONE);
                    } else {
                        viewHoldr.layoutUpgrade.setVisibility(View.GONE);
                        viewHoldr.layoutMenu.setVisibility(View.GONE);
                    }
                } else {
                    viewHoldr.layoutUpgrade.setVisibility(View.GONE);
                    viewHoldr.layoutMenu.setVisibility(View.VISIBLE);
                }
            }


        } catch (Exception ignore) {
        }


        try {
            // A new listener replaces the old one on each bind. It ignores position, so every
            // row's button triggers the same callback.
            viewHoldr.buttonPremiumFeature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mUpgradeToPremium.clickOnUpdateVersion();
                }
            });
        } catch (Exception e) {
            Logcat.e(TAG, "buttonPremiumFeature Exception: " + e.toString());
        }

        return view;
    }
}
