/*
 * Lists category names as chips styled by each CategoryItem's selected flag. The flag is kept on
 * the items, and selectedIndex remembers the last selected row bound. A click uses it to clear the
 * old selection, set the tapped one and redraw just those two rows. The position goes to the
 * PositionListener only when a network is active; offline, the selection still moves but a toast
 * appears instead.
 */
package com.drasarex.scale.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasarex.scale.data.theme.CategoryItem;
import com.drasarex.scale.listener.PositionListener;
import com.viddy.photovideomaker.R;

import java.util.ArrayList;
import java.util.List;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.Holder> {
    private Context context;
    /**
     * Replaced by the caller's list in the constructor and kept by reference.
     */
    private List<CategoryItem> items = new ArrayList<CategoryItem>();
    /**
     * Starts at 0, so a click before any selected row binds clears item 0's flag.
     */
    private int selectedIndex = 0;
    private PositionListener listener;

    public ChipAdapter(Context context, List<CategoryItem> data, PositionListener listener) {
        this.context = context;
        this.items = data;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int i) {
        CategoryItem scaleThemeItem = items.get(i);
        holder.txtName.setText(scaleThemeItem.categoryName);

        // Both branches set background and text colour, so a reused row never keeps the previous
        // item's chip style.
        if (items.get(i).selected) {
            holder.txtName.setBackground(context.getResources().getDrawable(R.drawable.background_chip_fill));
            holder.txtName.setTextColor(context.getResources().getColor(R.color.white));
            // Recorded so the next click knows which item to clear.
            selectedIndex = i;
        } else {
            holder.txtName.setBackground(context.getResources().getDrawable(R.drawable.background_chip_line));
            holder.txtName.setTextColor(context.getResources().getColor(R.color.colorBlue));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.get(selectedIndex).selected =false;
                items.get(i).selected = true;
                notifyItemChanged(selectedIndex);
                notifyItemChanged(i);

                if (isNetworkAvailable()) {
                    listener.onPositionChanged(i);
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.iiiiii_gggg, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        TextView txtName;

        public Holder(View view) {
            super(view);
            // Fills txtName from the row view; this throws if the layout has no txt_name.
            ButterKnife.bind(this, view);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
