/*
 * Builds the navigation drawer's entries in two ways: as fixed lists from string and drawable
 * resources, or by parsing a JSON array. getDrawerMenuList resets FLASH_TYPE, passes each array
 * element to getDrawerMenu, and keeps an entry only if its id is in a known set. getDrawerMenu
 * maps each id to an icon and rewrites the keyboard and screen flash ids to the single
 * FLASH_FEATURES id, recording in FLASH_TYPE which kinds it has met. That flag is also written by
 * getOrganicUserMenu, so a list must be parsed in one uninterrupted pass through
 * getDrawerMenuList.
 */
package com.obraro.gamestage.objects;

import android.content.Context;
import android.util.Log;

import com.obraro.gamestage.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A drawer entry holding an id, a title and an icon resource id. Parsing also writes the shared
 * static FLASH_TYPE, so within a list the outcome of later calls depends on the order of earlier
 * ones; getDrawerMenuList starts each list afresh.
 */
public class DrawerMenu {

	/**
	 * Id of the entry built by getUpgradeDrawerMenu; getDrawerMenuList never accepts it, so a
	 * parsed list cannot contain it.
	 */
	public static final int UPGRADE_TO_PREMIUM = 9999999;

	/**
	 * The ids below are matched against the JSON "ID" value. HOME is also the id a parsed entry
	 * keeps when "ID" is missing or null, and getDrawerMenuList drops it.
	 */
	public static final int HOME = 0;
	public static final int HOROSCOPE = 1;
	public static final int FREE_WIFI = 2;
	public static final int FLASH_KEYBOARD = 4;
	public static final int FLASH_SCREEN = 5;
	/**
	 * Both flash ids are rewritten to this one id, so they show as a single entry; as a FLASH_TYPE
	 * value it means no flash id has been seen yet.
	 */
	public static final int FLASH_FEATURES = -1;
	public static final int PHOTO_EDITOR = 6;
	public static final int TRANSLATION = 18;
	public static final int WHATSAPP_STICKERS = 19;
	public static final int HOLOGRAM = 20;
	public static final int X_RAY_SCANNER = 22;
	public static final int MOBILE_NUMBER_LOCATION = 23;
	public static final int SCALE = 24;

	// 0 means both flash keyboard and flash screen are available
	public static int FLASH_TYPE = FLASH_FEATURES;

	private int id;
	private String title;
	/**
	 * Drawable resource id; stays 0 when getDrawerMenu meets an id with no icon branch.
	 */
	private int iconResource;

	//list
	public static ArrayList<DrawerMenu> sDrawerMenuList;

	/**
	 * Returns whatever setsDrawerMenuList last stored; nothing in this class fills it, so it is
	 * null until a caller sets it.
	 */
	public static ArrayList<DrawerMenu> getsDrawerMenuList() {
		return sDrawerMenuList;
	}

	public static void setsDrawerMenuList(ArrayList<DrawerMenu> sDrawerMenuList) {
		DrawerMenu.sDrawerMenuList = sDrawerMenuList;
	}

	public DrawerMenu(){}

	public DrawerMenu(int id){
		this.id = id;
	}

	public DrawerMenu(int id, String title, int iconResource) {
		this.id = id;
		this.title = title;
		this.iconResource = iconResource;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconResource() {
		return iconResource;
	}

	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}

	/**
	 * Returns null instead of an entry if the title lookup throws, so callers must check the
	 * result.
	 */
	public static DrawerMenu getHomeDrawerMenu(Context context) {
		try {
			return new DrawerMenu(HOME,
					context.getResources().getString(R.string.home),
					R.drawable.ic_home);
		} catch (Exception ignore) {}
		return null;
	}

	public static DrawerMenu getUpgradeDrawerMenu(Context context) {
		try {

			return new DrawerMenu(UPGRADE_TO_PREMIUM,
					context.getResources().getString(R.string.upgrade_to_premium),
					R.drawable.ic_btn_premium);
		} catch (Exception ignore) {}
		return null;
	}

	/**
	 * Sets FLASH_TYPE to 0, meaning both flash kinds are present, and builds a fixed six-entry
	 * list with one merged Flash entry; if a title lookup throws, the entries added before it are
	 * returned.
	 */
	public static ArrayList<DrawerMenu> getOrganicUserMenu(Context context) {

		ArrayList<DrawerMenu> drawerMenuArrayList = new ArrayList<>();

		try {
			DrawerMenu.FLASH_TYPE = 0;

			drawerMenuArrayList.add(new DrawerMenu(FLASH_FEATURES,
					context.getResources().getString(R.string.flash),
					R.drawable.ic_menu_flash));

			drawerMenuArrayList.add(new DrawerMenu(FREE_WIFI,
					context.getResources().getString(R.string.wifi),
					R.drawable.ic_menu_wifi));

			drawerMenuArrayList.add(new DrawerMenu(PHOTO_EDITOR,
					context.getResources().getString(R.string.photo_editor),
					R.drawable.ic_menu_photoeditor));

			drawerMenuArrayList.add(new DrawerMenu(TRANSLATION,
					context.getResources().getString(R.string.translator),
					R.drawable.ic_menu_transletor));

			drawerMenuArrayList.add(new DrawerMenu(WHATSAPP_STICKERS,
					context.getResources().getString(R.string.whatsApp_strickers),
					R.drawable.ic_menu_ws));

			drawerMenuArrayList.add(new DrawerMenu(HOLOGRAM,
					context.getResources().getString(R.string.hologram),
					R.drawable.ic_menu_hologram));

		} catch (Exception ignore) {
		}

		return drawerMenuArrayList;
	}

	/**
	 * Never returns null: any exception, even on a null argument, is logged and the entry built so
	 * far is returned.
	 */
	public static DrawerMenu getDrawerMenu(JSONObject drawerMenuJsonObj) {

		DrawerMenu menu = new DrawerMenu();
		try {
			if (drawerMenuJsonObj.has("ID"))
				if (!drawerMenuJsonObj.isNull("ID")) {
					// getInt throws on a non-numeric value; the outer catch then also skips the
					// "Name" block, leaving an entry with id 0 and no title.
					menu.setId(drawerMenuJsonObj.getInt("ID"));

					try {
						// FLASH_TYPE is not reset here, so it carries over between the calls
						// for one list. Reading FLASH_SCREEN and then FLASH_KEYBOARD gives 0.
						// Reading FLASH_KEYBOARD twice leaves it at FLASH_KEYBOARD.
						if (menu.getId() == HOROSCOPE) {
							menu.setIconResource(R.drawable.ic_menu_horoscope);
						} else if(menu.getId() == FLASH_KEYBOARD) {
							// The rewrite to FLASH_FEATURES lets the list filter treat both flash
							// kinds as one, while FLASH_TYPE keeps which kinds were seen.
							menu.setId(FLASH_FEATURES);
							if (FLASH_TYPE == FLASH_SCREEN) {
								FLASH_TYPE = 0;
							} else {
								FLASH_TYPE = FLASH_KEYBOARD;
							}
							menu.setIconResource(R.drawable.ic_menu_flash);
						} else if (menu.getId() == FLASH_SCREEN) {
							menu.setId(FLASH_FEATURES);
							if (FLASH_TYPE == FLASH_KEYBOARD) {
								FLASH_TYPE = 0;
							} else {
								FLASH_TYPE = FLASH_SCREEN;
							}
							menu.setIconResource(R.drawable.ic_menu_flash);
						} else if (menu.getId() == PHOTO_EDITOR) {
							menu.setIconResource(R.drawable.ic_menu_photoeditor);
						} else if (menu.getId() == TRANSLATION) {
							menu.setIconResource(R.drawable.ic_menu_transletor);
						} else if(menu.getId() == FREE_WIFI) {
							menu.setIconResource(R.drawable.ic_menu_wifi);
						} else if(menu.getId() == WHATSAPP_STICKERS) {
							menu.setIconResource(R.drawable.ic_menu_ws);
						} else if(menu.getId() == HOLOGRAM) {
							menu.setIconResource(R.drawable.ic_menu_hologram);
						} else if(menu.getId() == X_RAY_SCANNER) {
							menu.setIconResource(R.drawable.ic_menu_xray);
						}else if(menu.getId() == MOBILE_NUMBER_LOCATION) {
							menu.setIconResource(R.drawable.ic_menu_ml);
						} else if(menu.getId() == SCALE) {
							menu.setIconResource(R.drawable.ic_menu_scale);
						}
					} catch (Exception ignore) { }
				}
			if (drawerMenuJsonObj.has("Name"))
				if (!drawerMenuJsonObj.isNull("Name")) {
					// Both flash names get the same title "Flash", matching the merged id; case is
					// ignored.
					if(drawerMenuJsonObj.getString("Name").equalsIgnoreCase("FlashKeyboard")
							|| drawerMenuJsonObj.getString("Name").equalsIgnoreCase("FlashScreen")) {
						menu.setTitle("Flash");
					} else {
						// getString turns non-string values such as numbers into text, so any
						// "Name" yields a title.
						menu.setTitle("" + drawerMenuJsonObj.getString("Name"));
					}
				}
		} catch (Exception e) {
			Log.e("getDrawerMenu", "Exception: " + e.toString());
		}

		return menu;
	}

	/**
	 * A null or empty array gives an empty list, and HOME, UPGRADE_TO_PREMIUM and unlisted ids are
	 * dropped.
	 */
	public static ArrayList<DrawerMenu> getDrawerMenuList(JSONArray drawerMenusJSONList) {
		ArrayList<DrawerMenu> drawerMenuArrayList = new ArrayList<>();
		// No flash id seen yet in this list, whatever an earlier list or the organic menu left.
		FLASH_TYPE = FLASH_FEATURES;
		try {
			if (drawerMenusJSONList != null)
				if (drawerMenusJSONList.length() > 0)
					for (int iCount = 0; iCount < drawerMenusJSONList.length(); iCount++) {
						// getJSONObject throws when an element is not an object; the catch then
						// ends the whole loop and returns the entries kept so far.
						DrawerMenu menuItem = getDrawerMenu(drawerMenusJSONList.getJSONObject(iCount));
						// FLASH_TYPE is checked after each item is parsed, so an earlier flash
						// entry stays in the list. For [FLASH_KEYBOARD, FLASH_SCREEN], the first
						// is added while FLASH_TYPE is FLASH_KEYBOARD. The second makes it 0 and
						// is dropped, leaving one Flash entry. Other ids pass only when known.
						if ((menuItem.getId() == DrawerMenu.FLASH_FEATURES && DrawerMenu.FLASH_TYPE != 0)
								|| menuItem.getId() == DrawerMenu.FREE_WIFI
								|| menuItem.getId() == DrawerMenu.WHATSAPP_STICKERS
								|| menuItem.getId() == DrawerMenu.HOLOGRAM
								|| menuItem.getId() == DrawerMenu.HOROSCOPE
								|| menuItem.getId() == DrawerMenu.PHOTO_EDITOR
								|| menuItem.getId() == DrawerMenu.X_RAY_SCANNER
								|| menuItem.getId() == DrawerMenu.MOBILE_NUMBER_LOCATION
								|| menuItem.getId() == DrawerMenu.SCALE
								|| menuItem.getId() == DrawerMenu.TRANSLATION) {
							drawerMenuArrayList.add(menuItem);
						}
					}
		} catch (Exception ignore) {
		}

		// Logs the kept count at error level on every call.
		Log.e("getDrawerMenuList", "drawerMenuArrayList: " + drawerMenuArrayList.size());
		return drawerMenuArrayList;
	}
}
