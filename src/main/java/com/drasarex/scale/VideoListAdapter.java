/*
 * RecyclerView adapter that shows each PayloadEntry as a video player with a thumbnail, profile
 * image, name and random count label. A tap on the download icon first checks for a network. It
 * then downloads the video with PRDownloader into a folder on external storage and shows progress
 * in a ring. When the download finishes it opens a share chooser for the file. Every row uses one
 * view type, set through the public viewType field.
 */
package com.drasarex.scale;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.drasarex.scale.content.payload.PayloadEntry;
import com.drasarex.scale.cn.jzvd.JZVideoPlayerStandard;
import com.makeramen.roundedimageview.RoundedImageView;
import com.viddy.photovideomaker.R;

import com.bumptech.glide.Glide;
import com.downloader.request.DownloadRequest;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * Binds one remote video per row with a download-then-share button. The context must be a
 * HomeActivity, because the completion callback casts it.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {
    /**
     * Held by reference; the owner must call a notify method after changing it before the rows
     * reflect the change.
     */
    private List<PayloadEntry> items;
    private Context context;
    /**
     * Shared by all rows and reassigned on each tap; the share step relies on its own savedFile
     * instead.
     */
    private File saveFolder;
    /**
     * Returned for every position by getItemViewType, and every type inflates the same layout.
     */
    public int viewType = 0;
    public VideoListAdapter(Context context, List<PayloadEntry> items) {
        this.items = items;
        this.context = context;
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        PayloadEntry item = items.get(position);

        // A new Random on each bind, so the count label changes whenever the row is rebound.
        Random r = new Random();

        // A failure while setting up the player or loading images is printed and skipped; the
        // click listener below is still attached.
        try {
            holder.videoPlayer.setUp(item.videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "tiktok video");
            Glide.with(context).load(item.thumbUrl).into(holder.videoPlayer.thumbImageView);

            Glide.with(context).load(item.profileUrl).into(holder.imgProfile);

            holder.txtName.setText(item.name);
            // nextInt(100) yields 0 to 99, and adding 1 gives 1 to 100; for example, 41 becomes
            // "42k".
            holder.txtDuration.setText(Integer.toString(r.nextInt(100) + 1) + "k");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener captures this holder and the row's item; the next bind of the holder
        // replaces it.
        holder.imgDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    // The folder name comes from the folder_saved_name resource; mkdir creates
                    // only the last directory level.
                    saveFolder = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_saved_name) + "/");
                    if (!saveFolder.exists()) {
                        saveFolder.mkdir();
                    }
                    // Keeps the text after the last slash, so ".../media/clip.mp4" gives
                    // "clip.mp4". With no slash, lastIndexOf returns -1 and the whole URL is used.
                    String fileName = item.videoUrl.substring(item.videoUrl.lastIndexOf('/') + 1);
                    // Each click keeps its own file, so the share step uses this row's download
                    // even when another row was tapped meanwhile.
                    final File savedFile = new File(saveFolder + "/" + fileName);

                    // PRDownloader takes the directory and the file name separately; appending ""
                    // turns the File into its path string.
                    DownloadRequest request = PRDownloader.download(item.videoUrl, saveFolder + "", fileName).build();
                    request.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            // Hiding the icon while the download runs means this row cannot be
                            // tapped again until the icon returns.
                            holder.imgDownload.setVisibility(View.GONE);
                            holder.cvProgressShare.setVisibility(View.VISIBLE);
                        }
                    });
                    request.setOnPauseListener(new com.downloader.OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    });
                    request.setOnCancelListener(new com.downloader.OnCancelListener() {
                        public void onCancel() {
                        }
                    });

                    request.setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Multiplies before dividing to keep integer precision: 3,500,000 of
                            // 7,000,000 bytes gives 50. A totalBytes of 0 would throw
                            // ArithmeticException.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            holder.cvProgressShare.setProgress((int) progressPercent, 100.0);
                        }
                    });
                    request.start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The icon comes back before sharing starts.
                            holder.cvProgressShare.setVisibility(View.GONE);
                            holder.imgDownload.setVisibility(View.VISIBLE);
                            // Skips the share chooser when the activity is already closing.
                            if (!((HomeActivity) context).isFinishing()) {
                                try {
                                    Uri videoURI;

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // The authority is the package name plus ".provider". It
                                        // must match a FileProvider declared in the manifest whose
                                        // paths cover the save folder.
                                        videoURI = FileProvider.getUriForFile(context,
                                                context.getPackageName() + ".provider",
                                                new File(savedFile.getAbsolutePath()));

                                    } else {
                                        // Below API 23 the file's own file:// URI is passed.
                                        videoURI = Uri.fromFile(savedFile);

                                    }
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    // A wildcard MIME type lets any app that accepts a stream
                                    // appear in the chooser.
                                    share.setType("*/*");

                                    share.putExtra(Intent.EXTRA_STREAM, videoURI);
                                    context.startActivity(Intent.createChooser(share, "Share Status using"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // On failure the icon comes back so the user can tap again; no message
                            // is shown.
                            holder.cvProgressShare.setVisibility(View.GONE);
                            holder.imgDownload.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent,false);

        return new MyViewHolder(this, itemView, viewType);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Ignores the position and returns the adapter-wide value.
        return this.viewType;

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_progress_share)
        CircularProgressIndicator cvProgressShare;
        @BindView(R.id.img_download)
        ImageView imgDownload;

        @BindView(R.id.imgProfile)
        RoundedImageView imgProfile;
        @BindView(R.id.videoPlayer)
        JZVideoPlayerStandard videoPlayer;
        @BindView(R.id.txt_name)
        TextView txtName, txtDuration;
        /**
         * The adapter and viewType arguments are not used; ButterKnife.bind fills the annotated
         * fields from the row view.
         */
        public MyViewHolder(VideoListAdapter adapter, View view, int viewType) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
