/*
 * Shows a horizontal strip of video categories and, below it, a paged list of the selected
 * category's videos fetched over the network, with pull-to-refresh and a download control on each
 * row. setupViews wires the adapters and listeners, then calls refreshContent, which (when online)
 * calls fetchCategories. Its completion selects the first category and calls loadVideos, which
 * replaces the list with page currentPage of that category. The scroll listener then appends
 * further pages while currentPage is below totalPages, using loadingMore to keep one request in
 * flight; categoryId, currentPage and totalPages are shared by all these paths. Every Rx
 * subscription is collected in disposables, which onDestroyView disposes, and downloadVideo
 * fetches a zip, extracts it into the app folder and records the video in videoDatabase.
 */
package com.drasarex.scale.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasarex.scale.InterstitialAdFragment;
import com.drasarex.scale.adapter.CategoryAdapter;
import com.drasarex.scale.adapter.VideoListAdapter;
import com.drasarex.scale.listener.ImageProgressListener;
import com.drasarex.scale.listener.StringListener;
import com.drasarex.scale.content.category.CategoryInfo;
import com.drasarex.scale.content.category.CategoryListResponse;
import com.drasarex.scale.video2.VideoItem;
import com.drasarex.scale.video2.VideoListResponse;
import com.drasarex.scale.network.AltApiClient;
import com.drasarex.scale.network.VideoApi;
import com.drasarex.scale.AppConfig;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viddy.photovideomaker.R;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observer;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * interstitialAd, preferences and isOnline() are not declared here, so they come from
 * InterstitialAdFragment or its supertypes.
 */
public class VideoCategoryFragment extends InterstitialAdFragment {

    /**
     * Cleared and refilled in place by fetchCategories; this same list object is handed to
     * CategoryAdapter in setupViews.
     */
    private List<CategoryInfo> categories = new ArrayList<>();
    /**
     * The view fields below are assigned by ButterKnife.bind in onCreateView and set back to null
     * by unbinder.unbind in onDestroyView.
     */
    @BindView(R.id.rv_cate)
    RecyclerView rvCate;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.fb_btn)
    FloatingActionButton fbBtn;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.img_Error)
    ImageView imgError;
    @BindView(R.id.txt_errorTitle)
    TextView txtErrorTitle;
    @BindView(R.id.txt_errorInfo)
    TextView txtErrorInfo;
    @BindView(R.id.txt_errorAction)
    TextView txtErrorAction;
    @BindView(R.id.ll_errorInfo)
    LinearLayout llErrorInfo;
    @BindView(R.id.swipetorefresh)
    SwipeRefreshLayout swipetorefresh;
    @BindView(R.id.avi_loader)
    AVLoadingIndicatorView aviLoader;
    /**
     * Created in setupViews; holds the category request, the first-page request and every
     * next-page request so they can all be stopped together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private VideoApi videoService;
    private Unbinder unbinder;
    /**
     * Taken from totalCount of the latest video response; it is 0 until the first response
     * arrives, which keeps the scroll listener from paging before then.
     */
    private int totalPages;
    private CategoryAdapter categoryAdapter;
    private List<VideoItem> videos = new ArrayList<>();
    private VideoListAdapter videoAdapter;
    private ScaleInAnimationAdapter animatedAdapter;
    private ImageProgressListener downloadListener;
    /**
     * True while a next-page request is in flight, so further scroll events do not start a second
     * one; onComplete and onError of that request clear it.
     */
    private boolean loadingMore = false;
    /**
     * 1-based page number: set to 1 on category change and on refresh, incremented before each
     * next-page request and decremented again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Last category passed to loadVideos; pull-to-refresh and paging both request this id.
     */
    private String categoryId;
    /**
     * Opened in setupViews, shared with VideoListAdapter, and written by downloadVideo after a
     * successful extraction.
     */
    private LyricsVideoDao videoDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ffbbbb, container, false);
        // Binding here means every bound view field is set before onViewCreated calls setupViews.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops delivery to the pending observers, so no callback runs against views
        // after they are unbound on the next line.
        if (!disposables.isDisposed()) disposables.dispose();
        // Nulls every bound view; a second unbind on the same binder throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews needs the bound views, so it runs here rather than in onCreateView.
        setupViews();
    }

    /**
     * Online: show the data panel and start loading; offline: show the error panel, whose action
     * button calls this method again to retry.
     */
    private void refreshContent() {

        if (isOnline()) {

                // The spinner is turned off by the error or completion callbacks of
                // fetchCategories or loadVideos.
                swipetorefresh.setRefreshing(true);

                llData.setVisibility(View.VISIBLE);
                llErrorInfo.setVisibility(View.GONE);

                fetchCategories();


        } else {
            llData.setVisibility(View.GONE);
            llErrorInfo.setVisibility(View.VISIBLE);
        }

    }

    private void fetchCategories() {

        // The request runs on the io scheduler and its results are delivered on the main thread,
        // so the callbacks can touch views.
        videoService.fetchCategories()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<CategoryListResponse>() {
                    @Override
                    public void onComplete() {
                        // With no categories there is nothing to select or load.
                        if (categories.isEmpty()) {
                            swipetorefresh.setRefreshing(false);
                            return;
                        }

                        categoryAdapter.setSelectedPosition(0);
                        // The spinner started in refreshContent stays on until this video request
                        // completes or fails.
                        loadVideos(categories.get(0).catId);

                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure only stops the spinner; the category strip and video list keep
                        // their current contents.
                        swipetorefresh.setRefreshing(false);
                        Log.e("JHRTYND", "onFailure: " + throwable.getMessage());

                    }

                    @Override
                    public void onNext(CategoryListResponse categoryListResponse) {
                        // A null response, a false status or an empty data list leaves the
                        // previous categories in place.
                        if (categoryListResponse != null && categoryListResponse.status && !categoryListResponse.data.isEmpty()) {
                            categories.clear();
                            categories.addAll(categoryListResponse.data);
                            // Marks the first entry to match the position 0 that onComplete
                            // selects.
                            categories.get(0).selected = true;

                        }
                    }
                });
    }

    /**
     * Order matters: disposables and the database are set up first, the AppConfig check may end
     * the screen early, and refreshContent runs last so every adapter and listener exists before
     * the first response arrives.
     */
    private void setupViews() {

        disposables = new io.reactivex.disposables.CompositeDisposable();
        videoDatabase = new LyricsVideoDao(getActivity());
        videoDatabase.open();
        // The retry button shrinks to 80% for 50 ms on press and release; its click reruns
        // refreshContent.
        com.thekhaeng.pushdownanim.PushDownAnim pushAnimation = com.thekhaeng.pushdownanim.PushDownAnim.setPushDownAnimTo(txtErrorAction);
        pushAnimation.setScale(0.8f);
        pushAnimation.setDurationPush(50L);
        pushAnimation.setDurationRelease(50L);
        pushAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });
        if (AppConfig.instance == null) {
            // Returning here skips creating the service and adapters, so no request is made.
            getActivity().finish();
            return;
        }

        videoService = AltApiClient.getClient().createService(VideoApi.class);


        // The floating button scrolls the video list back to its first item.
        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvVideo.smoothScrollToPosition(0);
            }
        });
        // Row download clicks are forwarded to downloadVideo with that row's views.
        downloadListener = new ImageProgressListener() {
            @Override
            public void onDownloadClicked(String url, ImageView doneIcon, ImageView downloadIcon, DonutProgress progress, VideoItem video) {
                downloadVideo(url, doneIcon, downloadIcon, progress, video);
            }
        };
        // Choosing a category resets paging to page 1, replaces the list through loadVideos and
        // jumps to the top.
        categoryAdapter = new CategoryAdapter(categories, getActivity(), new StringListener() {
            @Override
            public void onCategorySelected(String value) {
                swipetorefresh.setRefreshing(true);
                currentPage = 1;
                loadVideos(value);
                rvVideo.scrollToPosition(0);
            }
        }, preferences);
        rvCate.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvCate.setAdapter(new ScaleInAnimationAdapter(categoryAdapter));


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvVideo.setLayoutManager(layoutManager);

        // The adapter is given the same videos list that the callbacks clear and fill, so
        // notifyDataSetChanged shows their changes.
        videoAdapter = new VideoListAdapter(videos, getActivity(), interstitialAd, downloadListener, preferences, videoDatabase);

        animatedAdapter = new ScaleInAnimationAdapter(videoAdapter);
        // Items scale in over 300 ms, and only the first time each position is shown.
        animatedAdapter.setDuration(300);
        animatedAdapter.setFirstOnly(true);
        rvVideo.setAdapter(animatedAdapter);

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
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // This is one past the index of the last visible row: with first visible 14 and 6
                // children it is 20.
                int lastVisibleItem = visibleItemCount + firstVisibleItemPosition;
                // The scroll-to-top button appears once the visible window reaches index 9, e.g.
                // first visible 5 with 6 children gives 11.
                if (lastVisibleItem >= 10) {
                    fbBtn.show();
                } else {
                    fbBtn.hide();
                }

                // Load the next page once the end of the list is reached
                if (!loadingMore) {
                    // With 20 items loaded, first visible 14 and 6 children, 20 >= 20 and the next
                    // page is requested.
                    if (lastVisibleItem >= totalItemCount) {

                        // findFirstVisibleItemPosition returns -1 when no item is shown; that case
                        // does not page.
                        if (firstVisibleItemPosition >= 0) {
                            // Stops at the last page; before any response totalPages is 0, so this
                            // is false.
                            if (currentPage < totalPages) {
                                if (isOnline()) {

                                    aviLoader.setVisibility(View.VISIBLE);
                                    // The page is advanced and loadingMore set before the request,
                                    // so scroll events during the request skip this block.
                                    currentPage++;
                                    loadingMore = true;

                                    // Requests the next page of the category last passed to
                                    // loadVideos.
                                    videoService.fetchVideosByCategory(categoryId, currentPage)
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .subscribe(new Observer<VideoListResponse>() {
                                                @Override
                                                public void onComplete() {
                                                    swipetorefresh.setRefreshing(false);
                                                    // The rows appended in onNext are only shown once
                                                    // the adapter is notified here.
                                                    videoAdapter.notifyDataSetChanged();
                                                    loadingMore = false;
                                                    aviLoader.setVisibility(View.GONE);

                                                }

                                                @Override
                                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                                    disposables.add(disposable);
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    swipetorefresh.setRefreshing(false);
                                                    // The page did not arrive, so the next scroll asks for it again.
                                                    currentPage--;
                                                    loadingMore = false;
                                                    aviLoader.setVisibility(View.GONE);
                                                    Log.e("JHRTYND", "onFailure: " + throwable.getMessage());
                                                }

                                                @Override
                                                public void onNext(VideoListResponse videoListResponse) {
                                                    if (videoListResponse != null && videoListResponse.status) {
                                                        // totalPages is refreshed with every page.
                                                        totalPages = videoListResponse.totalCount;
                                                        // Later pages are appended in server order, while
                                                        // the first page is shuffled in loadVideos.
                                                        videos.addAll(videoListResponse.data);
                                                    }
                                                }
                                            });

                                } else {
                                    // currentPage is not advanced here, so the next scroll to the
                                    // end tries the same page again.
                                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                }


            }
        });

        // Both colours are the same, so the refresh spinner uses one colour throughout.
        swipetorefresh.setColorSchemeColors(getResources().getColor(R.color.colorBlue), getResources().getColor(R.color.colorBlue));
        swipetorefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isOnline()) {

                    // A pull reloads page 1 of the current category; loadVideos replaces the list
                    // instead of appending.
                    currentPage = 1;
                    loadVideos(categoryId);


                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The first load starts only after every adapter and listener above is in place.
        refreshContent();

    }


    /**
     * Downloads url into the app folder on external storage and updates the row's icons and
     * progress ring through the downloader callbacks. Each callback compares progress.getTag()
     * with video and leaves the views alone when the row now shows another item.
     */
    public void downloadVideo(String url, ImageView doneIcon, ImageView downloadIcon, DonutProgress progress, VideoItem video) {

        File folder = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName);
        // mkdir creates only the last folder level and its result is not checked.
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Keeps the text after the last '/': "x/clips/a.zip" gives "a.zip"; with no '/',
        // lastIndexOf returns -1 and the whole url is used.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        // The directory is passed as the folder's path string.
        com.downloader.request.DownloadRequest zoomDownloader = com.downloader.PRDownloader.download(url, "" + folder, fileName).build();

        zoomDownloader.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                // The row's views are left alone once it shows another video (see VideoListAdapter).
                if (progress.getTag() != video) return;
                downloadIcon.setVisibility(View.GONE);
                doneIcon.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }
        });

        zoomDownloader.setOnPauseListener(new com.downloader.OnPauseListener() {

            @Override
            public void onPause() {
                if (progress.getTag() != video) return;
                doneIcon.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
            }
        });

        zoomDownloader.setOnCancelListener(new com.downloader.OnCancelListener() { public void onCancel() { }
        });
        zoomDownloader.setOnProgressListener(new com.downloader.OnProgressListener() {
            @Override
            public void onProgress(com.downloader.Progress progressInfo) {
                if (progress.getTag() != video) return;
                // Percent uses long arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25.
                long percent = progressInfo.currentBytes * 100L / progressInfo.totalBytes;
                progress.setProgress((int) percent);
                progress.setSuffixText("%");
            }
        });

        // start begins the transfer; the listener handles completion and failure.
        zoomDownloader.start(new com.downloader.OnDownloadListener() {

            @Override
            public void onDownloadComplete() {
                // The done icon is shown before extraction starts; the catch block below turns it
                // back into the download icon if extraction fails.
                if (progress.getTag() == video) {
                    progress.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    doneIcon.setVisibility(View.VISIBLE);
                }

                File videoFile = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName + "/");
                // This is the path of the downloaded archive itself, so it normally exists and
                // mkdir is skipped.
                File zipFile = new File(videoFile, fileName);
                if (!zipFile.exists()) {
                    zipFile.mkdir();
                }
                // Extract the downloaded archive into the app folder
                // (the video is recorded only once extracted, else the row offers the download again)
                try {
                    // The archive is opened with the password from AppConfig.zipPassword and
                    // unpacked into the same folder it was saved in.
                    net.lingala.zip4j.ZipFile zipFile2 = new net.lingala.zip4j.ZipFile(zipFile.getPath(), AppConfig.zipPassword.toCharArray());

                    zipFile2.extractAll(videoFile.getPath());
                    videoDatabase.insert(video);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (progress.getTag() == video) {
                        doneIcon.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void onError(com.downloader.Error error) {
                // A failed download hides the ring and offers the download icon again.
                if (progress.getTag() != video) return;
                doneIcon.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Stores catId first, so refresh and paging use it, then fetches page currentPage; callers
     * that change category or refresh set currentPage to 1 beforehand. onNext replaces the whole
     * list, and onComplete refreshes the adapter and scrolls to the top.
     */
    public void loadVideos(String catId) {
        categoryId = catId;
        videoService.fetchVideosByCategory(catId, currentPage)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<VideoListResponse>() {
                    @Override
                    public void onComplete() {
                        swipetorefresh.setRefreshing(false);
                        videoAdapter.notifyDataSetChanged();
                        rvVideo.scrollToPosition(0);

                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        swipetorefresh.setRefreshing(false);
                        Log.e("JHRTYND", "onFailure: " + throwable.getMessage());
                    }

                    @Override
                    public void onNext(VideoListResponse videoListResponse) {
                        if (videoListResponse != null && videoListResponse.status) {
                            totalPages = videoListResponse.totalCount;
                            // Unlike next-page loading, the list is replaced here rather than
                            // appended to.
                            videos.clear();
                            videos.addAll(videoListResponse.data);
                            // The first page is shown in random order on every load, so the same
                            // category can come back in a different order.
                            Collections.shuffle(videos);

                        }
                    }
                });

    }


}
