/*
 * Hosts a navigation drawer whose entries come from a widget request made at start-up. onCreate
 * starts CheckWidgetAvailibility, which builds a URL from the service id, the encoded device id
 * and, when known, a country, then fetches JSON off the main thread. The menu is then assembled:
 * home first, then either the answer's widgets (deep-link users) or the organic menu, then the
 * upgrade entry. The list is stored in DrawerMenu and read back by setDrawerMenu, which opens the
 * first screen. navigateToView swaps the fragment in R.id.container by entry id and sets a
 * centered action bar title, and a successful billing result can rebuild home.
 */
package com.obraro.gamestage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.ma.flashsdk.GifProvider.fragments.FlashFragment;
import com.ma.flashsdk.GifProvider.fragments.FlashPhotoEditorFragment;
import com.ma.flashsdk.GifProvider.fragments.FlashSunsignsFragment;
import com.ma.flashsdk.GifProvider.fragments.FlashWifiFragment;
import com.ma.flashsdk.Utilities.JSONParser;
import com.ma.flashsdk.celllocation.FlashCellLocationFragment;
import com.ma.flashsdk.hologram.FlashHologramFragment;
import com.ma.flashsdk.scale.FlashScaleFragment;
import com.ma.flashsdk.translate.FlashTranslatorFragment;
import com.ma.flashsdk.whatsappstrcikers.WhatsAppBasedCode.FlashWhatsAppStickerFragment;
import com.ma.flashsdk.xray.FlashXRayFragment;
import com.mob.sdk.MA_BActivity;
import com.mob.sdk.objects.MA_BInfo;
import com.mob.sdk.objectsToPost.MA_DeviceInfo;
import com.mob.sdk.utilities.Logcat;
import com.obraro.gamestage.R;
import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.utilities.Utility;
import com.obraro.gamestage.utilities.updateVersion;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements updateVersion {

    /**
     * Unset until setupDrawer/setDrawerMenu run after the widget request completes.
     */
    public DrawerLayout drawer;
    /**
     * The drawer's list, also passed as the view to open or close the drawer; it is null until
     * setDrawerMenu runs.
     */
    public ListView mListView;
    /**
     * The same list stored in DrawerMenu; a position in it is a row position in mListView and the
     * index navigateToView reads.
     */
    private ArrayList<DrawerMenu> mMenus;
    private Context mContext;
    public DrawerAdapter mAdapter;
    /**
     * Static title of the current screen, shown again when the drawer closes; while the drawer is
     * open, the app name shows.
     */
    public static String mActionBarTitle = "";
    private final static String tag = "MainActivity";
    private ActionBarDrawerToggle toggle;
    /**
     * Static; the last position navigated to. onActivityResult checks it for 0, the home row.
     */
    public static int selectedMenuPosition;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int PAYMENT_BILLING_CODE = 11;
    /**
     * Set when the widget request completes while the screen is stopped; onResume then sets up
     * the drawer.
     */
    private boolean drawerPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // No drawer and no fragment appear until this task ends and its onPostExecute runs.
        new CheckWidgetAvailibility().execute();

    }

    public class CheckWidgetAvailibility extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                JSONParser jsonParser = new JSONParser();
                // The device id is URL-encoded, but the country values appended below are not.
                // Country choice: MA_BInfo.getBStatus true uses its country; otherwise a deep-link
                // user with a non-empty stored code uses that code; otherwise no country parameter
                // is added.
                String url = Utility.Widget_URL + "IDService=" + getString(R.string.serviceId) + "&DeviceID=" + URLEncoder.encode(MA_DeviceInfo.getDeviceId(mContext));
                if (MA_BInfo.getBStatus(mContext)) {
                    url += "&country=" + MA_BInfo.getCountry(mContext);
                } else if (Utility.isDeeplinkUser(mContext) && Utility.getCountryCode(mContext) != null && !Utility.getCountryCode(mContext).equals("")) {
                    url += "&country=" + Utility.getCountryCode(mContext);
                }
                Log.e("URL", "CheckWidgetAvailibility: " + url);
                return jsonParser.getJSONObjectFromUrl(url);
            } catch (Exception e) {
                // Any failure becomes null; onPostExecute then builds the menu without server
                // data.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            // Each step has its own try, so one failure does not stop the later steps, and the
            // list may hold only some entries.
            ArrayList<DrawerMenu> menuArrayList = new ArrayList<>();
            try {
                menuArrayList.add(DrawerMenu.getHomeDrawerMenu(mContext));
            } catch (Exception e) {
            }

            try {
                // Deep-link users depend on the answer. A null answer leaves just home and
                // upgrade. Otherwise "Country"."Name" is stored and used as the country in the
                // next request's URL.
                if (Utility.isDeeplinkUser(mContext)) {
                    if (object != null) {
                        try {
                            if (object.has("Country") && !object.isNull("Country")) {
                                JSONObject CountryCodeObject = object.getJSONObject("Country");
                                if (CountryCodeObject.has("Name") && !CountryCodeObject.isNull("Name")) {
                                    Utility.setCountryCode(mContext, CountryCodeObject.getString("Name"));
                                }
                            }
                        } catch (Exception e) {
                        }
                        if (object.has("Widgets") && !object.isNull("Widgets")) {
                            JSONArray widgetsArray = object.getJSONArray("Widgets");
                            if (widgetsArray != null && widgetsArray.length() > 0) {
                                Log.e("onPostExecute", "widgetsArray: ");
                                menuArrayList.addAll(DrawerMenu.getDrawerMenuList(widgetsArray));
                            }
                        }
                    }

                } else {
                    // Organic users get a fixed menu; the answer is not read at all.
                    menuArrayList.addAll(DrawerMenu.getOrganicUserMenu(mContext));
                }

            } catch (Exception e) {
            }

            try {
                menuArrayList.add(DrawerMenu.getUpgradeDrawerMenu(mContext));
            } catch (Exception e) {
            }

            try {
                // Must come before setupDrawer, because setDrawerMenu reads the list back through
                // getsDrawerMenuList.
                DrawerMenu.setsDrawerMenuList(menuArrayList);
            } catch (Exception e) {
            }
            // Runs even if every add failed, so the drawer always gets set up: now, or on return
            // when the screen is stopped, as it takes no fragment then.
            if (getSupportFragmentManager().isStateSaved())
                drawerPending = true;
            else
                setupDrawer();
        }
    }

    /*
     *
     * setting up drawer
     */


    public void setupDrawer() {
        // The app name shows while the drawer is being built; navigateToView sets the screen title
        // afterwards.
        setActionBarTitle(getResources().getString(R.string.app_name), true);
        drawer = findViewById(R.id.drawer_layout);
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Closing restores the current screen's title; opening shows the app name.
                setActionBarTitle(mActionBarTitle, true);
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                setActionBarTitle(getResources().getString(R.string.app_name), true);
            }

        };
        // The toggle receives drawer events, which drives the indicator and the overrides above.
        drawer.setDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        // Aligns the indicator with the drawer's current open state.
        toggle.syncState();

        // Comes last because it opens the first screen, once the toggle and drawer are ready.
        setDrawerMenu();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before leaving the activity; before the drawer is set up, it
        // leaves.
        if (drawer != null && drawer.isDrawerOpen(mListView))
            drawer.closeDrawer(mListView);
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        // The flag is cleared first, so the deferred setup runs once.
        if (drawerPending) {
            drawerPending = false;
            setupDrawer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /*
     *
     * setting up drawer menu
     */
    public void setDrawerMenu() {
        mListView = findViewById(R.id.lst_menu_items);
        mMenus = DrawerMenu.getsDrawerMenuList();
        mAdapter = new DrawerAdapter(this, this, mMenus);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The upgrade row only logs and does not navigate. Other rows navigate with
                // drawerToggle true, which closes the drawer the row was tapped in.
                if (mMenus.get(position).getId() == DrawerMenu.UPGRADE_TO_PREMIUM) {
                    Logcat.e("toggleDrawer", "DrawerMenu UPGRADE_TO_PREMIUM");
                } else {
                    navigateToView(position, true);
                }
            }
        });
        // Turns the stored widget id into a list position for navigateToView. Ids 4 and 5 are
        // rewritten to -1, which the Flash entry's row then matches; the first match ends the loop,
        // so a position is not read again as an id. Without a Flash entry, home opens.
        boolean findWidget = false;
        for (int p = 0; p < mMenus.size(); p++) {
            if (Utility.getWidgetID(this) == mMenus.get(p).getId()) {
                Utility.setWidgetID(this, p);
                findWidget = true;
                break;
            } else if (Utility.getWidgetID(this) == DrawerMenu.FLASH_KEYBOARD || Utility.getWidgetID(this) == DrawerMenu.FLASH_SCREEN) {
                Utility.setWidgetID(this, DrawerMenu.FLASH_FEATURES);
            }
        }
        if (!findWidget)
            Utility.setWidgetID(this, 0);

        // Navigates without toggling, since the drawer is not open at start-up.
        navigateToView(Utility.getWidgetID(this), false);
        // Reset after use, so a later setDrawerMenu opens home unless a new widget id has been
        // stored.
        Utility.setWidgetID(this, 0);
    }

    /*
     *
     * toggle drawer
     */
    private void toggleDrawer() {
        // Before setupDrawer runs, drawer and mListView are null; the resulting exception is
        // caught and logged instead of crashing.
        try {
            if (!drawer.isDrawerOpen(mListView))
                drawer.openDrawer(mListView);
            else
                drawer.closeDrawer(mListView);
        } catch (Exception e) {
            Logcat.e("toggleDrawer", "toggleDrawer Exception: " + e.toString());
        }
    }

    /*
     *
     * on option item select action bar menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    toggleDrawer();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        // The event is still passed to the default handling, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /*
     *
     * navigate to any view according to selected menu position
     *
     * @param position
     * @param drawerToggle
     */
    private void navigateToView(int position, boolean drawerToggle) {
        // position must be a valid index into mMenus, or get throws.
        DrawerMenu drawerMenu = mMenus.get(position);
        // True for row clicks to close the open drawer; false for the first screen at start-up.
        if (drawerToggle)
            toggleDrawer();
        selectedMenuPosition = position;
        FragmentManager fragmentManager = getSupportFragmentManager();

        // An id without a case changes only selectedMenuPosition and redraws the list.
        switch (drawerMenu.getId()) {
            case DrawerMenu.HOME: {
                mActionBarTitle = getResources().getString(R.string.home);
                // Deep-link users get HomeFragment; other users get the games and videos home.
                if (Utility.isDeeplinkUser(this)) {
                    fragmentManager.beginTransaction().replace(R.id.container, new HomeFragment()).commit();
                } else {
                    fragmentManager.beginTransaction().replace(R.id.container, new HomeGameFragment()).commit();
                }
                setActionBarTitle(getResources().getString(R.string.home), true);
                break;
            }
            case DrawerMenu.HOROSCOPE: {
                mActionBarTitle = getResources().getString(R.string.horoscope);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashSunsignsFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.horoscope), true);
                break;
            }
            case DrawerMenu.FREE_WIFI: {
                mActionBarTitle = getResources().getString(R.string.wifi);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashWifiFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.wifi), true);
                break;
            }
            case DrawerMenu.TRANSLATION: {
                mActionBarTitle = getResources().getString(R.string.translator);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashTranslatorFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.translator), true);
                break;
            }
            case DrawerMenu.WHATSAPP_STICKERS: {
                mActionBarTitle = getResources().getString(R.string.whatsApp_strickers);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashWhatsAppStickerFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.whatsApp_strickers), true);
                break;
            }

            case DrawerMenu.HOLOGRAM: {
                mActionBarTitle = getResources().getString(R.string.hologram);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashHologramFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.hologram), true);
                break;
            }
            case DrawerMenu.PHOTO_EDITOR: {
                mActionBarTitle = getResources().getString(R.string.photo_editor);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashPhotoEditorFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.photo_editor), true);
                break;
            }

            case DrawerMenu.X_RAY_SCANNER: {
                mActionBarTitle = getResources().getString(R.string.xray);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashXRayFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.xray), true);
                break;
            }
            case DrawerMenu.MOBILE_NUMBER_LOCATION: {
                mActionBarTitle = getResources().getString(R.string.mobile_location);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashCellLocationFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.mobile_location), true);
                break;
            }
            case DrawerMenu.SCALE: {
                mActionBarTitle = getResources().getString(R.string.scale);
                fragmentManager.beginTransaction().replace(R.id.container, new FlashScaleFragment()).commit();
                setActionBarTitle(getResources().getString(R.string.scale), true);
                break;
            }
            case DrawerMenu.FLASH_FEATURES: {
                mActionBarTitle = getResources().getString(R.string.flash);
                // Built through the factory with FLASH_TYPE rather than a plain constructor.
                fragmentManager.beginTransaction().replace(R.id.container, FlashFragment.getNewInstance(DrawerMenu.FLASH_TYPE)).commit();
                setActionBarTitle(getResources().getString(R.string.flash), true);
                break;
            }

        }
        // Redraws the rows after each navigation.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * setActionBarTitle
     * Shows the given title in a centered custom action bar view.
     *
     * @param title       the title to set; the app name is used when it is null or empty.
     * @param setDefaults set to true to enable the home button as up.
     */
    public void setActionBarTitle(String title, boolean setDefaults) {
        ActionBar actionBar = getSupportActionBar();
        String defaultTitle = title;
        // Both null and "" fall back to the app name.
        if (defaultTitle == null || defaultTitle.equals("")) {
            defaultTitle = getResources().getString(R.string.app_name);
        }

        // A new custom view is inflated on each call and replaces the previous one.
        View view = getLayoutInflater().inflate(R.layout.layout_actionbar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ((TextView) view.findViewById(R.id.actionbar_textview)).setText(defaultTitle);
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // With false, the home button settings are left as they were.
        if (setDefaults) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Adjust.onPause();
        // Acts only on a successful billing result when MA_BInfo.getBStatus now reports true. It
        // then redraws the rows and, if home (position 0) was showing, rebuilds it. drawerToggle
        // true also flips the drawer's open state.
        if (requestCode == PAYMENT_BILLING_CODE && resultCode == RESULT_OK) {

            if (MA_BInfo.getBStatus(this)) {
                mAdapter.notifyDataSetChanged();
                if (this.selectedMenuPosition == 0) {
                    navigateToView(selectedMenuPosition, true);
                }
            }
        }
    }

    @Override
    public void clickOnUpdateVersion() {
        // Only deep-link users open the billing screen, marked with FromWhere "InsideApp"; for
        // others the call does nothing.
        if (Utility.isDeeplinkUser(this)) {
            Intent billingIntent = new Intent(this, MA_BActivity.class);
            billingIntent.putExtra("FromWhere", "InsideApp");
            startActivityForResult(billingIntent, PAYMENT_BILLING_CODE);
        }
    }

}
