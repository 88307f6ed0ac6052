/*
 * List adapter for albums. Each row shows a thumbnail loaded by Glide from the album's path, plus
 * the name and item count for albums whose id is known. A tap hands the album to the AlbumCallback
 * given to setListener, and setItems replaces the data and redraws every row.
 */
package com.jalnetor.backgrounderaser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.listener.AlbumCallback;
import com.jalnetor.backgrounderaser.model.Album;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Context context;
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private AlbumCallback listener;
    private List<Album> items;


    /**
     * No listener is taken here; setListener must be called to receive taps.
     */
    public GalleryAdapter(Context context, List<Album> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setListener(AlbumCallback listener) {
        this.listener = listener;
    }

    public void setItems(List<Album> items) {
        this.items = items;
        // A full redraw, because the new list can differ from the old one in size and order.
        notifyDataSetChanged();
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(convertView);
    }


    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView nameText;
        private TextView countText;
        private RelativeLayout container;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_gallery);
            nameText = itemView.findViewById(R.id.lbl_name);
            countText = itemView.findViewById(R.id.lbl_total);
            container = itemView.findViewById(R.id.rel_background);
        }

        private void bind(Album album) {
            Glide.with(context)
                    .load(album.getPath())
                    .into(thumbnail);

            // Name and count are written only for album entries; other entries clear them, so a
            // recycled holder shows no earlier album's texts.
            if (album.isIdKnown()) {
                nameText.setText(album.getName());
                // The count is turned into a String because setText(int) would treat the number as
                // a string resource id.
                countText.setText(String.valueOf(album.getCount()));
            } else {
                nameText.setText("");
                countText.setText("");
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAlbumPicked(album);
                    }
                }
            });

        }
    }
}
