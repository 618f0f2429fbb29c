/*
 * Runs a video search screen: a query from the launching intent, the search box's search key or a
 * swipe refresh goes through searchVideos to VideoApi, and the first page replaces the videos list
 * that VideoListAdapter draws. Scrolling to the end of the list adds further pages to the same
 * list, with page, totalPages and loading limiting this to one request at a time. A row's download
 * click comes back into downloadVideo, which fetches an archive with PRDownloader, checks its
 * entry paths, extracts it with zip4j and stores the item through LyricsVideoDao. RxJava
 * subscriptions collect in one CompositeDisposable that onDestroy disposes, and the banner ad
 * follows the pause, resume and destroy callbacks.
 */
package com.drasarex.scale;

import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasarex.scale.adapter.VideoListAdapter;
import com.drasarex.scale.AppConfig;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.drasarex.scale.listener.ImageProgressListener;
import com.drasarex.scale.network.AltApiClient;
import com.drasarex.scale.network.VideoApi;
import com.drasarex.scale.video2.VideoItem;
import com.drasarex.scale.video2.VideoListResponse;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viddy.photovideomaker.R;
import com.wang.avi.AVLoadingIndicatorView;

import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;

import io.reactivex.Observer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * interstitialAd, preferences, isConnected and hideKeyboard are not declared here and come from
 * BaseActivity; onCreate binds the views with ButterKnife before setupViews reads any of them.
 */
public class VideoSearchActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.rl_view)
    RelativeLayout rlView;
    @BindView(R.id.img_Error)
    ImageView imgError;
    @BindView(R.id.txt_errorTitle)
    TextView txtErrorTitle;
    @BindView(R.id.txt_errorAction)
    TextView txtErrorAction;
    @BindView(R.id.ll_errorInfo)
    LinearLayout llErrorInfo;
    @BindView(R.id.fb_btn)
    FloatingActionButton fbBtn;
    @BindView(R.id.swipetorefresh)
    SwipeRefreshLayout swipetorefresh;
    @BindView(R.id.avi_loader)
    AVLoadingIndicatorView aviLoader;

    private jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter wrapperAdapter;
    private VideoListAdapter videoAdapter;

    /**
     * VideoListAdapter receives this same list object, so it is changed in place: cleared and
     * refilled by a first-page search, appended to by later pages, with the adapter told through
     * notifyDataSetChanged afterwards.
     */
    private List<VideoItem> videos = new ArrayList<>();
    private LyricsVideoDao videoDao;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private ImageProgressListener itemListener;
    /**
     * Used by both first-page and next-page requests; while it is empty the swipe refresh makes no
     * request.
     */
    private String searchQuery = "";
    private boolean loading = false;
    /**
     * page is the 1-based page last requested. totalPages takes response.totalCount and stays 0
     * until a response arrives, so page < totalPages is false and scrolling loads nothing before
     * the first result.
     */
    private int page = 1, totalPages;
    private VideoApi api;
    private AdView adView;

    /**
     * The adapter and scroll listener are set up before the intent query calls refreshContent, so
     * the first results already have an adapter to show them.
     */
    private void setupViews() {
        loadAd();

        // Created before the AppConfig check below, so onDestroy finds it set even when the screen
        // finishes early.
        disposables = new io.reactivex.disposables.CompositeDisposable();

        // Pressing the error action text scales it to 0.8 over 50 ms press and 50 ms release, then
        // retries through refreshContent.
        com.thekhaeng.pushdownanim.PushDownAnim bounceAnim = com.thekhaeng.pushdownanim.PushDownAnim.setPushDownAnimTo(txtErrorAction);
        bounceAnim.setScale(0.8F);
        bounceAnim.setDurationPush(50L);
        bounceAnim.setDurationRelease(50L);

        bounceAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });

        // The opened DAO is handed to VideoListAdapter and also used by downloadVideo to store an
        // item after its archive is extracted.
        videoDao = new LyricsVideoDao(VideoSearchActivity.this);
        videoDao.open();

        // Without AppConfig.instance the screen closes at once, and api, the adapter and every
        // listener below stay unset.
        if (AppConfig.instance == null) {
            finish();
            return;
        }
        api = AltApiClient.getClient().createService(VideoApi.class);

        swipetorefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary));

        itemListener = new ImageProgressListener() {
            @Override
            public void onDownloadClicked(String url, ImageView imgUseNow, ImageView imgDownload, DonutProgress progressDownload, VideoItem data) {
                downloadVideo(url, imgUseNow, imgDownload, progressDownload, data);
            }
        };

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvVideo.setLayoutManager(layoutManager);

        // itemListener is how a row's download click reaches downloadVideo.
        // ScaleInAnimationAdapter wraps the adapter and, with setFirstOnly(true), animates each
        // position only the first time it appears, over 300 ms.
        videoAdapter = new VideoListAdapter(videos, VideoSearchActivity.this, interstitialAd, itemListener, preferences, videoDao);
        wrapperAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(videoAdapter);

        wrapperAdapter.setDuration(300);
        wrapperAdapter.setFirstOnly(true);

        rvVideo.setAdapter(wrapperAdapter);

        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // visibleCount plus the first visible position is the position just past the last
                // laid-out row: with rows 12 to 19 laid out it gives 8 + 12 = 20, so the
                // scroll-to-top button shows from 10 on, and the end test below passes once 20
                // reaches itemCount.
                int visibleCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                // findFirstVisibleItemPosition returns -1 when no row is laid out, which the
                // end-of-list test below rejects.
                int pastVisiblesItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                if ((visibleCount + pastVisiblesItems) >= 10) {
                    fbBtn.show();
                } else {
                    fbBtn.hide();
                }

                // Load the next page once the end of the list is reached.
                if (!loading && (visibleCount + pastVisiblesItems) >= itemCount && pastVisiblesItems >= 0 && page < totalPages) {

                    // page is advanced before the request, and loading stays true until onComplete
                    // or onError clears it, so only one next-page request runs at a time.
                    if (isConnected()) {
                        aviLoader.setVisibility(View.VISIBLE);
                        page++;
                        loading = true;
                        api.searchVideos(searchQuery, page).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<VideoListResponse>() {
                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(VideoListResponse response) {

                                // Appends without clearing, so the new page follows the rows
                                // already shown; totalPages is refreshed from each response, and
                                // the adapter is told only in onComplete.
                                if (response != null && response.status) {
                                    totalPages = response.totalCount;
                                    videos.addAll(response.data);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                swipetorefresh.setRefreshing(false);
                                // The page did not arrive, so the next scroll asks for it again.
                                page--;
                                loading = false;
                                aviLoader.setVisibility(View.GONE);
                                Log.e("HDECAZX", "onFailure: " + e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                swipetorefresh.setRefreshing(false);
                                videoAdapter.notifyDataSetChanged();
                                loading = false;
                                aviLoader.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Offline, neither page nor loading changes, so the next scroll at the end
                        // tries again.
                        Toast.makeText(VideoSearchActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // With extras, the query extra fills the box and loads page 1 at once; without them the
        // screen waits for the search key.
        if (getIntent().getExtras() != null) {
            searchQuery = getIntent().getStringExtra(AppConfig.EXTRA_SEARCH_QUERY);
            etSearch.setText(searchQuery);
            imgCancel.setVisibility(View.VISIBLE);

            refreshContent();
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE keeps the cancel icon's space in the layout, so the box does not shift
                // as text appears and disappears.
                if (s.length() > 0) {
                    imgCancel.setVisibility(View.VISIBLE);
                } else {
                    imgCancel.setVisibility(View.INVISIBLE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is consumed; other actions return false and keep their
                // default handling. A query that trims to empty is ignored, though the action is
                // still consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchQuery = etSearch.getText().toString().trim();

                    if (!searchQuery.isEmpty()) {
                        hideKeyboard(VideoSearchActivity.this, etSearch);

                        // Resetting to 1 makes searchVideos fetch the first page and replace the
                        // list instead of continuing from a later page.
                        page = 1;
                        searchVideos(searchQuery);
                    }

                    return true;
                }
                return false;
            }
        });

        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvVideo.smoothScrollToPosition(0);
            }
        });

        swipetorefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts from page 1, and only when online with a non-empty query.
                if (isConnected()) {
                    if (!searchQuery.isEmpty()) {
                        page = 1;
                        searchVideos(searchQuery);
                    }
                } else {
                    Toast.makeText(VideoSearchActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The banner is looked up by id here because it is not among the ButterKnife fields; adView
     * stays set for the lifecycle calls below.
     */
    private void loadAd() {
        adView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Online, shows the list and searches with the current query and page; offline, shows the
     * no-connection panel, whose Try Again text calls back here.
     */
    private void refreshContent() {

        if (isConnected()) {
            rlView.setVisibility(View.VISIBLE);
            llErrorInfo.setVisibility(View.GONE);
            searchVideos(searchQuery);
        } else {
            rlView.setVisibility(View.GONE);
            llErrorInfo.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(this).load(R.drawable.img_no_int).into(imgError);
            txtErrorTitle.setText("No Internet Connection");
            txtErrorAction.setText("Try Again");
            txtErrorAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iiii);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }

        // Disposing cancels searches still running, so their callbacks no longer update the list
        // or views after destroy.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // pause and resume are passed on to the banner so it stops while the screen is not in
        // front.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * ButterKnife routes clicks on the back icon, the search box and the cancel icon here; a click
     * on the search box matches no case and does nothing.
     */
    @OnClick({R.id.img_back, R.id.et_search, R.id.img_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.img_cancel:
                // Clearing the text also runs afterTextChanged, which sets the same INVISIBLE
                // state.
                etSearch.setText("");
                imgCancel.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Download flow for one item. Start hides the button and shows progress. Pause or error shows
     * imgDownload. Completion shows the button again, extracts the archive into the same folder
     * and then stores the item; a failed extraction shows imgDownload again. A row that shows
     * another item by now is left as it is.
     */
    public void downloadVideo(final String url, final ImageView imgUseNow, final ImageView imgDownload, final DonutProgress progressDownload, final VideoItem data) {

        // mkdir creates only the last level, directly under the external storage root.
        File directory = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName);
        if (!directory.exists()) {
            directory.mkdir();
        }

        // The file name is the URL's last path segment: a URL ending in /clips/song.zip gives
        // song.zip.
        String fileName = url.substring(url.lastIndexOf('/') + 1);

        com.downloader.request.DownloadRequest request = com.downloader.PRDownloader.download(url, String.valueOf(directory), fileName).build();

        request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                // The row's views are left alone once it shows another video (see VideoListAdapter).
                if (progressDownload.getTag() != data) return;
                imgUseNow.setVisibility(View.GONE);
                imgDownload.setVisibility(View.GONE);
                progressDownload.setVisibility(View.VISIBLE);
            }
        });

        request.setOnPauseListener(new com.downloader.OnPauseListener() {
            @Override
            public void onPause() {
                // Same tag test as onStartOrResume: a row is changed only while its progress view
                // is still tagged with this item.
                if (progressDownload.getTag() != data) return;
                imgUseNow.setVisibility(View.GONE);
                progressDownload.setVisibility(View.GONE);
                imgDownload.setVisibility(View.VISIBLE);
            }
        });

        request.setOnCancelListener(new com.downloader.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });

        request.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(com.downloader.Progress progress) {
                if (progressDownload.getTag() != data) return;
                // Computed in long arithmetic before the int cast. For example, 512 of 2048 bytes
                // give 25.
                int progressPercent = (int) (progress.currentBytes * 100L / progress.totalBytes);
                progressDownload.setProgress(progressPercent);
                progressDownload.setSuffixText("%");
            }
        });

        request.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The row switches to use-now before extraction runs; the catch below switches it
                // back if checking or extraction throws.
                if (progressDownload.getTag() == data) {
                    progressDownload.setVisibility(View.GONE);
                    imgDownload.setVisibility(View.GONE);
                    imgUseNow.setVisibility(View.VISIBLE);
                }

                // folder is the same path the download wrote to, so zipFile names the downloaded
                // archive in it.
                File folder = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName + "/");

                File zipFile = new File(folder, fileName);
                if (!zipFile.exists()) {
                    zipFile.mkdir();
                }

                // Extract the downloaded archive into the app folder.
                try {
                    // This check runs first. An archive with any entry that resolves outside
                    // folder throws before extraction starts. The item is stored only once it is
                    // extracted; on an IOException the row offers the download again.
                    checkEntriesInside(zipFile, folder);
                    // zip4j opens the archive with AppConfig.zipPassword and writes every entry
                    // under folder.
                    net.lingala.zip4j.ZipFile zipFileUtility = new net.lingala.zip4j.ZipFile(zipFile.getPath(), AppConfig.zipPassword.toCharArray());
                    zipFileUtility.extractAll(folder.getPath());
                    videoDao.insert(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (progressDownload.getTag() == data) {
                        imgUseNow.setVisibility(View.GONE);
                        imgDownload.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                if (progressDownload.getTag() != data) return;
                imgUseNow.setVisibility(View.GONE);
                progressDownload.setVisibility(View.GONE);
                imgDownload.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Resolves each entry name against destination with getCanonicalPath, which folds .. segments
     * and symbolic links, and accepts only the destination itself or a path under it. The added
     * separator keeps a sibling from passing: with destination /x/app, entry ../app2/a.mp4 becomes
     * /x/app2/a.mp4, which starts with /x/app but not with /x/app/, so it throws. The archive is
     * closed in finally whether or not a check throws.
     */
    private static void checkEntriesInside(File archive, File destination) throws IOException {
        String basePath = destination.getCanonicalPath();
        String base = basePath + File.separator;
        ZipFile zip = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                // Each entry is checked against destination, the same folder that extractAll
                // writes into.
                String target = new File(destination, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(basePath) && !target.startsWith(base)) {
                    throw new IOException("Archive entry is outside the destination folder");
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Fetches the current page for search, working on the io scheduler and delivering on the main
     * thread; callers set page first, and loading is neither checked nor set here. A response with
     * status true replaces the whole list, while a false status leaves the previous rows in place.
     */
    public void searchVideos(String search) {
        searchQuery = search;

        swipetorefresh.setRefreshing(true);

        // onSubscribe adds the subscription to disposables, so onDestroy can cancel it.
        api.searchVideos(searchQuery, page).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<VideoListResponse>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(VideoListResponse response) {
                if (response != null && response.status) {
                    videos.clear();
                    totalPages = response.totalCount;
                    videos.addAll(response.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the spinner stops; the list and panels keep their previous
                // state.
                swipetorefresh.setRefreshing(false);
                Log.e("HDECAZX", "onFailure: " + e.getMessage());
            }

            @Override
            public void onComplete() {

                // After completion, a list that is still empty, from no results or from an empty
                // earlier state with a false status, shows the no-search panel without a retry
                // action.
                if (videos.size() > 0) {
                    swipetorefresh.setRefreshing(false);
                    videoAdapter.notifyDataSetChanged();

                    if (videos.size() != 0) {
                        rlView.setVisibility(View.VISIBLE);
                        llErrorInfo.setVisibility(View.GONE);
                    } else {
                        rlView.setVisibility(View.GONE);
                        llErrorInfo.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(VideoSearchActivity.this).load(R.drawable.ic_no_search).into(imgError);
                        txtErrorTitle.setText("No Search Found");
                        txtErrorAction.setVisibility(View.GONE);
                    }
                } else {
                    swipetorefresh.setRefreshing(false);

                    rlView.setVisibility(View.GONE);
                    llErrorInfo.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(VideoSearchActivity.this).load(R.drawable.ic_no_search).into(imgError);
                    txtErrorTitle.setText("No Search Found");
                    txtErrorAction.setVisibility(View.GONE);
                }
            }
        });
    }

}
