/*
 * Shows a three-column grid of either videos or games, with the type taken from the Type argument
 * set by getNewInstance. When online, the adapter is built over HomeGameFragment's shared videos
 * or games list. Otherwise an error message replaces the grid.
 */
package com.obraro.gamestage.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.mob.sdk.utilities.MA_Utility;
import com.obraro.gamestage.R;
import com.obraro.gamestage.utilities.Utility;

public class StageFragment extends Fragment {

    public final static String tag = "StageFragment";
    private Context mVGContext;
    private View mView;
    /**
     * Static, so the adapter built most recently by any instance is reachable from other classes.
     */
    public static StageAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private TextView mTextViewError;
    private LinearLayout mLayoutError;
    /**
     * Stays 0 when no arguments are set, so any type other than Utility.VIDEOS shows the games
     * list.
     */
    private int mType = 0;
    private RecyclerView mRecyclerViewFreeList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_stage, container, false);
        mVGContext = getActivity();

        // The type must be read before the list is built, since loadList picks its data by it.
        readExtra();

        initGamesList();
        return mView;
    }

    public void readExtra() {
        if (getArguments() != null) {
            mType = getArguments().getInt("Type");
        }
    }

    /**
     * Puts the type in the arguments bundle, which the framework restores when it recreates the
     * fragment; readExtra reads it back.
     */
    public static StageFragment getNewInstance(int type) {
        StageFragment fragment = new StageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    private void initGamesList() {
        mLayoutError = mView.findViewById(R.id.layout_error);
        mRecyclerViewFreeList = mView.findViewById(R.id.list_free);
        mLayoutManager = new GridLayoutManager(mVGContext, 3);
        mRecyclerViewFreeList.setLayoutManager(mLayoutManager);

        mTextViewError = mView.findViewById(R.id.textview_message);
        if (MA_Utility.isOnline(mVGContext)) {
            loadList();
        } else {
            mTextViewError.setText(R.string.no_internet_connection);
            mLayoutError.setVisibility(View.VISIBLE);
            mRecyclerViewFreeList.setVisibility(View.GONE);

        }
    }

    private void loadList() {
        // The adapter keeps the shared list itself, so later changes to that list show after a
        // notify.
        if (mType == Utility.VIDEOS)
            mAdapter = new StageAdapter(HomeGameFragment.mVideosList, mVGContext, mType);
        else
            mAdapter = new StageAdapter(HomeGameFragment.mGamesList, mVGContext, mType);

        mRecyclerViewFreeList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
