/*
 * Lists the sounds (ThemeItem entries) of one category, chosen from a list of CategoryItem by
 * categoryIndex. Each row shows the sound's name and a "use" label that is visible only when the
 * sound's mp3 already exists on external storage. That visibility decides what a row tap does. The
 * TextListener gets use, preview or download requests carrying the sound id, and for downloads
 * also the URL and the label view.
 */
package com.drasarex.scale.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasarex.scale.data.theme.CategoryItem;
import com.drasarex.scale.data.theme.ThemeItem;
import com.drasarex.scale.listener.TextListener;
import com.drasarex.scale.AppConfig;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.viddy.photovideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundListAdapter extends RecyclerView.Adapter<SoundListAdapter.Holder> {
    private Context context;
    /**
     * The empty list is replaced by the constructor's list, which is kept by reference.
     */
    private List<CategoryItem> sounds = new ArrayList<CategoryItem>();
    private TextListener listener;
    /**
     * Read on every count and bind, so changing it and then notifying switches the list to another
     * category; it must be a valid index into sounds.
     */
    public int categoryIndex;

    public SoundListAdapter(Context context, List<CategoryItem> sounds, int categoryIndex, TextListener listener) {
        this.context = context;
        this.sounds = sounds;
        this.categoryIndex = categoryIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Only the chosen category's videos are counted; the other categories are ignored.
        return sounds.get(categoryIndex).videos.size();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBindViewHolder(final Holder holder, int i) {
        final ThemeItem sound = sounds.get(categoryIndex).videos.get(i);
        holder.txtName.setText(sound.themeName);

        // With a null id there is no file to find, so txtUse stays hidden, not as the reused row had it.
        holder.txtUse.setVisibility(View.INVISIBLE);
        if (sound.id != null) {
            // A sound counts as downloaded when the file named id + ".mp3" exists in
            // AppConfig.soundFolder on external storage.
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.soundFolder);

            // "Use" is shown only once the sound has been downloaded
            if (new File(folder, sound.id + ".mp3").exists()) {
                holder.txtUse.setVisibility(View.VISIBLE);
            } else {
                holder.txtUse.setVisibility(View.INVISIBLE);
            }
        }
        // Scales the label to 0.8 on press, with a 50 ms push and release, and carries its click
        // listener.
        PushDownAnim t = PushDownAnim.setPushDownAnimTo(holder.txtUse);
        t.setScale(0.8f);
        t.setDurationPush(50);
        t.setDurationRelease(50);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so a reused row sends the id of its
                // current sound.
                listener.onUseSong(sound.id);
            }
        });

        // A downloaded sound goes to onPreviewSong. Otherwise, and only while online, the URL, id
        // and txtUse go to onDownloadSong.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reads the label's current visibility instead of checking the file again,
                // so if code given txtUse through onDownloadSong makes it visible, later taps
                // preview.
                if (holder.txtUse.getVisibility() == View.VISIBLE) {
                    listener.onPreviewSong(sound.id);
                } else {
                    if (isNetworkAvailable()) {
                        listener.onDownloadSong(sound.soundFileUrl, sound.id, holder.txtUse);
                    } else {
                        // Offline and not downloaded: only a toast, with no listener call.
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context.
        View view = LayoutInflater.from(context).inflate(R.layout.iiiiii_eeee, viewGroup, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_play)
        ImageView imgPlay;
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_use)
        TextView txtUse;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
