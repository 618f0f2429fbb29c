/*
 * Shows saved video file paths, each with a Glide thumbnail, a name taken from the file name and a
 * delete button. Tapping a thumbnail stores its position in selectedPosition and shows the shared
 * InterstitialAd if one is loaded. VideoPlayerActivity then opens with the path once the ad
 * closes, or at once when no ad is ready. Deleting asks for confirmation, removes the file and the
 * list entry, and toggles rlData and llErrorInfo on the hosting CreationActivity, so the context
 * must be that activity.
 */
package com.drasarex.scale.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.CreationActivity;
import com.drasarex.scale.VideoPlayerActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.viddy.photovideomaker.R;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.VideoHolder> {
    Context context;
    /**
     * Held by reference, so deletions also remove entries from the caller's list.
     */
    ArrayList<String> videoPaths;
    /**
     * Written on each thumbnail tap and read when playback starts, which may be after the ad
     * closes.
     */
    private int selectedPosition = 0;
    private InterstitialAd interstitialAd;

    public VideoListAdapter2(Context context, ArrayList<String> videoPaths, InterstitialAd interstitialAd) {
        this.context = context;
        this.videoPaths = videoPaths;
        this.interstitialAd = interstitialAd;
    }

    /**
     * position is the one captured at bind time; the full rebind after a removal refreshes every
     * row's captured position.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure want to delete this video?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                File file = new File(videoPaths.get(position));
                if (file.exists()) {
                    // The list entry is removed below whether or not a file was there.
                    file.delete();
                }

                videoPaths.remove(position);
                notifyDataSetChanged();

                // With paths left, the list container shows; deleting the last one, e.g. going
                // from 1 path to 0, swaps in the error layout instead.
                if (videoPaths.size() > 0) {
                    ((CreationActivity) context).rlData.setVisibility(View.VISIBLE);
                    ((CreationActivity) context).llErrorInfo.setVisibility(View.GONE);
                } else {
                    ((CreationActivity) context).rlData.setVisibility(View.GONE);
                    ((CreationActivity) context).llErrorInfo.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        // The file path string itself is the Glide model.
        Glide.with(context).load((this.videoPaths.get(position))).into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the field because the ad callback reads it later.
                selectedPosition = position;
                showInterstitialThenPlay();
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        // The name is the text between the last "/" and the first "." after it. For example,
        // "/sdcard/out/clip_01.mp4" gives "clip_01". substring throws if no "." follows the last
        // "/".
        String text3 = this.videoPaths.get(position);
        String name =
                text3.substring(text3.lastIndexOf("/") + 1, text3.indexOf(".", text3.lastIndexOf("/")));

        // The file name, not a size, goes into the text view.
        holder.sizeText.setText(name);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.iiiiii_yyty, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton, thumbnail;
        TextView sizeText;

        public VideoHolder(View itemView) {
            super(itemView);
            this.deleteButton = itemView.findViewById(R.id.imgDelete);
            sizeText = itemView.findViewById(R.id.img_size);
            thumbnail = itemView.findViewById(R.id.iv_creationimage);

            // Replaces the VM policy with one that has no checks enabled
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    private void showInterstitialThenPlay() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

            // Replaces any listener an earlier tap left on the shared ad; playback waits for
            // onAdClosed.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    playVideo(selectedPosition);

                    // Until the next ad loads, isLoaded() is false and taps play straight away.
                    interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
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
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        } else {
            playVideo(selectedPosition);
        }
    }

    /**
     * Opens the player with the path in the "url" extra; position must still be valid in
     * videoPaths.
     */
    private void playVideo(int position) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", videoPaths.get(position));
        context.startActivity(intent);
    }
}
