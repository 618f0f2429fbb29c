/*
 * Shows the videos stored in LyricsVideoDao as an animated list with a scroll-to-top button.
 * onCreateView binds the views and then calls initViews, which opens the DAO and builds the
 * adapter over videoList. The fragment registers with EventBus in onStart and unregisters in
 * onStop. Each PlaceholderStub event posted in that window reloads videoList from the DAO on the
 * main thread and switches between the list and the error panel. Tapping an item's download action
 * opens FavoriteVideoActivity with that video passed as JSON.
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
import com.drasarex.scale.video2.VideoItem;
import com.drasarex.scale.listener.ImageProgressListener;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.drasarex.scale.storage.PlaceholderStub;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.viddy.photovideomaker.R;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment2 extends InterstitialAdFragment
{
  private ScaleInAnimationAdapter concatAdapter;

  private VideoListAdapter videoAdapter;

  private Unbinder unbinder;

  private ImageProgressListener itemListener;

  @BindView(R.id.fb_btn)
  FloatingActionButton fbBtn;

  @BindView(R.id.rv_video)
  RecyclerView rvVideo;

  @BindView(R.id.rl_view)
  RelativeLayout rlView;

  @BindView(R.id.img_Error)
  ImageView imgError;

  @BindView(R.id.ll_errorInfo)
  LinearLayout llErrorInfo;

  /**
   * onMessageEvent refills this list in place and then notifies the adapter that was built from
   * it.
   */
  private List<VideoItem> videoList = new ArrayList<>();

  private LyricsVideoDao videoRepository;

  private void initViews()
  {
    // The adapter and onMessageEvent both use this DAO. Because initViews runs on each
    // onCreateView, a new DAO is opened for each new view.
    videoRepository =
        new LyricsVideoDao(getActivity());
    videoRepository.open();

    itemListener = new ImageProgressListener()
    {
      @Override
      public void onDownloadClicked(String url, ImageView doneIcon, ImageView downloadIcon, DonutProgress progress, VideoItem video)
      {
        Intent intent = new Intent(getActivity(), FavoriteVideoActivity.class);
        // The video reaches the activity as a Gson JSON string under the extra key videoInfo.
        intent.putExtra("videoInfo", new Gson().toJson(video));
        startActivity(intent);
      }
    };

    // interstitialAd and preferences are not declared in this class and come from the superclass.
    videoAdapter =

        new VideoListAdapter(
            videoList,
            getActivity(),
            interstitialAd,
            itemListener,
            preferences,
            videoRepository);

    RecyclerView.LayoutManager layoutManager =
        new LinearLayoutManager(getActivity());
    rvVideo.setLayoutManager(layoutManager);

    concatAdapter =

        new ScaleInAnimationAdapter(videoAdapter);

    // Items scale in over 300 ms. setFirstOnly(true) animates each position only the first time it
    // is shown, not when it is scrolled back into view.
    concatAdapter.setDuration(300);

    concatAdapter.setFirstOnly(true);

    rvVideo.setAdapter(concatAdapter);

    fbBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        rvVideo.smoothScrollToPosition(0);
      }
    });

    // Toggles the scroll-to-top button depending on how far the list is scrolled.
    rvVideo.addOnScrollListener(


        new RecyclerView.OnScrollListener()
        {

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState)
          {
            super.onScrollStateChanged(recyclerView, newState);
          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy)
          {
            super.onScrolled(recyclerView, dx, dy);
            // childCount is the number of item views laid out now, and
            // findFirstVisibleItemPosition is the adapter index of the topmost visible row.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition =
                ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // The button appears once the on-screen count plus the first visible index reaches 10.
            // For example, first visible 7 with 3 on screen gives 10 and shows it, while first
            // visible 2 with 5 on screen gives 7 and hides it.
            if (visibleItemCount +
                firstVisibleItemPosition >= 10)
            {
              fbBtn.show();
            }
            else
            {
              fbBtn.hide();
            }
          }
        });

  }

  @Override
  public void onStop()
  {
    super.onStop();
    // This pairs with the register call in onStart, so events posted while the fragment is stopped
    // are not delivered and the list refreshes only on a later event.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.activity_ffcccc, container, false);
    // Binding must run before initViews, which uses rvVideo and fbBtn; the Unbinder is kept for
    // onDestroyView.
    unbinder = ButterKnife.bind(this, view);
    initViews();

    return view;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Sets the bound view fields to null; code that touches rvVideo, fbBtn or the panels after
    // this point would find null.
    unbinder.unbind();
  }

  /**
   * Runs on the main thread because it changes views. An empty DAO result hides the list and shows
   * the error panel; any rows do the reverse.
   */
  @Subscribe(threadMode =

      ThreadMode.MAIN)
  public void onMessageEvent(PlaceholderStub event)
  {

    // Clearing first stops repeated events from piling up duplicate rows.
    videoList.clear();
    videoList.addAll(videoRepository.getAll());
    videoAdapter.notifyDataSetChanged();
    if (videoList.size() > 0)
    {
      llErrorInfo.setVisibility(View.GONE);

      rlView.setVisibility(View.VISIBLE);
    }
    else
    {
      rlView.setVisibility(View.GONE);
      llErrorInfo.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
    EventBus.getDefault().register(this);
  }
}
