/*
 * Builds the home screen of games and videos. onCreateView inflates the layout and hides the tab
 * strip, then starts GetDataView only when MA_Utility.isOnline reports a connection. GetDataView
 * shows a dialog and fetches a JSON answer for the service id off the main thread. Back on the
 * main thread, it clears and refills the two static stage lists and sets Utility.CONTENT_TYPE from
 * the answer's "Vertical" field, then calls setupTabs. setupTabs builds the pager adapter and
 * either locks the pager on one page or shows two swipeable tabs, depending on CONTENT_TYPE.
 */
package com.obraro.gamestage.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.mob.sdk.utilities.MA_Utility;
import com.obraro.gamestage.R;
import com.obraro.gamestage.objects.GameStage;
import com.obraro.gamestage.utilities.JSONParser;
import com.obraro.gamestage.utilities.MyViewPager;
import com.obraro.gamestage.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeGameFragment extends Fragment {

    public static final String tag = "HomeGameFragment";

    /**
     * Found in initialize and given a new adapter by each setupTabs call; when offline it never
     * gets an adapter.
     */
    private MyViewPager viewPager;
    /**
     * The hosting activity, captured in onCreateView; the task uses it for the dialog, the parser
     * and the service id string.
     */
    private Context mVGContext;
    /**
     * Static, so both lists outlive this fragment and are shared by every instance. Each used
     * answer replaces their contents, so a new home does not repeat the stages.
     */
    public static ArrayList<GameStage> mGamesList = new ArrayList<>();
    public static ArrayList<GameStage> mVideosList = new ArrayList<>();
    private MyTabsPagerAdapter mAdapter;
    private TabLayout mTabLayout;
    /**
     * Root view; initialize reads the tab strip and pager from it, so it must be assigned first.
     */
    private View mView;
    /**
     * Shared between the task's onPreExecute, which creates it, and onPostExecute, which removes
     * it.
     */
    private Dialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, but onCreateView still runs for each
        // new view, so loadData fetches again each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_stage_home, container, false);
        mVGContext = getActivity();
        // initialize must run before the task finishes, because onPostExecute calls setupTabs,
        // which uses viewPager and mTabLayout.
        initialize();
        loadData();
        return mView;
    }

    private void loadData() {
        // Offline, only a toast is shown; setupTabs is not called, so the tabs stay hidden.
        if (MA_Utility.isOnline(mVGContext)) {
            new GetDataView().execute();
        } else {
            Toast.makeText(mVGContext, "Internet connection not available", Toast.LENGTH_SHORT).show();
        }
    }


    public void initialize() {
        mTabLayout = mView.findViewById(R.id.tabs);
        viewPager = mView.findViewById(R.id.pager);
        // Hidden by default; only the mixed branch of setupTabs shows it.
        mTabLayout.setVisibility(View.GONE);
    }

    public void setupTabs() {
        // Pages are added through the fragment manager that holds this fragment, not a child
        // manager.
        mAdapter = new MyTabsPagerAdapter(getFragmentManager());
        viewPager.setAdapter(mAdapter);
        // GAMES locks the pager on page 0 and VIDEOS locks it on page 1. Any other value,
        // including OTHER or a type left unchanged by a rejected answer, shows both tabs.
        if (Utility.CONTENT_TYPE == Utility.GAMES) {
            viewPager.setSwipeable(false);
            viewPager.setCurrentItem(0);
        } else if (Utility.CONTENT_TYPE == Utility.VIDEOS) {
            viewPager.setSwipeable(false);
            viewPager.setCurrentItem(1);
        } else {

            viewPager.setSwipeable(true);
            mTabLayout.setVisibility(View.VISIBLE);
            // Tab order must match page order: "Games" is tab 0 and "Videos" is tab 1, so a tab's
            // position can be used as the pager item.
            mTabLayout.addTab(mTabLayout.newTab().setText("Games"));
            mTabLayout.addTab(mTabLayout.newTab().setText("Videos"));
            // Two listeners keep tab and pager in step: a swipe moves the tab indicator, and a tap
            // on a tab moves the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with Adjust.onPause in onPause.
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class, so it reads and writes the fragment's fields directly.
     */
    public class GetDataView extends AsyncTask<Void, Integer, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before the background work starts.
            dialog = Utility.createDialog(mVGContext);
            dialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                JSONParser jsonParser = new JSONParser(mVGContext);
                // The service id string is appended directly to CONTENT_URL, with no separator
                // added.
                String url = Utility.CONTENT_URL + mVGContext.getString(R.string.serviceId);
                return jsonParser.getJSONFromUrl(url, 1, null);

            } catch (Exception e) {
                // Any failure while building or fetching becomes null, which onPostExecute treats
                // as no data.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            try {
                // The dialog is removed before parsing, so it closes even when parsing later fails
                // into the empty catch.
                if (dialog != null)
                    Utility.removeDialog(dialog);
                if (object != null) {
                    // An answer is accepted only when "Error" is present and equals 0 and
                    // "Vertical" is present. For example, {"Error":1} leaves both lists and
                    // CONTENT_TYPE as they were, and setupTabs uses the old type.
                    if (object.has("Error") && object.getInt("Error") == 0 && object.has("Vertical")) {
                        String vertical = object.getString("Vertical");
                        // Lists are cleared only once an answer is accepted, never on a failed
                        // fetch.
                        mGamesList.clear();
                        mVideosList.clear();

                        // Compared ignoring case. An unrecognised vertical leaves CONTENT_TYPE as
                        // it was.
                        if (vertical.equalsIgnoreCase("Others")) {
                            // "Others" fills both lists. The games part has its own catch, so bad
                            // games data still lets videos be read. An error in the videos part
                            // jumps to the outer catch, with the lists possibly half filled.
                            Utility.CONTENT_TYPE = Utility.OTHER;
                            if (object.has("GamesResult")) {
                                try {
                                    // "GamesResult" is read as text and parsed into a new object.
                                    JSONObject gamesResult = new JSONObject(object.getString("GamesResult"));
                                    if (gamesResult != null && gamesResult.has("Content") && !gamesResult.isNull("Content")) {
                                        JSONArray gamesResultArray = gamesResult.getJSONArray("Content");
                                        // Only the first element of "Content" is read. Its "HTML5"
                                        // array holds groups, each with its own "Content" array of
                                        // stages. For example, two groups of 3 and 4 stages give 7
                                        // entries, appended in order.
                                        if (gamesResultArray != null && gamesResultArray.length() > 0 && gamesResultArray.getJSONObject(0).has("HTML5")) {
                                            JSONArray gamesInnerResultArray = gamesResultArray.getJSONObject(0).getJSONArray("HTML5");
                                            if (gamesInnerResultArray != null && gamesInnerResultArray.length() > 0) {
                                                for (int i = 0; i < gamesInnerResultArray.length(); i++) {
                                                    JSONArray array = gamesInnerResultArray.getJSONObject(i).getJSONArray("Content");
                                                    mGamesList.addAll(GameStage.getAllStage(array));

                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            if (object.has("VideosResult")) {
                                JSONObject videosResult = new JSONObject(object.getString("VideosResult"));
                                if (videosResult != null && videosResult.has("Content") && !videosResult.isNull("Content")) {
                                    JSONArray videosResultArray = videosResult.getJSONArray("Content");
                                    // Videos use the same layout as games, under the "Videos" key
                                    // instead of "HTML5".
                                    if (videosResultArray != null && videosResultArray.length() > 0 && videosResultArray.getJSONObject(0).has("Videos")) {
                                        JSONArray videoInnerResultArray = videosResultArray.getJSONObject(0).getJSONArray("Videos");
                                        if (videoInnerResultArray != null && videoInnerResultArray.length() > 0) {
                                            for (int j = 0; j < videoInnerResultArray.length(); j++) {
                                                JSONArray array = videoInnerResultArray.getJSONObject(j).getJSONArray("Content");
                                                mVideosList.addAll(GameStage.getAllStage(array));
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (vertical.equalsIgnoreCase("Games")) {
                            // Only the games list is filled, so the videos list stays empty after
                            // the clear.
                            Utility.CONTENT_TYPE = Utility.GAMES;
                            if (object.has("GamesResult")) {
                                // Unlike the "Others" branch, a parse error here goes to the outer
                                // catch.
                                JSONObject gamesResult = new JSONObject(object.getString("GamesResult"));
                                if (gamesResult != null && gamesResult.has("Content") && !gamesResult.isNull("Content")) {
                                    JSONArray gamesResultArray = gamesResult.getJSONArray("Content");
                                    if (gamesResultArray != null && gamesResultArray.length() > 0 && gamesResultArray.getJSONObject(0).has("HTML5")) {
                                        JSONArray gamesInnerResultArray = gamesResultArray.getJSONObject(0).getJSONArray("HTML5");
                                        if (gamesInnerResultArray != null && gamesInnerResultArray.length() > 0) {
                                            for (int i = 0; i < gamesInnerResultArray.length(); i++) {
                                                JSONArray array = gamesInnerResultArray.getJSONObject(i).getJSONArray("Content");
                                                mGamesList.addAll(GameStage.getAllStage(array));

                                            }
                                        }
                                    }
                                }
                            }

                        } else if (vertical.equalsIgnoreCase("Videos")) {
                            // Only the videos list is filled, so the games list stays empty after
                            // the clear.
                            Utility.CONTENT_TYPE = Utility.VIDEOS;
                            if (object.has("VideosResult")) {
                                JSONObject videosResult = new JSONObject(object.getString("VideosResult"));
                                if (videosResult != null && videosResult.has("Content") && !videosResult.isNull("Content")) {
                                    JSONArray videosResultArray = videosResult.getJSONArray("Content");
                                    if (videosResultArray != null && videosResultArray.length() > 0 && videosResultArray.getJSONObject(0).has("Videos")) {
                                        JSONArray videoInnerResultArray = videosResultArray.getJSONObject(0).getJSONArray("Videos");
                                        if (videoInnerResultArray != null && videoInnerResultArray.length() > 0) {
                                            for (int j = 0; j < videoInnerResultArray.length(); j++) {
                                                JSONArray array = videoInnerResultArray.getJSONObject(j).getJSONArray("Content");
                                                mVideosList.addAll(GameStage.getAllStage(array));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
            // Runs after every outcome, including a null answer or a parse error, so the pager
            // gets an adapter once a request has been made.
            setupTabs();
        }
    }

}
