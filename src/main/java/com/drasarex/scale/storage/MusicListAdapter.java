/*
 * Lists DownloadInfo songs with a title and an mm:ss duration, and passes a tapped song to the
 * ResultListener given at construction. The list is kept as the same object the caller passed, so
 * the caller's later changes appear after a notify call. Each row's views are bound by ButterKnife
 * in the Holder constructor.
 */
package com.drasarex.scale.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasarex.scale.listener.ResultListener;
import com.drasarex.scale.data.DownloadInfo;
import com.viddy.photovideomaker.R;

import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.Holder>{
    private Context context;
    private List<DownloadInfo> songs;
    private ResultListener listener;
    public MusicListAdapter(Context context, List<DownloadInfo> musicList, ResultListener listener) {
        this.context = context;
        this.songs = musicList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Splits milliseconds into whole minutes and seconds, padded to two digits: 185000 gives 185
     * s, then "03:05". Minutes are not capped, so 3725000 gives "62:05", and fractions are
     * dropped, so 999 gives "00:00".
     */
    public String formatDuration(long millsec) {
        // Returns the same result the general path would give for 0.
        if(millsec == 0){
            return "00:00";
        }
        long second = millsec / 1000;
        long minute = second / 60;
        second = second % 60;
        String sMint = minute + "";
        String sScd = second + "";
        if (minute < 10) {
            sMint = "0" + minute;
        }
        if (second < 10) {
            sScd = "0" + second;
        }
        return sMint + ":" + sScd;
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        final DownloadInfo song = songs.get(i);
        holder.txtName.setText(song.title);
        holder.txtDuration.setText(formatDuration(song.duration));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song is captured per bind, so each click reports that row's own item.
                listener.onResult(song);
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.iiii_tebhcfjf, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    public class Holder extends RecyclerView.ViewHolder{

        @BindView(R.id.img_play)
        ImageView imgPlay;
        @BindView(R.id.txt_name) TextView txtName;
        @BindView(R.id.txt_duration) TextView txtDuration;
        @BindView(R.id.txt_use) TextView txtUse;


        public Holder(View view) {
            super(view);
            // Fills the @BindView fields through MusicListAdapter$Holder_ViewBinding; txtName and
            // txtDuration must be set before onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }


    }
}
