/*
 * Hosts the main screen: a three-page video pager under a bar of favorites, home and templates
 * tabs, with a search field, a my-creation button and a banner ad. onCreate binds the views, and
 * setupSearchAndPager then loads the banner, wires the search action to VideoSearchActivity and
 * opens the pager on the middle page. onViewClicked switches on the tapped id. Each tab picks its
 * page and changes which icon, highlight and Lottie animation are visible, my-creation opens
 * CreationActivity, and the back icon acts as the back key. The banner follows the activity's
 * pause, resume and destroy.
 */
package com.drasarex.scale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.drasarex.scale.AppConfig;
import com.drasarex.scale.storage.FixedSpeedViewPager;
import com.drasarex.scale.storage.PlaceholderStub;
import com.drasarex.scale.fragment.VideoListFragment;
import com.drasarex.scale.fragment.VideoCategoryFragment;
import com.drasarex.scale.fragment.VideoListFragment2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viddy.photovideomaker.R;

import org.greenrobot.eventbus.EventBus;

public class KLOPECALJ extends BaseActivity {
    private AdView adView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.img_mycreation)
    ImageView imgMycreation;
    @BindView(R.id.bt)
    ImageView bt;
    @BindView(R.id.favorites)
    ImageView favorites;
    @BindView(R.id.favorites_select)
    ImageView favoritesSelect;
    @BindView(R.id.fav_anim)
    LottieAnimationView favAnim;
    @BindView(R.id.homeall)
    ImageView homeall;
    @BindView(R.id.home_select)
    ImageView homeSelect;
    @BindView(R.id.home_anim)
    LottieAnimationView homeAnim;
    @BindView(R.id.templates)
    ImageView templates;
    @BindView(R.id.templates_select)
    ImageView templatesSelect;
    @BindView(R.id.temp_anim)
    LottieAnimationView tempAnim;
    @BindView(R.id.videoPager)
    FixedSpeedViewPager videoPager;
    private VideoPagerAdapter pagerAdapter;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ic_back)
    ImageView icBack;



    /**
     * Sets adView, which the lifecycle methods below check for null before use.
     */
    private void loadAdBanner() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void setupSearchAndPager() {
        loadAdBanner();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here. Returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchQuery = etSearch.getText().toString().trim();
                    // A query that is blank or only spaces does nothing, yet the method still
                    // returns true, so the action is consumed. For "  cats " the query sent is
                    // "cats".
                    if (!searchQuery.isEmpty()) {

                        hideKeyboard(KLOPECALJ.this, etSearch);
                        Intent intent = new Intent(KLOPECALJ.this, VideoSearchActivity.class);
                        intent.putExtra(AppConfig.EXTRA_SEARCH_QUERY, searchQuery);
                        startActivity(intent);
                        // Cleared after the intent is built, so the query already copied into the
                        // extra is unaffected.
                        etSearch.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        videoPager.setAdapter(pagerAdapter);
        // Page 1 is VideoCategoryFragment, which matches the home tab.
        videoPager.setCurrentItem(1);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eeee);
        ButterKnife.bind(this);
        setupSearchAndPager();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks here and in onPause and onResume cover any time before loadAdBanner has
        // set adView.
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * All five views reach this method through the binding, and the id decides the branch. Each
     * tab branch leaves exactly one tab showing its highlight and playing its animation, with the
     * plain icons of the other two shown.
     */
    @OnClick({R.id.favorites, R.id.templates, R.id.homeall, R.id.img_mycreation, R.id.ic_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.favorites:
                // Favorites replaces the search field with a title and moves to page 0,
                // VideoListFragment.
                etSearch.setVisibility(View.GONE);
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText("My Favorite");
                videoPager.setCurrentItem(0);
                templates.setVisibility(View.VISIBLE);
                tempAnim.setVisibility(View.INVISIBLE);
                templatesSelect.setVisibility(View.INVISIBLE);
                homeall.setVisibility(View.VISIBLE);
                homeAnim.setVisibility(View.INVISIBLE);
                homeSelect.setVisibility(View.INVISIBLE);
                favorites.setVisibility(View.INVISIBLE);
                favoritesSelect.setVisibility(View.VISIBLE);
                favAnim.setVisibility(View.VISIBLE);
                favAnim.playAnimation();
                break;
            case R.id.homeall:
                // Home hides the title, brings the search field back and returns to page 1.
                txtTitle.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);
                videoPager.setCurrentItem(1);
                templates.setVisibility(View.VISIBLE);
                templatesSelect.setVisibility(View.INVISIBLE);
                tempAnim.setVisibility(View.INVISIBLE);
                favorites.setVisibility(View.VISIBLE);
                favoritesSelect.setVisibility(View.INVISIBLE);
                favAnim.setVisibility(View.INVISIBLE);
                homeall.setVisibility(View.INVISIBLE);
                homeSelect.setVisibility(View.VISIBLE);
                homeAnim.setVisibility(View.VISIBLE);
                homeAnim.playAnimation();
                break;
            case R.id.img_mycreation:
                // With a loaded ad, CreationActivity opens only after the ad closes, and a new
                // ad is requested for the next tap. Without one it opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // The listener is set after show and replaces any earlier one on the same ad.
                    // Only onAdClosed acts; the other callbacks are empty.
                    interstitialAd.setAdListener(new AdListener() {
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

                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(KLOPECALJ.this, CreationActivity.class);
                            startActivity(intent);
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                } else {
                    startActivity(new Intent(this, CreationActivity.class));
                }
                break;

            case R.id.templates:
                // Templates shows its title and moves to page 2, VideoListFragment2.
                etSearch.setVisibility(View.GONE);
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText("My Template");
                videoPager.setCurrentItem(2);
                // A new PlaceholderStub goes to the default EventBus each time this tab is picked.
                EventBus.getDefault().post(new PlaceholderStub());
                favorites.setVisibility(View.VISIBLE);
                favoritesSelect.setVisibility(View.INVISIBLE);
                favAnim.setVisibility(View.INVISIBLE);
                homeall.setVisibility(View.VISIBLE);
                homeAnim.setVisibility(View.INVISIBLE);
                homeSelect.setVisibility(View.INVISIBLE);
                templates.setVisibility(View.INVISIBLE);
                templatesSelect.setVisibility(View.VISIBLE);
                tempAnim.setVisibility(View.VISIBLE);
                tempAnim.playAnimation();
                break;


            case R.id.ic_back:
                // Goes through this class's onBackPressed, which defers to the superclass.
                onBackPressed();
                break;

        }
    }

    /**
     * Maps pages to tabs: 0 is the favorites list, 1 the categories and 2 the templates list. Any
     * other position also gets a category page, though getCount keeps positions within 0 to 2.
     */
    private class VideoPagerAdapter extends FragmentPagerAdapter {
        public VideoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 3;
        }
        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
         * rebuild it instead of keeping the current one.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new VideoListFragment();
                case 1:
                    return new VideoCategoryFragment();
                case 2:
                    return new VideoListFragment2();
                default:
                    return new VideoCategoryFragment();
            }
        }
    }
}
