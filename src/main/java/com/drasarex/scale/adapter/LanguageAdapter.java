/*
 * Lists StickerOption entries as language choices, each with its name, language text and an icon
 * loaded through the supplied RequestManager. Tapping a row writes the option's language under
 * "imageselection", sets "islangSele" in PreferenceStore, starts HomeActivity and finishes the
 * hosting LanguageSelectActivity. With a loaded InterstitialAd these steps run from the ad's close
 * callback; without one they run at once. The context must be a LanguageSelectActivity, because it
 * is cast to one for runOnUiThread and finish.
 */
package com.drasarex.scale.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasarex.scale.HomeActivity;
import com.drasarex.scale.LanguageSelectActivity;
import com.drasarex.scale.content.StickerOption;
import com.drasarex.scale.storage.PreferenceStore;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.InterstitialAd;
import com.viddy.photovideomaker.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
    /**
     * Held by reference from the caller.
     */
    private List<StickerOption> languages;
    private PreferenceStore preferences;
    private Context context;
    /**
     * Shared with the caller; each tap that shows the ad replaces its listener.
     */
    private InterstitialAd interstitialAd;
    private RequestManager requestManager;

    public LanguageAdapter(List<StickerOption> languages, Context context, PreferenceStore preferences, RequestManager requestManager, InterstitialAd interstitialAd) {
        this.languages = languages;
        this.context = context;
        this.preferences = preferences;
        this.requestManager = requestManager;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Final so the click and image callbacks capture this row's option.
        final StickerOption sticker = languages.get(position);
        holder.txtLang.setText(sticker.name);
        holder.txtLangType.setText(sticker.language);

        ((LanguageSelectActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                // Posted to the activity's UI thread; iconRes is given to Glide as the image
                // model.
                requestManager.load(sticker.iconRes).into(holder.imgIcon);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguage(sticker);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_langType)
        TextView txtLangType;
        @BindView(R.id.txt_lang)
        TextView txtLang;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.ll_back)
        LinearLayout llBack;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both branches save the same two preferences and navigate the same way; only the timing
     * differs.
     */
    private void selectLanguage(final StickerOption sticker) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Continue only after the ad is closed, then load the next one
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    // The option saved is the one captured when this listener was set, which is
                    // the latest tap that showed the ad.
                    preferences.putString("imageselection", sticker.language);
                    preferences.putBoolean("islangSele", true);

                    Intent intent = new Intent(context, HomeActivity.class);
                    context.startActivity(intent);

                    ((LanguageSelectActivity) context).finish();

                    // Until the new ad loads, isLoaded() is false and taps go straight to the else
                    // branch.
                    interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        } else {
            // No ad is ready, so the choice is saved and the screen changes immediately.
            preferences.putString("imageselection", sticker.language);
            preferences.putBoolean("islangSele", true);

            Intent intent = new Intent(context, HomeActivity.class);
            context.startActivity(intent);

            ((LanguageSelectActivity) context).finish();
        }
    }
}
