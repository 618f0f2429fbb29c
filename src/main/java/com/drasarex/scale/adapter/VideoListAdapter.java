/*
 * Lists videos as cards showing a thumbnail, a title, view, share and download counts, and a
 * relative creation time, and routes each card's buttons. Play taps go through PlayClickListener,
 * which shares clickCount, preferences, interstitialAd and context with this class and calls
 * openVideo either directly or after an ad. Download taps hand the row's views to the
 * ImageProgressListener, and use-now taps open FavoriteVideoActivity. The favorite icon appears
 * only when the constructor with an ActionListener was used; tapping it clears the favorite and
 * drops the row. favoriteStore decides for each video whether the use-now icon or the download
 * icon appears.
 */
package com.drasarex.scale.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasarex.scale.FavoriteVideoActivity;
import com.drasarex.scale.VideoPreviewActivity;
import com.drasarex.scale.listener.ActionListener;
import com.drasarex.scale.listener.ImageProgressListener;
import com.drasarex.scale.AppConfig;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.drasarex.scale.storage.PreferenceStore;
import com.drasarex.scale.video2.VideoItem;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.InterstitialAd;
import com.viddy.photovideomaker.R;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.DataObjectHolder> {
    /**
     * Holds the last value PlayClickListener read from the "numClick" preference, refreshed on
     * each play tap.
     */
    int clickCount = 0;
    public List<VideoItem> videos;
    Context context;
    PreferenceStore preferences;
    InterstitialAd interstitialAd;
    private ImageProgressListener downloader;
    private LyricsVideoDao favoriteStore;
    private ActionListener emptyListener;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_play)
        CardView cardPlay;
        @BindView(R.id.cv_progress)
        DonutProgress cvProgress;
        @BindView(R.id.img_downloadNow)
        ImageView imgDownloadNow;
        @BindView(R.id.img_isFav)
        ImageView imgIsFav;
        @BindView(R.id.img_useNow)
        ImageView imgUseNow;
        @BindView(R.id.txt_cntshare)
        TextView txtCntshare;
        @BindView(R.id.txt_download)
        TextView txtDownload;
        @BindView(R.id.txt_duration)
        TextView txtDuration;
        @BindView(R.id.txt_watch)
        TextView txtWatch;
        @BindView(R.id.video_image)
        ImageView videoImage;
        @BindView(R.id.video_name)
        TextView videoName;

        public DataObjectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This constructor leaves emptyListener null, so no row shows the favorite icon.
     */
    public VideoListAdapter(List<VideoItem> list, Context context, InterstitialAd interstitialAd, ImageProgressListener progressListener, PreferenceStore preferenceStore, LyricsVideoDao favoriteStore) {
        this.videos = list;
        this.context = context;
        this.preferences = preferenceStore;
        this.interstitialAd = interstitialAd;
        this.downloader = progressListener;
        this.favoriteStore = favoriteStore;
    }

    /**
     * Only this constructor sets emptyListener, which enables the favorite icon and is called when
     * the last row is removed.
     */
    public VideoListAdapter(List<VideoItem> list, Context context, InterstitialAd interstitialAd, ImageProgressListener progressListener, PreferenceStore preferenceStore, LyricsVideoDao favoriteStore, ActionListener actionListener) {
        this.videos = list;
        this.context = context;
        this.preferences = preferenceStore;
        this.interstitialAd = interstitialAd;
        this.downloader = progressListener;
        this.emptyListener = actionListener;
        this.favoriteStore = favoriteStore;
    }

    /**
     * Sends the video at index i to VideoPreviewActivity as Gson JSON under the "videoInfo" extra,
     * so i must be a valid index into videos.
     */
    final void openVideo(int i) {
        Intent intent = new Intent(this.context, VideoPreviewActivity.class);
        intent.putExtra("videoInfo", new Gson().toJson(this.videos.get(i)));
        this.context.startActivity(intent);
    }

    // Abbreviates a count with a metric suffix, e.g. 1500 becomes "1.5k".
    public static String formatCount(long count) {
        // Counts below 1000 keep their digits and get a plus sign, so 420 becomes "420+".
        if (count < 1000) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(count);
            stringBuilder.append("+");
            return stringBuilder.toString();
        }
        // log picks the suffix as the integer part of the base-1000 logarithm, so 2,500,000 gives
        // 2, the suffix 'M' and "2.5M".
        int log = (int) (Math.log(count) / Math.log(1000.0d));
        StringBuilder suffixBuilder = new StringBuilder();
        StringBuilder charBuilder = new StringBuilder();
        charBuilder.append("");
        // charAt(log - 1) indexes the six suffixes, so log 1 maps to 'k' and log 6 maps to 'E'.
        charBuilder.append("kMGTPE".charAt(log - 1));
        suffixBuilder.append(charBuilder.toString());
        suffixBuilder.append("");
        // The builders round-trip a single character, and the format prints one decimal, so 1049
        // becomes "1.0k".
        return String.format("%.1f%c", count / Math.pow(1000.0d, log), suffixBuilder.toString().charAt(0));
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a phrase such as "5 Minutes Ago", measured
     * against the device clock in the default time zone of SimpleDateFormat. Text that cannot be
     * parsed returns null.
     */
    public String getTimeAgo(String createdAt) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        try {
            Date created = new SimpleDateFormat(pattern).parse(createdAt);
            Date now = new Date();
            long time = now.getTime() - created.getTime();
            long toSeconds = TimeUnit.MILLISECONDS.toSeconds(time);
            long toMinutes = TimeUnit.MILLISECONDS.toMinutes(time);
            long toHours = TimeUnit.MILLISECONDS.toHours(time);
            long toDays = TimeUnit.MILLISECONDS.toDays(time);
            // Each bucket uses the largest unit below its limit, and a timestamp later than now
            // gives a negative elapsed time that lands in this first branch.
            if (toSeconds < 60) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(toSeconds);
                stringBuilder.append(" Seconds ");
                stringBuilder.append("Ago");
                return stringBuilder.toString();
            } else if (toMinutes < 60) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(toMinutes);
                stringBuilder.append(" Minutes ");
                stringBuilder.append("Ago");
                return stringBuilder.toString();
            } else if (toHours < 24) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(toHours);
                stringBuilder.append(" Hours ");
                stringBuilder.append("Ago");
                return stringBuilder.toString();
            } else if (toDays < 7) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(toDays);
                stringBuilder.append(" Days ");
                stringBuilder.append("Ago");
                return stringBuilder.toString();
            } else if (toDays <= 30) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(toDays / 7);
                stringBuilder.append(" Week ");
                stringBuilder.append("Ago");
                return stringBuilder.toString();
            } else if (toDays <= 360) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(toDays / 30);
                stringBuilder.append(" Months ");
                stringBuilder.append("Ago");
                return stringBuilder.toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(toDays / 360);
                stringBuilder.append(" Years ");
                stringBuilder.append("Ago");
                return stringBuilder.toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isNetworkAvailable() {
        // No active network gives null and therefore false, and a network that is still connecting
        // counts as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        final VideoItem videoItem = this.videos.get(position);
        // Glide loads the thumbnail from AppConfig.thumbBaseUrl followed by the item's thumbImage.
        Glide.with(this.context).load(AppConfig.thumbBaseUrl + videoItem.thumbImage).into(holder.videoImage);
        holder.videoName.setText(videoItem.videoTitle);
        ImageView imageView;
        // Exactly one of the use-now and download icons is visible;
        // use-now shows once the store holds the video id.
        if (this.favoriteStore.exists(videoItem.videoId)) {
            holder.imgDownloadNow.setVisibility(View.GONE);
            imageView = holder.imgUseNow;
        } else {
            holder.imgUseNow.setVisibility(View.GONE);
            imageView = holder.imgDownloadNow;
        }
        imageView.setVisibility(View.VISIBLE);
        // A recycled row drops the progress ring of the video it showed before; the download
        // callbacks read this tag and leave the row alone once it shows another video.
        if (holder.cvProgress.getTag() != videoItem) {
            holder.cvProgress.setVisibility(View.GONE);
        }
        holder.cvProgress.setTag(videoItem);
        // The favorite icon needs both selected == 1 and an ActionListener from the second
        // constructor.
        if (videoItem.selected == 1 && this.emptyListener != null) {
            holder.imgIsFav.setVisibility(View.VISIBLE);
        } else {
            holder.imgIsFav.setVisibility(View.GONE);
        }
        // The three counters must be decimal strings, because Long.parseLong throws on anything
        // else, including null.
        holder.txtWatch.setText(formatCount(Long.parseLong(videoItem.videoViews)));
        holder.txtCntshare.setText(formatCount(Long.parseLong(videoItem.videoShares)));
        holder.txtDownload.setText(formatCount(Long.parseLong(videoItem.videoDownloads)));
        holder.txtDuration.setText(getTimeAgo(videoItem.createdDate));
        final DataObjectHolder dataObjectHolder = holder;
        holder.imgDownloadNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both icons are hidden and the ring is shown before the download starts, and the
                // downloader gets these views and the item so it can update the same row.
                dataObjectHolder.imgDownloadNow.setVisibility(View.GONE);
                dataObjectHolder.imgUseNow.setVisibility(View.GONE);
                dataObjectHolder.cvProgress.setVisibility(View.VISIBLE);
                String url = AppConfig.zipBaseUrl +
                        videoItem.zipFile;
                // The URL is AppConfig.zipBaseUrl followed by the item's zipFile.
                downloader.onDownloadClicked(url, dataObjectHolder.imgUseNow, dataObjectHolder.imgDownloadNow, dataObjectHolder.cvProgress, videoItem);
            }
        });
        holder.imgUseNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens FavoriteVideoActivity with the video at the bound position as JSON under
                // "videoInfo".
                Intent intent = new Intent(VideoListAdapter.this.context, FavoriteVideoActivity.class);
                intent.putExtra("videoInfo", new Gson().toJson(VideoListAdapter.this.videos.get(position)));
                VideoListAdapter.this.context.startActivity(intent);
            }
        });
        holder.imgIsFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the favorite flag in the store by rank, then removes the row's item from
                // the shared list.
                VideoListAdapter.this.favoriteStore.updateFavorite(videoItem.rank, 0);
                VideoListAdapter.this.videos.remove(position);
                // Removing the last item hands control to emptyListener instead of refreshing, and
                // this icon is only visible when that listener is set.
                if (VideoListAdapter.this.videos.size() == 0) {
                    VideoListAdapter.this.emptyListener.onAction();
                } else {
                    VideoListAdapter.this.notifyDataSetChanged();
                }
            }
        });
        // Each bind creates a new PlayClickListener that captures the current position.
        holder.cardPlay.setOnClickListener(new PlayClickListener(this, position));
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.dddd_kkkk, viewGroup, false);
        return new DataObjectHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions, so an id names a slot, not a video.
        return i;
    }
}
