package com.ma.flashsdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the feature SDK's sections, which can't be had: a plain fragment that shows which
 * section it is.
 */
public class FlashSectionFragment extends Fragment
{
    private final String section;

    protected FlashSectionFragment(String section)
    {
        this.section = section;
    }

    protected String getLabel()
    {
        return section;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText(getLabel());
        return view;
    }
}
