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
import com.drasarex.scale.storage.AdConfig;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viddy.photovideomaker.R;
import com.wang.avi.AVLoadingIndicatorView;

import e.a.g_2;

import f.a.a.a.b_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoCategoryFragment extends InterstitialAdFragment {

    private List<CategoryInfo> categories = new ArrayList<>();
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
    private e.a.k.a disposables;
    private VideoApi videoService;
    private Unbinder unbinder;
    private int totalPages;
    private CategoryAdapter categoryAdapter;
    private List<VideoItem> videos = new ArrayList<>();
    private VideoListAdapter videoAdapter;
    private b_2 animatedAdapter;
    private ImageProgressListener downloadListener;
    private boolean loadingMore = false;
    private int currentPage = 1;
    private String categoryId;
    private LyricsVideoDao videoDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ffbbbb, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!disposables.e()) disposables.g();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void refreshContent() {

        if (isOnline()) {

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

        videoService.fetchCategories()
                .d(e.a.j.b.a.a())
                .i(e.a.p.a.a())
                .k(e.a.p.a.a())
                .a(new g_2<CategoryListResponse>() {
                    @Override
                    public void a() {

                        categoryAdapter.setSelectedPosition(0);
                        loadVideos(categories.get(0).catId);

                    }

                    @Override
                    public void b(e.a.k.b_2 disposable) {
                        disposables.b(disposable);
                    }

                    @Override
                    public void c(Throwable throwable) {
                        swipetorefresh.setRefreshing(false);
                        Log.e("JHRTYND", "onFailure: " + throwable.getMessage());

                    }

                    @Override
                    public void d(CategoryListResponse categoryListResponse) {
                        if (categoryListResponse != null && categoryListResponse.status) {
                            categories.clear();
                            categories.addAll(categoryListResponse.data);
                            categories.get(0).selected = true;

                        }
                    }
                });
    }

    private void setupViews() {

        disposables = new e.a.k.a();
        videoDatabase = new LyricsVideoDao(getActivity());
        videoDatabase.open();
        d.g.a.b_2 pushAnimation = d.g.a.b_2.t(txtErrorAction);
        pushAnimation.v(0.8f);
        pushAnimation.b(50L);
        pushAnimation.a(50L);
        pushAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });
        if (AdConfig.instance == null) {
            getActivity().finish();
            return;
        }

        videoService = AltApiClient.getClient().b(VideoApi.class);


        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvVideo.q1(0);
            }
        });
        downloadListener = new ImageProgressListener() {
            @Override
            public void onImageLoaded(String url, ImageView doneIcon, ImageView downloadIcon, DonutProgress progress, VideoItem video) {
                downloadVideo(url, doneIcon, downloadIcon, progress, video);
            }
        };
        categoryAdapter = new CategoryAdapter(categories, getActivity(), new StringListener() {
            @Override
            public void onStringSelected(String value) {
                swipetorefresh.setRefreshing(true);
                currentPage = 1;
                loadVideos(value);
                rvVideo.i1(0);
            }
        }, progressHelper);
        rvCate.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvCate.setAdapter(new b_2(categoryAdapter));


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvVideo.setLayoutManager(layoutManager);

        videoAdapter = new VideoListAdapter(videos, getActivity(), interstitialAd, downloadListener, progressHelper, videoDatabase);

        animatedAdapter = new b_2(videoAdapter);
        animatedAdapter.w(300);
        animatedAdapter.x(true);
        rvVideo.setAdapter(animatedAdapter);

        rvVideo.l(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).J();
                int visibleItemCount = layoutManager.Y();
                int scrolledPosition = ((LinearLayoutManager) layoutManager).Z1();
                int lastVisibleItem = firstVisibleItemPosition + scrolledPosition;
                if (lastVisibleItem >= 10) {
                    fbBtn.t();
                } else {
                    fbBtn.l();
                }

                // Load the next page once the end of the list is reached
                if (!loadingMore) {
                    if (lastVisibleItem >= visibleItemCount) {

                        if (scrolledPosition >= 0) {
                            if (currentPage <= totalPages) {
                                if (isOnline()) {

                                    aviLoader.setVisibility(View.VISIBLE);
                                    currentPage++;
                                    loadingMore = true;

                                    videoService.fetchVideosByCategory(categoryId, currentPage)
                                            .d(e.a.j.b.a.a())
                                            .i(e.a.p.a.a())
                                            .k(e.a.p.a.a())
                                            .a(new g_2<VideoListResponse>() {
                                                @Override
                                                public void a() {
                                                    swipetorefresh.setRefreshing(false);
                                                    videoAdapter.h();
                                                    loadingMore = false;
                                                    aviLoader.setVisibility(View.GONE);

                                                }

                                                @Override
                                                public void b(e.a.k.b_2 disposable) {
                                                    disposables.b(disposable);
                                                }

                                                @Override
                                                public void c(Throwable throwable) {
                                                    swipetorefresh.setRefreshing(false);
                                                    loadingMore = false;
                                                    aviLoader.setVisibility(View.GONE);
                                                    Log.e("JHRTYND", "onFailure: " + throwable.getMessage());
                                                }

                                                @Override
                                                public void d(VideoListResponse videoListResponse) {
                                                    if (videoListResponse != null && videoListResponse.status) {
                                                        totalPages = videoListResponse.totalCount;
                                                        videos.addAll(videoListResponse.data);
                                                    }
                                                }
                                            });

                                } else {
                                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                }


            }
        });

        swipetorefresh.setColorSchemeColors(getResources().getColor(R.color.colorBlue), getResources().getColor(R.color.colorBlue));
        swipetorefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isOnline()) {

                    currentPage = 1;
                    loadVideos(categoryId);


                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        refreshContent();

    }


    public void downloadVideo(String url, ImageView doneIcon, ImageView downloadIcon, DonutProgress progress, VideoItem video) {

        File folder = new File(Environment.getExternalStorageDirectory() + "/" + AdConfig.folderName);
        if (!folder.exists()) {
            folder.mkdir();
        }
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        d.c.q.a zoomDownloader = ((d.c.g_2) null).a(url, "" + folder, fileName).a();

        zoomDownloader.F(new d.c.f_2() {
            @Override
            public void a() {
                downloadIcon.setVisibility(View.GONE);
                doneIcon.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }
        });

        zoomDownloader.D(new d.c.d_2() {

            @Override
            public void onPause() {
                doneIcon.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
            }
        });

        zoomDownloader.C(new d.c.b_2() {
        });
        zoomDownloader.E(new d.c.e_2() {
            @Override
            public void a(d.c.i_2 progressInfo) {
                long percent = progressInfo.c * 100L / progressInfo.d;
                progress.setProgress((int) percent);
                progress.setText(percent + "%");
            }
        });

        zoomDownloader.K(new d.c.c_2() {

            @Override
            public void a() {
                progress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                doneIcon.setVisibility(View.VISIBLE);
                videoDatabase.insert(video);

                File videoFile = new File(Environment.getExternalStorageDirectory() + "/" + AdConfig.folderName + "/");
                File zipFile = new File(videoFile, fileName);
                if (!zipFile.exists()) {
                    zipFile.mkdir();
                }
                // Extract the downloaded archive into the app folder
                try {
                    h.a.a.a zipFile2 = new h.a.a.a(zipFile.getPath(), AdConfig.zipPassword.toCharArray());

                    zipFile2.b(videoFile.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void b(d.c.a error) {
                doneIcon.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
            }
        });

    }


    public void loadVideos(String catId) {
        categoryId = catId;
        videoService.fetchVideosByCategory(catId, currentPage)
                .d(e.a.j.b.a.a())
                .i(e.a.p.a.a())
                .k(e.a.p.a.a())
                .a(new g_2<VideoListResponse>() {
                    @Override
                    public void a() {
                        swipetorefresh.setRefreshing(false);
                        videoAdapter.h();
                        rvVideo.i1(0);

                    }

                    @Override
                    public void b(e.a.k.b_2 disposable) {
                        disposables.b(disposable);
                    }

                    @Override
                    public void c(Throwable throwable) {
                        swipetorefresh.setRefreshing(false);
                        Log.e("JHRTYND", "onFailure: " + throwable.getMessage());
                    }

                    @Override
                    public void d(VideoListResponse videoListResponse) {
                        if (videoListResponse != null && videoListResponse.status) {
                            totalPages = videoListResponse.totalCount;
                            videos.clear();
                            videos.addAll(videoListResponse.data);
                            Collections.shuffle(videos);

                        }
                    }
                });

    }


}
