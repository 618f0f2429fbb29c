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
import androidx.recyclerview.widget.c_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasarex.scale.adapter.DirectoryAdapter;
import com.drasarex.scale.adapter.ImageListAdapter;
import com.drasarex.scale.adapter.PhotoGridAdapter;
import com.drasarex.scale.storage.AdConfig;
import com.drasarex.scale.storage.EmptyAwareRecyclerView;
import com.drasarex.scale.listener.IndexListener;
import com.drasarex.scale.listener.ItemClickListener;
import com.drasarex.scale.model.TagList;
import com.drasarex.scale.MediaLoader;
import com.drasarex.scale.PermissionHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;
import com.viddy.photovideomaker.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking images from device folders. The selection is held in the MakerApplication
 * instance, so it outlasts this activity until back navigation clears it.
 */
public class PhotoPickerActivity extends BaseActivity {

    private ImageListAdapter selectedAdapter;
    private List<TagList> directories = new ArrayList<>();
    private PhotoGridAdapter photoAdapter;

    private DirectoryAdapter directoryAdapter;
    private d.a.a.l requestManager;
    private MakerApplication selectionManager;
    /**
     * Vertical scroll distance per onScrolled call, in pixels. Above it the grid counts as
     * scrolling fast; at or below it, loading resumes.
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
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbbb);
        // Views must be bound before setupViews, which uses the bound fields straight away.
        ButterKnife.a(this);
        setupViews();
    }

    private void loadAds() {
        adView = findViewById(R.id.adView);
        d_2 adRequest = new d_2.a()
                .d();
        adView.b(adRequest);
    }

    /**
     * Wires the Next button, starts the media load and sets up the selected strip. The folder list
     * and photo grid are built later, in the load callback.
     */
    private void setupViews() {
        loadAds();
        selectionManager = MakerApplication.getInstance();
        requestManager = d.a.a.i_2.x(this);
        d.g.a.b_2 animator = d.g.a.b_2.t(txtNext);
        animator.v(0.8f);
        animator.b(50L);
        animator.a(50L);
        animator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next needs at least three selected images. Zero selected gives one message; one
                // or two gives another.
                if(selectionManager.getSelectedItems().size() == 0) {
                    showCustomToast("Please Select Images");
                } else {
                    // For example, two selected stays on this screen and three goes ahead.
                    if(selectionManager.getSelectedItems().size() > 2){
                        // With ads enabled, navigation goes through openNextWithAd. Otherwise the
                        // next screen opens directly with a fade and this one finishes.
                        if(AdConfig.enabled) {
                            openNextWithAd();
                        }else {
                                    Intent edit = new Intent(PhotoPickerActivity.this, ExportVideoActivity.class);
                                    startActivity(edit);
                                    overridePendingTransition(R.anim.animfadein, R.anim.animfadeout);
                                    // Finishing keeps the picker off the back stack.
                                    finish();
                                }
                            }else{
                                showCustomToast("Select More Images");
                            }
                        }
            }
        });
        rvSelected.setEmptyView(emptyView);
        rvPhoto.setEmptyView(loadingView);

        Bundle config = new Bundle();
        // GIFs are left out of the loaded media.
        config.putBoolean("SHOW_GIF", false);
        MediaLoader.load(this, config, new MediaLoader.LoadCallback() {
            @Override
            public void onLoaded(List<TagList> items) {
                // photoAdapter stays null until this callback runs showDirectories with at least
                // one folder.
                directories.addAll(items);
                showDirectories();
            }
        });
        selectedAdapter = new ImageListAdapter(this);
        selectedAdapter.setOnItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // The counter reads "count/8", so three selected shows "3/8". The grid is
                // refreshed so its selection marks match the strip.
                txtSelected.setText(String.valueOf(selectionManager.getSelectedItems().size())+"/8");
                photoAdapter.h();
            }
        });
        rvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSelected.setItemAnimator(new c_2());
        rvSelected.setAdapter(selectedAdapter);

        txtSelected.setText(String.valueOf(selectionManager.getSelectedItems().size())+"/8");


    }

    /**
     * Resumes only when storage permission is held; without it the call is skipped.
     */
    private void loadMediaIfPermitted() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            return;
        }
        requestManager.z();
    }

    /**
     * The first folder is shown by default. With no folders, only a toast appears and neither the
     * folder nor the photo adapter is created.
     */
    private void showDirectories() {
        if(directories.size()>0){
            txtDir.setText(directories.get(0).getKey());
            directoryAdapter = new DirectoryAdapter(this, directories, new IndexListener() {
                @Override
                public void onIndexSelected(int index) {
                    d.a.a.i_2.x(PhotoPickerActivity.this).t(R.drawable.ic_down).s(icArrow);
                    txtDir.setText(directories.get(index).getKey());
                    rvDirectory.setVisibility(View.GONE);
                    // Set the folder index before the refresh so the grid redraws that folder's
                    // photos, then jump back to the top.
                    photoAdapter.currentIndex = index;
                    photoAdapter.h();
                    rvPhoto.i1(0);
                }
            });
            rvDirectory.setLayoutManager(new LinearLayoutManager(this));
            rvDirectory.setItemAnimator(new c_2());
            rvDirectory.setAdapter(directoryAdapter);
            directoryAdapter.h();

            photoAdapter = new PhotoGridAdapter(this, requestManager, directories);
            photoAdapter.setItemClickListener(new ItemClickListener<Object>() {
                @Override
                public void onItemClick(View view, Object item) {
                    // Keeps the counter and the selected strip in step after a grid tap changes
                    // the shared selection.
                    txtSelected.setText(String.valueOf(selectionManager.getSelectedItems().size())+"/8");
                    selectedAdapter.h();
                }
            });
            // Three-column photo grid.
            rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
            rvPhoto.setAdapter(photoAdapter);
            rvPhoto.setItemAnimator(new c_2());
            photoAdapter.h();
            // Pause image requests while scrolling fast, resume when idle or slow
            rvPhoto.l(new RecyclerView.t() {
                @Override
                public void a(RecyclerView recyclerView, int newState) {
                    // The idle state also resumes, which covers a scroll that stops right after a
                    // fast onScrolled call.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadMediaIfPermitted();
                    }
                }

                @Override
                public void b(RecyclerView recyclerView, int dx, int dy) {
                    super.b(recyclerView, dx, dy);
                    // The sign is ignored so both directions count. A dy of 45 pauses; a dy of 20
                    // resumes.
                    if (Math.abs(dy) > scrollThreshold) {
                        requestManager.y();
                    } else {
                        loadMediaIfPermitted();
                    }
                }
            });
        }else{
           Toast.makeText(selectionManager,"Show other view",Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * When interstitialAd.b() is true, navigation waits for the listener's f callback. Otherwise
     * the editor opens straight away and this screen finishes.
     */
    private void openNextWithAd() {
        if(interstitialAd.b()) {
            interstitialAd.i();
            interstitialAd.d(new com.google.android.gms.ads.b_2() {
                @Override
                public void f() {
                    // Open the editor and preload the next interstitial
                    Intent edit = new Intent(PhotoPickerActivity.this, VideoEditorActivity.class);
                    startActivity(edit);
                    overridePendingTransition(R.anim.animfadein, R.anim.animfadeout);
                    finish();
                    interstitialAd.c(new d_2.a().d());
                }

                @Override
                public void g(int errorCode) {
                }

                @Override
                public void i() {
                }

                @Override
                public void j() {
                }

                @Override
                public void k() {
                }
            });
        }else {
                    Intent edit = new Intent(PhotoPickerActivity.this, VideoEditorActivity.class);
                    startActivity(edit);
                    overridePendingTransition(R.anim.animfadein, R.anim.animfadeout);
                    finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_dire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_dire:
                // Toggles the folder list and swaps the arrow icon to match.
                if (rvDirectory.getVisibility() == View.VISIBLE) {
                    d.a.a.i_2.x(this).t(R.drawable.ic_down).s(icArrow);
                    rvDirectory.setVisibility(View.GONE);
                } else {
                    d.a.a.i_2.x(this).t(R.drawable.ic_arrow_up).s(icArrow);
                    rvDirectory.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list. Only a later back leaves the screen, and leaving
        // clears the shared selection so the next visit starts empty.
        if (rvDirectory.getVisibility() == View.VISIBLE) {
            rvDirectory.setVisibility(View.GONE);
        } else {
            selectionManager.selectedItems.clear();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.a();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }
}
