/*
 * List adapter for crop ratio choices. Each row is sized to its ratio's shape, and the selected
 * row is highlighted. A tap moves the highlight and reports the chosen CropRatio to the listener.
 * The selection is stored as an adapter position.
 */
package com.jalnetor.backgrounderaser.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.model.CropRatio;

import java.util.List;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder> {
    private List<CropRatio> crops;
    private OnItemSelectedListener listener;
    private Resources resources;
    /**
     * Index of the highlighted item; it starts at 0, so the first ratio shows as selected before
     * any tap.
     */
    private int selectedPosition;

    public CropAdapter(Context context,
                       List<CropRatio> cropList,
                       OnItemSelectedListener listener) {
        this.crops = cropList;
        this.listener = listener;
        this.resources = context.getResources();
        selectedPosition = 0;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one.
        return crops != null ? crops.size() : 0;
    }

    @Override
    public void onBindViewHolder(CropViewHolder holder, int position) {
        holder.bind(position, crops.get(position));
    }

    @Override
    public CropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate the crop item layout without attaching it to the parent
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crop, parent, false);
        return new CropViewHolder(itemView);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(CropRatio crop);
    }

    public class CropViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView titleText;
        private RelativeLayout container;

        public CropViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_crop);
            titleText = itemView.findViewById(R.id.lbl_info);
            container = itemView.findViewById(R.id.rel_background);
        }

        /**
         * Width is derived from the layout's fixed height and the ratio. With a height of 120 px
         * and a 16:9 ratio, 16/9 ≈ 1.778, giving (int) 213.3 = 213 px. The layout height must be a
         * pixel size, because wrap_content and match_parent are negative constants.
         */
        private void bind(int position, CropRatio cropRatio) {
            //resize the item layout based on given ratio
            int height = container.getLayoutParams().height;
            // The float cast comes first because integer division would turn 4:3 into 1 instead of
            // 1.333.
            float ratio = (float) cropRatio.getWidth() / cropRatio.getHeight();
            int width = (int) (height * ratio);
            container.getLayoutParams().width = width;

            //update the selection state of item
            if (selectedPosition == position) {
                titleText.setTextColor(resources.getColor(R.color.colorPrimary));
                container.setBackground(resources.getDrawable(R.drawable.bg_crop_item_selected));
            } else {
                titleText.setTextColor(resources.getColor(R.color.colorTextCropItem));
                container.setBackground(resources.getDrawable(R.drawable.bg_crop_item));
            }

            //update the icon visibility
            if (cropRatio.getIconRes() != 0) {
                thumbnail.setVisibility(View.VISIBLE);
                thumbnail.setImageDrawable(resources.getDrawable(cropRatio.getIconRes()));
            } else {
                thumbnail.setVisibility(View.INVISIBLE);
            }

            //update the text title for items
            titleText.setText(cropRatio.getTitle() != null ? cropRatio.getTitle() : "");

            //handle item click
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, a tap changes nothing, not even the highlight.
                    if (listener != null) {
                        selectedPosition = position;
                        // Rebinds every row so the previous highlight is cleared; position here is
                        // the value captured when this row was bound.
                        notifyDataSetChanged();
                        listener.onItemSelected(cropRatio);
                    }

                }
            });
        }
    }
}
