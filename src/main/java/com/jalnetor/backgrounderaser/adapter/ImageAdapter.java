/*
 * Grid adapter for photos. Every cell is forced to a thumbnailSize square and shows the image at
 * its album path via Glide; a tap opens CropActivity with that path. markSelected flags the items
 * whose paths appear in a given list and makes that list the adapter's data.
 */
package com.jalnetor.backgrounderaser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.activity.CropActivity;
import com.jalnetor.backgrounderaser.listener.AlbumCallback;
import com.jalnetor.backgrounderaser.model.Album;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private Context context;
    /**
     * Side length, in pixels, of each square cell; it is applied to both width and height on every
     * bind.
     */
    private int thumbnailSize;
    private List<Album> items;

    public ImageAdapter(Context context, int thumbnailSize, List<Album> items) {
        this.context = context;
        this.thumbnailSize = thumbnailSize;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setListener(AlbumCallback listener) {
    }

    /**
     * Every item whose path equals one of the given paths is flagged selected, so duplicate paths
     * flag all their copies; the cost is paths × items comparisons. Flags are only set, never
     * cleared, and selectedItems becomes the adapter's list.
     */
    public void markSelected(List<Album> selectedItems, List<String> paths) {
        for (String folderPath : paths) {
            for (Album mediaItem : selectedItems) {
                if (mediaItem.getPath().equals(folderPath)) {
                    mediaItem.setSelected(true);
                }
            }
        }
        this.items = selectedItems;
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(cell);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private RelativeLayout container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_photo);
            container = itemView.findViewById(R.id.rel_background);
        }

        private void bind(Album album) {
            // Set on every bind, so recycled cells keep the same square size.
            container.getLayoutParams().width = thumbnailSize;
            container.getLayoutParams().height = thumbnailSize;

            Glide.with(context)
                    .load(album.getPath())
                    .into(thumbnail);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CropActivity receives the image path under the "img" extra.
                    Intent cropIntent = new Intent(context, CropActivity.class);
                    cropIntent.putExtra("img", album.getPath());
                    context.startActivity(cropIntent);
                }
            });
        }

    }

}
