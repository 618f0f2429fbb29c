/*
 * Shows a vertical RecyclerViewPager list of videos fetched from a feed service and keeps one of
 * them playing. onCreateView inflates the layout; onViewCreated wires the list, adapter and
 * listeners and requests the first page. Scrolling records the first fully visible position in
 * AppState.currentPosition, starts the most visible player and requests more items when the last
 * one is reached. A 100 ms polling handler watches the current player, and every lifecycle
 * callback and restart clears its handler and runnable together. isLoading blocks scroll handling
 * while a follow-up request is in flight.
 */
package com.drasarex.scale;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import com.drasarex.scale.cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayerManager;
import com.drasarex.scale.content.payload.PayloadEntry;
import com.drasarex.scale.content.payload.PayloadResponse;
import com.drasarex.scale.network.ApiClient;
import com.drasarex.scale.network.FeedApi;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.viddy.photovideomaker.R;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFeedFragment extends Fragment {
    
    private VideoListAdapter adapter;
    /**
     * Player of the row last handled by startPlayingCurrent; onStop and onDestroy release it.
     */
    private JZVideoPlayer currentVideoPlayer;
    private Call<PayloadResponse> feedCall;
    private FeedApi feedApi;
    
    private RecyclerViewPager  videoList;
    private View rootView;
    private int totalLoaded;
    /**
     * Backing list shared with the adapter; responses only append to it.
     */
    private ArrayList<PayloadEntry> videos = new ArrayList<>();

    /**
     * Set together by schedulePlaybackCheck and cleared together by whoever cancels the poll.
     */
    private Handler handler = null;
    
    
    private int page = 1;
    
    /**
     * True from the start of loadMoreVideos until its callback runs; while it is set, onScrolled
     * ignores scroll events.
     */
    private boolean isLoading = false;
    private Runnable playbackCheckRunnable = null;
    
    /**
     * The caller runs this inside a try block. The previous player's poll is removed before a new
     * one is scheduled for this row's player.
     */
    private void startPlayingCurrent() {
        View view = this.videoList.findViewHolderForAdapterPosition(AppState.currentPosition).itemView;
        if (view != null) {
            JZVideoPlayer jzVideoPlayer = view.findViewById(R.id.videoPlayer);
            this.currentVideoPlayer = jzVideoPlayer;
            if (this.handler != null && this.playbackCheckRunnable != null) {
                this.handler.removeCallbacks(this.playbackCheckRunnable);
                this.handler = null;
                this.playbackCheckRunnable = null;
            }
            schedulePlaybackCheck(jzVideoPlayer);
        }
    }
    
    // Polls every 100 ms until the player has passed 5 seconds of playback
    private void schedulePlaybackCheck(final JZVideoPlayer player) {
        // Each tick replaces handler and runnable with fresh instances, so the fields point at the
        // newest tick and removeCallbacks on them cancels it.
        this.handler = new Handler();
        this.playbackCheckRunnable = new Runnable() {
            
            public void run() {
                // Example: at 4,900 ms the tick reschedules itself; at 5,100 ms it stops. With a
                // non-empty list the fields are cleared; with an empty list it stops without
                // clearing them.
                if (player.getCurrentPositionWhenPlaying() > 5000) {
                    if (VideoFeedFragment.this.videos != null && VideoFeedFragment.this.videos.size() > 0) {
                        VideoFeedFragment.this.handler.removeCallbacks(VideoFeedFragment.this.playbackCheckRunnable);
                        VideoFeedFragment.this.handler = null;
                        VideoFeedFragment.this.playbackCheckRunnable = null;
                        return;
                    }
                    return;
                }
                VideoFeedFragment.this.schedulePlaybackCheck(player);
            }
        };
        this.handler.postDelayed(this.playbackCheckRunnable, 100);
    }
    
    /**
     * Builds the body as an org.json object and reparses its text into a Gson JsonObject for the
     * Retrofit call; on a JSONException the body stays an empty JsonObject and the request is
     * still sent.
     */
    private void loadMoreVideos(int i, boolean z) {
        this.isLoading = true;
        this.feedApi = ApiClient.getInstance().create(FeedApi.class);
        com.google.gson.JsonObject mVar = new com.google.gson.JsonObject();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("appVersion", 132);
            jSONObject.put("bn", "broker1");
            jSONObject.put("client", "android");
            jSONObject.put("deviceId", "YOUR_DEVICE_ID");
            jSONObject.put("passCode", "YOUR_PASS_CODE");
            jSONObject.put("resTopic", "response/user_YOUR_USER_ID_YOUR_PASS_CODE");
            jSONObject.put("passCode", "YOUR_PASS_CODE");
            jSONObject.put("userId", "YOUR_USER_ID");
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("adsShown", 0);
            jSONObject2.put("firstFeed", false);
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("adData", jSONObject2);
            // AppState.language may be null here; org.json put with a null value removes the key,
            // so the message then has no lang entry.
            jSONObject3.put("lang", AppState.language);
            jSONObject3.put("r", "VideoFeed");
            jSONObject.put("message", jSONObject3);
            mVar = (com.google.gson.JsonObject) new JsonParser().parse(jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.feedCall = this.feedApi.getMoreFeed(mVar);
        // A call fresh from getMoreFeed has not been executed, so this enqueues it; Retrofit on
        // Android delivers the callback on the main thread.
        if (!this.feedCall.isExecuted()) {
            this.feedCall.enqueue(new Callback<PayloadResponse>() {
                
                public void onResponse(Call<PayloadResponse> call, Response<PayloadResponse> response) {
                    if (response.isSuccessful()) {
                        PayloadResponse body = response.body();
                        // New items are appended after the current last entry, in the order served.
                        VideoFeedFragment.this.videos.addAll(body.payload.items);
                        VideoFeedFragment.this.adapter.notifyDataSetChanged();
                        VideoFeedFragment.this.totalLoaded = VideoFeedFragment.this.videos.size();
                    }
                    // Cleared on an error status too, or the scroll listener would stay blocked.
                    VideoFeedFragment.this.isLoading = false;
                }
                
                @Override
                public void onFailure(Call<PayloadResponse> call, Throwable th) {
                    // A network failure also clears the flag so that scrolling can trigger another
                    // request.
                    VideoFeedFragment.this.isLoading = false;
                }
            });
        }
    }
    
    /**
     * initPrefs runs first so the tip lookup in onScrolled finds prefs set; listeners are added
     * after the first request is enqueued, and its response arrives asynchronously on a later
     * main-thread pass.
     */
    private void initViews() {
        AppPrefs.getInstance().initPrefs();
        
        videoList = rootView.findViewById(R.id.recyclerVideos);
        loadInitialVideos();
        videoList.addOnScrollListener(new VideoScrollListener(this));
        videoList.addOnChildAttachStateChangeListener(new VideoAttachListener(this));
    }
    
    class VideoScrollListener extends RecyclerView.OnScrollListener {
        final VideoFeedFragment fragment;
        
        VideoScrollListener(VideoFeedFragment fragmentVideoFeed) {
            this.fragment = fragmentVideoFeed;
        }
        
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        
            // While a page request is in flight every scroll event is dropped, including the
            // position update and playback start.
            if (!isLoading) {

                super.onScrolled(recyclerView, dx, dy);
                // NO_POSITION when no row is fully on screen, in which case nothing below runs.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    AppState.currentPosition = position;
                    // Thumbnail update and playback start may throw when a row has no view holder;
                    // the exception is logged and the paging check still runs.
                    try {
                        fragment.updateThumbnails();
                        fragment.startPlayingCurrent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Paging fires when the last loaded item becomes fully visible: with 10
                    // videos, reaching position 9 enqueues the next request.
                    if (fragment.videos.size() - 1 == position && !fragment.isLoading) {
                        fragment.loadMoreVideos(fragment.page, false);
                    }
                    if (position == 1) {
                        AppPrefs.getInstance().getBoolean(AppPrefs.getInstance().tipKey);
                    }
                } else if (position != RecyclerView.NO_POSITION) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        }
    }
    
    /**
     * Keeps no reference to the fragment and only checks the library's current player.
     */
    class VideoAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        VideoAttachListener(VideoFeedFragment fragmentVideoFeed) {
        }
        
        public void onChildViewAttachedToWindow(View view) {
            View layout = view.findViewById(R.id.videoPlayer);
            // When a reattached row holds the library's current player and that player is playing,
            // goOnPlayOnPause is called.
            if (layout != null && JZVideoPlayerManager.getCurrentJzvd() != null) {
                JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                if (((ViewGroup) layout).indexOfChild(player) != -1 && player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    JZVideoPlayer.goOnPlayOnPause();
                }
            }
        }
        
        public void onChildViewDetachedFromWindow(View view) {
        }
    }
    
    /**
     * Measures, for each visible row, what share of its height lies inside the list's on-screen
     * rectangle and starts the row with the largest share.
     */
    private void updateThumbnails() {
        LinearLayoutManager llm = (LinearLayoutManager) videoList.getLayoutManager();
        int firstVisibleItem = llm.findFirstVisibleItemPosition();
        int lastVisibleItem = llm.findLastVisibleItemPosition();
        Rect listRect = new Rect();
        videoList.getGlobalVisibleRect(listRect);
        Map<Integer, Integer> positionToVisibilityPercent = new HashMap<>();
        
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            Rect itemRect = new Rect();
            View view = llm.findViewByPosition(i);
            // If any row in the range has no view, the whole pass ends here and no player is
            // started.
            if (view == null) {
                return;
            }
            view.getGlobalVisibleRect(itemRect);
            int percentVisible;
            // Example with list top 0, list bottom 1000 and rows 600 high: a row reaching the
            // bottom from top 700 scores (1000-700)*100/600 = 50; a row ending at 400 scores
            // (400-0)*100/600 = 66 by integer division.
            if (itemRect.bottom >= listRect.bottom) {
                percentVisible = ((listRect.bottom - itemRect.top) * 100) / llm.findViewByPosition(i).getHeight();
            } else {
                percentVisible = ((itemRect.bottom - listRect.top) * 100) / llm.findViewByPosition(i).getHeight();
            }
            // A row wholly inside the list can score above 100, e.g. bottom 800 over height 600
            // gives 133, so the cap makes all full rows equal.
            if (percentVisible > 100) {
                percentVisible = 100;
            }
            positionToVisibilityPercent.put(i, percentVisible);
        }
        
        if (positionToVisibilityPercent.size() > 0) {
            // The scan below always ends, because maxPercent came from one of the entries and they
            // are keyed by consecutive positions from firstVisibleItem.
            int maxPercent = Collections.max(positionToVisibilityPercent.values());
            int mostVisible = firstVisibleItem;
            while (positionToVisibilityPercent.get(mostVisible) < maxPercent) {
                mostVisible++;
            }
            
            // The player setup below targets the most visible item, the first of equals.
            View view = videoList.findViewHolderForAdapterPosition(mostVisible).itemView;
            
            if (view != null) {
                final JZVideoPlayerStandard player = view.findViewById(R.id.videoPlayer);
                
                // A row already playing is left alone, so repeated scroll events do not restart
                // it.
                if (player != null && player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    player.startVideo();
                    player.setProgressListener(new JZVideoPlayerStandard.ProgressListener() {
                        // Progress below 1 shows the thumbnail; 1 and above hides it.
                        public void onProgress(int i) {
                            if (i < 1) {
                                player.setThumbUiVisiblity(View.VISIBLE);
                            } else {
                                player.setThumbUiVisiblity(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }
        
        
    }
    
    /**
     * Sets the adapter over the shared videos list and a vertical LinearLayoutManager before any
     * data exists, then requests the first page with getFeed; the body differs from the one in
     * loadMoreVideos only in appVersion.
     */
    private void loadInitialVideos() {
        adapter = new VideoListAdapter(getActivity(), videos);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoList.setItemAnimator(new DefaultItemAnimator());
        videoList.setAdapter(adapter);
        
        feedApi = ApiClient.getInstance().create(FeedApi.class);
        com.google.gson.JsonObject mVar = new com.google.gson.JsonObject();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("appVersion", 11);
            jSONObject.put("bn", "broker1");
            jSONObject.put("client", "android");
            jSONObject.put("deviceId", "YOUR_DEVICE_ID");
            jSONObject.put("passCode", "YOUR_PASS_CODE");
            jSONObject.put("resTopic", "response/user_YOUR_USER_ID_YOUR_PASS_CODE");
            jSONObject.put("passCode", "YOUR_PASS_CODE");
            jSONObject.put("userId", "YOUR_USER_ID");
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("adsShown", 0);
            jSONObject2.put("firstFeed", false);
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("adData", jSONObject2);
            jSONObject3.put("lang", AppState.language);
            jSONObject3.put("r", "VideoFeed");
            jSONObject.put("message", jSONObject3);
            mVar = (com.google.gson.JsonObject) new JsonParser().parse(jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        feedCall = feedApi.getFeed(mVar);
        
        // Unlike loadMoreVideos, this does not touch isLoading, so scrolling before the first
        // response arrives is not blocked.
        feedCall.enqueue(new Callback<PayloadResponse>() {
            public void onResponse(Call<PayloadResponse> call, Response<PayloadResponse> response) {
                if (response.isSuccessful()) {
                    PayloadResponse body = response.body();
                    videos.addAll(body.payload.items);
                    adapter.notifyDataSetChanged();
                    totalLoaded = videos.size();
                }
            }
            
            // A failed first request is only logged; with an empty list no position equals size -
            // 1, so scrolling never requests more.
            public void onFailure(Call<PayloadResponse> call, Throwable th) {
                Log.d("FullScreenVideoListActi", "onFailure: " + th.getMessage());
            }
        });
    }
    
    
    /**
     * Completes and releases the tracked player and cancels a pending poll so no tick runs against
     * a stopped player.
     */
    public void onStop() {
        super.onStop();
        if (this.currentVideoPlayer != null) {
            this.currentVideoPlayer.onCompletion();
            this.currentVideoPlayer.release();
        }
        Handler handler = this.handler;
        if (handler != null) {
            Runnable runnable = this.playbackCheckRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                this.handler = null;
                this.playbackCheckRunnable = null;
            }
        }
        
    }
    
    /**
     * Runs after onCreateView has stored rootView, which initViews needs to find the list.
     */
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViews();
    }
    
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false; the fragment manager adds the returned view to its container.
        this.rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        return this.rootView;
    }
    
    /**
     * Repeats the onStop cleanup; the poll fields are null by then unless a poll was scheduled
     * after onStop.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.currentVideoPlayer != null) {
            this.currentVideoPlayer.onCompletion();
            this.currentVideoPlayer.release();
        }
        Handler handler = this.handler;
        if (handler != null) {
            Runnable runnable = this.playbackCheckRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                this.handler = null;
                this.playbackCheckRunnable = null;
            }
        }
    }
    
    public void onPause() {
        super.onPause();
        // Releases every player through the library's static call, not just currentVideoPlayer,
        // whenever the fragment pauses.
        JZVideoPlayer.releaseAllVideos();
    }
}
