/*
 * Lists the videos that LyricsVideoDao returns from getFavorites and switches between the list
 * panel and an empty-state panel. setupViews runs in onCreateView right after binding, loads the
 * favourites, and wires the adapter, the scroll-to-top button and its scroll listener. onResume
 * and setUserVisibleHint reload the list from the database, so changes made while another screen
 * was in front appear. A row's download control opens FavoriteVideoActivity with the video as JSON
 * instead of downloading.
 */
package com.drasarex.scale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasarex.scale.FavoriteVideoActivity;
import com.drasarex.scale.InterstitialAdFragment;
import com.drasarex.scale.adapter.VideoListAdapter;
import com.drasarex.scale.listener.ActionListener;
import com.drasarex.scale.listener.ImageProgressListener;
import com.drasarex.scale.video2.VideoItem;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viddy.photovideomaker.R;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends InterstitialAdFragment {

    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.fb_btn)
    FloatingActionButton fbBtn;
    @BindView(R.id.rl_view)
    RelativeLayout rlView;
    @BindView(R.id.img_Error)
    ImageView imgError;
    @BindView(R.id.ll_errorInfo)
    LinearLayout llErrorInfo;
    /**
     * Shared with the adapter and always cleared and refilled in place, so notifyDataSetChanged
     * reflects the new contents.
     */
    private List<VideoItem> videos = new ArrayList<>();
    private VideoListAdapter adapter;
    private Unbinder unbinder;

    private ScaleInAnimationAdapter animatedAdapter;
    private ImageProgressListener downloadListener;
    /**
     * Opened in setupViews and read again on each resume and each time the page is shown.
     */
    private LyricsVideoDao videoDatabase;

    /**
     * The favourites are loaded before the adapter is created, so its first layout already has the
     * data.
     */
    private void setupViews() {

        videoDatabase = new LyricsVideoDao(getActivity());
        videoDatabase.open();
        videos.clear();
        videos.addAll(videoDatabase.getFavorites());
        downloadListener = new ImageProgressListener() {
            @Override
            public void onDownloadClicked(String url, ImageView doneIcon, ImageView downloadIcon, DonutProgress progress, VideoItem video) {
                Intent intent = new Intent(getActivity(), FavoriteVideoActivity.class);
                // The video is serialised with Gson under the "videoInfo" extra.
                intent.putExtra("videoInfo", new com.google.gson.Gson().toJson(video));
                startActivity(intent);
            }
        };

        // When the adapter calls onAction, the list panel is hidden and the empty-state panel
        // shown.
        adapter = new VideoListAdapter(videos, getActivity(), interstitialAd, downloadListener, preferences, videoDatabase, new ActionListener() {
            @Override
            public void onAction() {
                rlView.setVisibility(View.GONE);
                llErrorInfo.setVisibility(View.VISIBLE);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvVideo.setLayoutManager(layoutManager);
        animatedAdapter = new ScaleInAnimationAdapter(adapter);
        // Items scale in over 300 ms, and only the first time each position is shown.
        animatedAdapter.setDuration(300);
        animatedAdapter.setFirstOnly(true);
        rvVideo.setAdapter(animatedAdapter);

        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvVideo.smoothScrollToPosition(0);
            }
        });

        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = ((LinearLayoutManager) layoutManager).getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // With first visible 7 and 4 children this is 11, so the button is shown.
                int lastVisibleItem = visibleItemCount + ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Offer the scroll-to-top button once the list is scrolled far enough
                if (lastVisibleItem >= 10) {
                    fbBtn.show();
                } else {
                    fbBtn.hide();
                }

            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // videos was already filled by setupViews in onCreateView, so this picks the right panel
        // for the first display.
        if (videos.size() > 0) {
            llErrorInfo.setVisibility(View.GONE);
            rlView.setVisibility(View.VISIBLE);
        } else {
            rlView.setVisibility(View.GONE);
            llErrorInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ffaaaa, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Runs right after binding so the views exist, and before onViewCreated checks whether the
        // list is empty.
        setupViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the view fields; adapter keeps its value.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can mark this page visible before its view (and with it the adapter) exists;
        // setupViews then loads the favourites itself.
        if (adapter == null) {
            return;
        }
        if (isVisibleToUser) {
            videos.clear();
            videos.addAll(videoDatabase.getFavorites());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up favourites added or removed while another screen was in front.
        videos.clear();
        videos.addAll(videoDatabase.getFavorites());
        adapter.notifyDataSetChanged();
        // The panel choice is made again because the reloaded list may now be empty or non-empty.
        if (videos.size() > 0) {
            llErrorInfo.setVisibility(View.GONE);
            rlView.setVisibility(View.VISIBLE);
        } else {
            rlView.setVisibility(View.GONE);
            llErrorInfo.setVisibility(View.VISIBLE);
        }
    }

}
