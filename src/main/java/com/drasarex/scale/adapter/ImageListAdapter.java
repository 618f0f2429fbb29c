/*
 * Shows the images selected in the MakerApplication instance, each as a Glide thumbnail with a
 * remove button. The adapter keeps no list of its own: count, view type and bound item are read
 * from getSelectedItems() on every call, so rows follow that shared list whenever they rebind.
 * Removing an item deselects it in the application, passes it to the optional ItemClickListener
 * and rebinds everything.
 */
package com.drasarex.scale.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.MakerApplication;
import com.drasarex.scale.listener.ItemClickListener;
import com.drasarex.scale.model.TagItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.viddy.photovideomaker.R;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageHolder> {


    public class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail, removeButton;
        private View clickArea;
        public ImageHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.iv_Thubm);
            this.removeButton = itemView.findViewById(R.id.removeImage);
            this.clickArea = itemView.findViewById(R.id.clickableView);
        }
    }

    Activity activity;
    private LayoutInflater inflater;
    private MakerApplication imageStore;
    /**
     * Read by getItemViewType; when true, every position is type 0.
     */
    public boolean showAd = false;
    private ItemClickListener<Object> listener;
    /**
     * One Glide RequestManager tied to the activity serves every thumbnail.
     */
    private RequestManager imageLoader;

    public ImageListAdapter(Activity activity) {
        this.activity = activity;
        this.imageStore = MakerApplication.getInstance();
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = Glide.with(activity);
    }

    public void setOnItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Changes to the shared list show only after a notify call, since the count is read fresh
        // each time.
        ArrayList<TagItem> selected = imageStore.getSelectedItems();
        return selected.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ArrayList<TagItem> selected = imageStore.getSelectedItems();
        // Positions past the selected items use view type 1 unless showAd is set
        if(showAd == false && position >= selected.size()) {
            return 1;
        }
        return 0;
    }

    /**
     * An index at or past the end yields a new empty TagItem instead of throwing, e.g. index 3
     * with 3 selected items.
     */
    public TagItem getItem(int index) {
        ArrayList<TagItem> selected = imageStore.getSelectedItems();
        if (selected.size() <= index) {
            return new TagItem();
        }
        return selected.get(index);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        final TagItem item = getItem(position);

        // item.name is passed to Glide as the image model.
        this.imageLoader.load(item.name).into(holder.thumbnail);
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the full rebind below refreshes every
                // row's captured position.
                imageStore.deselectItemAt(position);
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.iiiiii_pppp, viewGroup, false);
        ImageHolder thumb = new ImageHolder(itemView);
        return thumb;
    }
}
