/*
 * Shows the photos of one album at a time in a grid and lets the user pick up to eight of them.
 * currentIndex chooses the album within albums, and both the item count and binding read that
 * album's items. The click handler keeps two pieces of selection state in step. One is each
 * TagItem's order field, which drives the overlay. The other is the MakerApplication instance from
 * getInstance, whose selectedItems size is checked against the limit.
 */
package com.drasarex.scale.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasarex.scale.MakerApplication;
import com.drasarex.scale.PhotoPickerActivity;
import com.drasarex.scale.listener.ItemClickListener;
import com.drasarex.scale.model.TagItem;
import com.drasarex.scale.model.TagList;
import com.viddy.photovideomaker.R;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.Holder> {
    /**
     * This must be a valid index into albums before the grid counts or binds items, and changing
     * it needs a notify call before the grid redraws.
     */
    public int currentIndex = 0;
    private ItemClickListener<Object> itemClickListener;
    private List<TagList> albums = new ArrayList<>();
    private int columnWidth;
    private Context context;
    private RequestManager imageLoader;
    private MakerApplication selectionManager;

    public PhotoGridAdapter(Context context, RequestManager loader, List<TagList> list) {
        this.context = context;
        this.albums = list;
        this.imageLoader = loader;
        computeColumnWidth(context, 3);
        selectionManager = MakerApplication.getInstance();
    }

    /**
     * Sets columnWidth to the screen width in pixels divided by i, so with i = 3 on a
     * 1080-pixel-wide screen each cell gets 360 pixels.
     */
    private void computeColumnWidth(Context context, int i) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.columnWidth = displayMetrics.widthPixels / i;
    }

    public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.albums.get(this.currentIndex).getItems().size();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int i) {
        final TagItem tagItem = (TagItem) this.albums.get(this.currentIndex).getItems().get(i);
        // A nonzero order marks the photo as picked and shows the overlay, while zero hides it.
        holder.llOverlay.setVisibility(tagItem.order == 0 ? View.GONE : View.VISIBLE);
        BitmapRequestBuilder requestBuilder = this.imageLoader.load(tagItem.getName()).asBitmap();
        requestBuilder.centerCrop();
        requestBuilder.dontAnimate();
        requestBuilder.approximate();
        // Each bitmap loads as a column-width square, center cropped, with a half-size thumbnail
        // first.
        requestBuilder.override(this.columnWidth, this.columnWidth);
        requestBuilder.thumbnail(0.5f);
        requestBuilder.into(holder.imgPhoto);
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = holder.imgPhoto.getDrawable();
                // If a cell's image has no drawable yet, a tap shows a toast and leaves the
                // selection unchanged.
                if (drawable == null) {
                    Toast.makeText(PhotoGridAdapter.this.context, "Image corrupted.", Toast.LENGTH_LONG).show();
                    return;
                }
                TagItem item = tagItem;
                int order = 1;
                if (item.order == 0) {
                    // At eight selected items the tap is refused with a toast and order stays 0,
                    // but the item click listener below is still called. This branch casts context
                    // to PhotoPickerActivity, so the adapter must be built with one.
                    if (PhotoGridAdapter.this.selectionManager.selectedItems.size() >= 8) {
                        ((PhotoPickerActivity) PhotoGridAdapter.this.context).showCustomToast("You can select only 8 photo");
                    } else {
                        PhotoGridAdapter.this.selectionManager.selectItem(tagItem);
                        item = tagItem;
                        // Every picked item gets order 1, so the value does not record the order
                        // in which items were picked.
                        item.order = order;
                        PhotoGridAdapter.this.notifyItemChanged(i);
                    }
                } else {
                    // Deselecting passes the item to deselectItem and resets order to 0, whatever
                    // the current selection count.
                    PhotoGridAdapter.this.selectionManager.deselectItem(tagItem);
                    item = tagItem;
                    order = 0;
                    item.order = order;
                    PhotoGridAdapter.this.notifyItemChanged(i);
                }
                // The listener receives the item after any change to its order.
                if (PhotoGridAdapter.this.itemClickListener != null) {
                    PhotoGridAdapter.this.itemClickListener.onItemClick(view, tagItem);
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.iiiiii_ttt, viewGroup, false);
        return new Holder(v);
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.clickableView)
        View clickableView;
        @BindView(R.id.imgCheck)
        ImageView imgCheck;
        @BindView(R.id.img_photo)
        ImageView imgPhoto;
        @BindView(R.id.ll_overlay)
        LinearLayout llOverlay;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
