/*
 * Inflates a layout with a horizontal list of themes backed by a ThemeListAdapter. onCreateView
 * inflates rootView first, then setupRecycler finds the RecyclerView in it and attaches the layout
 * manager, animator and adapter.
 */
package com.drasarex.scale.CVHDECA;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.adapter.ThemeListAdapter;
import com.viddy.photovideomaker.R;

public class ThemesFragment extends Fragment {

    private ThemeListAdapter adapter;
    private RecyclerView recyclerView;

    View rootView;


    private void setupRecycler() {
        // Unlike FramesFragment, the activity is passed without a cast, so any host activity type
        // works here.
        this.adapter = new ThemeListAdapter(getActivity());
        this.recyclerView = this.rootView.findViewById(R.id.RcView_Themes);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupRecycler depends on rootView, so this inflate must come first.
        rootView = inflater.inflate(R.layout.ttttaaa, container, false);
        setupRecycler();
        return rootView;
    }
}
