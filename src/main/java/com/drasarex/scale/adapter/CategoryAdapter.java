/*
 * Shows categories as rows with a Glide-loaded image, a name and a divider that marks the selected
 * one. The selected flag lives on the CategoryInfo objects, and selectedPosition remembers the
 * last row bound as selected so that a click can clear it. A click moves the flag and redraws both
 * rows. Only when a network is active does it raise the stored "numClick" counter and pass the
 * category id to the StringListener; otherwise a toast appears.
 */
package com.drasarex.scale.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.content.category.CategoryInfo;
import com.drasarex.scale.listener.StringListener;
import com.drasarex.scale.AppConfig;
import com.drasarex.scale.storage.PreferenceStore;
import com.bumptech.glide.Glide;
import com.viddy.photovideomaker.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /**
     * Held by reference; the adapter writes the selected flags into these items.
     */
    private List<CategoryInfo> categories;
    private StringListener listener;
    private PreferenceStore preferences;
    private Context context;
    /**
     * selectedPosition starts at 0, so a click before any selected row has been bound clears item
     * 0's flag.
     */
    private int selectedPosition = 0, clickCount = 0;

    public CategoryAdapter(List<CategoryInfo> categories, Context context, StringListener listener, PreferenceStore preferences) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
        this.preferences = preferences;
    }

    /**
     * The full rebind resets selectedPosition to any bound row whose flag is true, so this value
     * lasts only until such a row binds.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * False when there is no active network, true when the active one is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int i) {
        // The URL is plain concatenation, with no separator added between the base and
        // categoryImage.
        Glide.with(context).load(AppConfig.imageBaseUrl+categories.get(i).categoryImage).into(holder.thumbnail);
        holder.title.setText(categories.get(i).categoryName);

        if (categories.get(i).selected) {
            holder.divider.setVisibility(View.VISIBLE);
            selectedPosition = i;
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first and then setting means a click on the already selected row leaves
                // it selected.
                categories.get(selectedPosition).selected = false;
                categories.get(i).selected = true;
                // Only these two rows rebind, so only their dividers update; selectedPosition
                // itself changes when the new row binds.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(i);

                if (isNetworkAvailable()) {
                    // Stored click count stops growing at the configured maximum
                    clickCount = preferences.getInt("numClick");
                    if (clickCount < AppConfig.maxClickCount) {
                        preferences.putInt("numClick", ++clickCount);
                    }

                    listener.onCategorySelected(categories.get(i).catId);
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.iiiiii_llll, viewGroup, false);
        return new CategoryHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail;
        View divider;

        public CategoryHolder(View v) {
            super(v);
            title = v.findViewById(R.id.txt_cate);
            thumbnail = v.findViewById(R.id.img_cate);
            divider = v.findViewById(R.id.view_line);
        }
    }
}
