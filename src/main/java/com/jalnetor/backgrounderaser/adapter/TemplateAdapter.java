/*
 * Adapter for background templates. Each cell loads a drawable resource id into its thumbnail with
 * Glide. A tap reports the position to OnTemplateClickListener, then marks that cell as selected
 * with a white background. The selection is one adapter position.
 */
package com.jalnetor.backgrounderaser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.model.BackgroundItem;

import java.util.ArrayList;

public class TemplateAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<BackgroundItem> templates;
    private Context context;
    private OnTemplateClickListener listener;
    /**
     * -1 matches no position, so no cell is highlighted until the first tap.
     */
    int selectedPosition= -1;


    /**
     * data must be non-null, since getItemCount reads its size directly. listener must also be
     * non-null, because every tap calls it without a check.
     */
    public TemplateAdapter(ArrayList<BackgroundItem> data, Context context, OnTemplateClickListener listener){
        this.templates = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }
    public interface OnTemplateClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_template, viewGroup, false);
        return new TemplateAdapter.TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundItem current =templates.get(position);
        // The cast holds because onCreateViewHolder only ever creates TemplateViewHolder.
        TemplateAdapter.TemplateViewHolder myHolder = (TemplateAdapter.TemplateViewHolder) holder;
        if (current!= null) {
            if(selectedPosition==position)
            myHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            else
                myHolder.container.setBackgroundColor(Color.TRANSPARENT);
            //bind data
            Glide.with(context).load(current.getResId()).into(myHolder.thumbnail);
            //handle click
            myHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the selection changes, so during the callback
                    // selectedPosition still holds the previous choice.
                    listener.onItemClick(v, position);
                    selectedPosition=position;
                    // Rebinds every cell so the old white background goes back to transparent.
                    notifyDataSetChanged();
                }
            });
        }
    }
    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private RelativeLayout container;

        /**
         * The annotation silences lint's WrongViewCast check on the lookups below; the ids must
         * point to an ImageView and a RelativeLayout in item_template, or the assignments throw
         * ClassCastException.
         */
        @SuppressLint("WrongViewCast")
        public TemplateViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgTemplate);
            container = itemView.findViewById(R.id.btnTemplate);

        }

    }
}
