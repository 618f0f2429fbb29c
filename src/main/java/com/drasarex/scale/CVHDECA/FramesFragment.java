/*
 * Inflates a layout holding a horizontal list and fills it with a BackgroundListAdapter built
 * around the host activity. onCreateView must inflate rootView before setupRecycler runs, because
 * setupRecycler looks up the RecyclerView inside it. The adapter and list are created again on
 * each onCreateView.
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

import com.drasarex.scale.KLOPEJTBV;
import com.drasarex.scale.adapter.BackgroundListAdapter;
import com.viddy.photovideomaker.R;

public class FramesFragment extends Fragment {

    private BackgroundListAdapter adapter;
    private RecyclerView recyclerView;
    View rootView;


    /**
     * Needs rootView already inflated. The host from getActivity() must be a KLOPEJTBV, or the cast throws
     * ClassCastException.
     */
    private void setupRecycler() {
        this.adapter = new BackgroundListAdapter((KLOPEJTBV) getActivity());
        this.recyclerView = this.rootView.findViewById(R.id.RcFrames);
        // The false flag keeps the normal left-to-right order rather than reversing the list.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ttttbbb, container, false);
        // Must follow the inflate, since setupRecycler reads rootView.
        setupRecycler();
        return rootView;

    }
}
