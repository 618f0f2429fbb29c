/*
 * Shows a list of TagList groups as rows, each with the group's key, the number of names it holds
 * and an image that Glide loads from its title. A tap on a row passes that row's index to the
 * IndexListener, so the adapter itself keeps no selection state.
 */
package com.drasarex.scale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasarex.scale.listener.IndexListener;
import com.drasarex.scale.model.TagList;
import com.viddy.photovideomaker.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.Holder> {
    private List<TagList> directories = new ArrayList<>();
    private Context context;
    private IndexListener listener;

    public DirectoryAdapter(Context context, List<TagList> list, IndexListener indexListener) {
        this.context = context;
        // The caller's list reference is kept, not copied, so later changes to it appear after a
        // notify call, and the empty ArrayList from the field initializer is dropped.
        this.directories = list;
        this.listener = indexListener;
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int i) {
        final TagList directory = directories.get(i);
        holder.txtDir.setText(directory.getKey());
        // The count is the size of the names list, so a group with 12 names shows "12".
        holder.txtCount.setText(String.valueOf(directory.getNames().size()));
        Glide.with(context).load(directory.getTitle()).into(holder.imgDir);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position at bind time, captured by this listener.
                listener.onIndexSelected(i);
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.iiiiii_mmmm, viewGroup, false);
        return new Holder(v);
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_dir)
        ImageView imgDir;
        @BindView(R.id.txt_dir)
        TextView txtDir;
        @BindView(R.id.txt_count)
        TextView txtCount;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
