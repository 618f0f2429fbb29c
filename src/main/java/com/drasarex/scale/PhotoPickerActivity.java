/*
 * Lets the user pick images from device folders into a shared selection, then moves on to the next
 * screen. MediaLoader delivers folder groups asynchronously. Those groups feed a folder list and a
 * three-column photo grid, and the grid adapter's currentIndex picks which folder's photos are
 * shown. The selection count comes from MakerApplication. Clicks in the grid or in the horizontal
 * strip of picked items refresh the counter and the other list. Next needs more than two selected
 * items, while back first closes the folder list and then clears the selection; a banner ad
 * follows the activity lifecycle.
 */
package com.drasarex.scale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasarex.scale.adapter.DirectoryAdapter;
import com.drasarex.scale.adapter.ImageListAdapter;
import com.drasarex.scale.adapter.PhotoGridAdapter;
import com.drasarex.scale.AppConfig;
import com.drasarex.scale.storage.EmptyAwareRecyclerView;
import com.drasarex.scale.listener.IndexListener;
import com.drasarex.scale.listener.ItemClickListener;
import com.drasarex.scale.model.TagList;
import com.drasarex.scale.MediaLoader;
import com.drasarex.scale.PermissionHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.viddy.photovideomaker.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends BaseActivity {

    /**
     * Horizontal strip of picked items; its click listener updates the counter and redraws the
     * photo grid.
     */
    private ImageListAdapter selectedAdapter;
    /**
     * Filled once, by the MediaLoader callback; index 0 is the folder shown first, and this same
     * list is handed to both the folder adapter and the grid adapter.
     */
    private List<TagList> directories = new ArrayList<>();
    /**
     * Created only in showDirectories when at least one folder was loaded, so it is null before
     * loading finishes and stays null if there are no folders.
     */
    private PhotoGridAdapter photoAdapter;

    private DirectoryAdapter directoryAdapter;
    private com.bumptech.glide.RequestManager requestManager;
    /**
     * Application-wide holder of the selection; the counter reads it and onBackPressed clears it.
     */
    private MakerApplication selectionManager;
    /**
     * Vertical scroll distance per onScrolled call above which Glide requests pause; for example
     * dy of -45 pauses loading, while dy of 12 resumes it if storage permission is held.
     */
    private int scrollThreshold = 30;

    @BindView(R.id.txt_dir)
    TextView txtDir;
    @BindView(R.id.rv_directory)
    RecyclerView rvDirectory;
    @BindView(R.id.rv_photo)
    EmptyAwareRecyclerView rvPhoto;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ic_arrow)
    ImageView icArrow;
    @BindView(R.id.ll_dire)
    FrameLayout llDire;

    @BindView(R.id.rv_selected)
    EmptyAwareRecyclerView rvSelected;
    @BindView(R.id.txt_next)
    TextView txtNext;
    @BindView(R.id.txt_selected)
    TextView txtSelected;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView loadingView;
    /**
     * Looked up in loadAds rather than bound by ButterKnife; the null checks in the lifecycle
     * methods cover the case where it was never assigned.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbbb);
        // Binding has to come before setupViews, which uses every bound view.
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Requests a banner ad; the lifecycle overrides below pause, resume and destroy the same view.
     */
    private void loadAds() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Runs once from onCreate: it wires Next, starts folder loading, and prepares the selected
     * strip, which has no dependency on the load finishing.
     */
    private void setupViews() {
        loadAds();
        selectionManager = MakerApplication.getInstance();
        requestManager = com.bumptech.glide.Glide.with(this);
        // PushDownAnim gives Next its press-shrink animation and also carries its click listener,
        // so the button has no separate listener.
        com.thekhaeng.pushdownanim.PushDownAnim animator = com.thekhaeng.pushdownanim.PushDownAnim.setPushDownAnimTo(txtNext);
        animator.setScale(0.8f);
        animator.setDurationPush(50L);
        animator.setDurationRelease(50L);
        animator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts 1 or 2 fall through to "Select More Images" and zero to "Please Select
                // Images"; for example 2 items toast, 3 items proceed.
                if(selectionManager.getSelectedItems().size() == 0) {
                    showCustomToast("Please Select Images");
                } else {
                    if(selectionManager.getSelectedItems().size() > 2){
                        // In photo-video mode, navigation goes through openNextWithAd to the editor.
                        // Otherwise the export screen opens with a fade and this one finishes.
                        if(AppConfig.isPhotoVideoMode) {
                            openNextWithAd();
                        }else {
                                    Intent edit = new Intent(PhotoPickerActivity.this, ExportVideoActivity.class);
                                    startActivity(edit);
                                    overridePendingTransition(R.anim.animfadein, R.anim.animfadeout);
                                    finish();
                                }
                            }else{
                                showCustomToast("Select More Images");
                            }
                        }
            }
        });
        // The text view shows while nothing is picked; the spinner stands in for the grid until it
        // has items.
        rvSelected.setEmptyView(emptyView);
        rvPhoto.setEmptyView(loadingView);

        // Tells the loader to leave GIFs out of the folder groups.
        Bundle config = new Bundle();
        config.putBoolean("SHOW_GIF", false);
        // The grid and folder list are built only inside this callback, so everything touching
        // photoAdapter before it runs must allow null.
        MediaLoader.load(this, config, new MediaLoader.LoadCallback() {
            @Override
            public void onLoaded(List<TagList> items) {
                directories.addAll(items);
                showDirectories();
            }
        });
        selectedAdapter = new ImageListAdapter(this);
        selectedAdapter.setOnItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // The counter is the shared selection's size over 8; for example 3 picked items
                // read "3/8".
                txtSelected.setText(String.valueOf(selectionManager.getSelectedItems().size())+"/8");
                // photoAdapter is null until the folders load, and stays null when there are none.
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
        rvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSelected.setItemAnimator(new DefaultItemAnimator());
        rvSelected.setAdapter(selectedAdapter);

        // Sets the initial counter from whatever is already in the shared selection when the
        // screen opens.
        txtSelected.setText(String.valueOf(selectionManager.getSelectedItems().size())+"/8");


    }

    /**
     * Resumes Glide loading only when storage permission is held; otherwise paused requests stay
     * paused.
     */
    private void loadMediaIfPermitted() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            return;
        }
        requestManager.resumeRequests();
    }

    /**
     * With at least one folder, this builds the folder list and photo grid and shows the first
     * folder's key in the header; with none it only shows a toast, leaving both adapters null.
     */
    private void showDirectories() {
        if(directories.size()>0){
            txtDir.setText(directories.get(0).getKey());
            directoryAdapter = new DirectoryAdapter(this, directories, new IndexListener() {
                @Override
                public void onIndexSelected(int index) {
                    // Choosing a folder closes the list, so the arrow goes back to pointing down.
                    com.bumptech.glide.Glide.with(PhotoPickerActivity.this).load(R.drawable.ic_down).into(icArrow);
                    txtDir.setText(directories.get(index).getKey());
                    rvDirectory.setVisibility(View.GONE);
                    // Changing currentIndex is what switches the grid to the chosen folder;
                    // scrolling to 0 starts the new folder at its top.
                    photoAdapter.currentIndex = index;
                    photoAdapter.notifyDataSetChanged();
                    rvPhoto.scrollToPosition(0);
                }
            });
            rvDirectory.setLayoutManager(new LinearLayoutManager(this));
            rvDirectory.setItemAnimator(new DefaultItemAnimator());
            rvDirectory.setAdapter(directoryAdapter);
            directoryAdapter.notifyDataSetChanged();

            // Built after the folder adapter but sharing the same directories list, so indexes
            // from the folder list match the grid's folders.
            photoAdapter = new PhotoGridAdapter(this, requestManager, directories);
            photoAdapter.setItemClickListener(new ItemClickListener<Object>() {
                @Override
                public void onItemClick(View view, Object item) {
                    // Picking in the grid updates the counter and redraws the selected strip to
                    // match.
                    txtSelected.setText(String.valueOf(selectionManager.getSelectedItems().size())+"/8");
                    selectedAdapter.notifyDataSetChanged();
                }
            });
            rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
            rvPhoto.setAdapter(photoAdapter);
            rvPhoto.setItemAnimator(new DefaultItemAnimator());
            photoAdapter.notifyDataSetChanged();
            // Pause image requests while scrolling fast, resume when idle or slow
            rvPhoto.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // An idle grid always tries to resume requests, so images paused during a fast
                    // fling load once it stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadMediaIfPermitted();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Math.abs makes fast scrolling in either direction pause loading.
                    if (Math.abs(dy) > scrollThreshold) {
                        requestManager.pauseRequests();
                    } else {
                        loadMediaIfPermitted();
                    }
                }
            });
        }else{
           // The toast uses the application object as its context.
           Toast.makeText(selectionManager,"Show other view",Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * When interstitialAd.isLoaded(), navigation waits for the listener's onAdClosed. Otherwise
     * the editor opens straight away and this screen finishes.
     */
    private void openNextWithAd() {
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The listener is attached after show(); only onAdClosed acts, so leaving this screen
            // waits for the user to close the ad.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    // Open the editor and preload the next interstitial
                    Intent edit = new Intent(PhotoPickerActivity.this, KLOPEJTBV.class);
                    startActivity(edit);
                    overridePendingTransition(R.anim.animfadein, R.anim.animfadeout);
                    finish();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        }else {
                    // Same navigation as onAdClosed, but no new interstitial is requested on this
                    // path.
                    Intent edit = new Intent(PhotoPickerActivity.this, KLOPEJTBV.class);
                    startActivity(edit);
                    overridePendingTransition(R.anim.animfadein, R.anim.animfadeout);
                    finish();
        }
    }

    /**
     * Reached through the debouncing listeners in the view binding; the folder header toggles the
     * folder list and swaps the arrow icon to match.
     */
    @OnClick({R.id.iv_back, R.id.ll_dire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_dire:
                if (rvDirectory.getVisibility() == View.VISIBLE) {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.ic_down).into(icArrow);
                    rvDirectory.setVisibility(View.GONE);
                } else {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.ic_arrow_up).into(icArrow);
                    rvDirectory.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open folder list; the next one clears the selection
        // and leaves.
        if (rvDirectory.getVisibility() == View.VISIBLE) {
            rvDirectory.setVisibility(View.GONE);
        } else {
            // Leaving by back drops every picked item, while the Next paths leave the selection in
            // place for the following screen.
            selectionManager.selectedItems.clear();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
}
