/*
 * Binds a list of GameStage items to grid cells showing a title, a thumbnail and, for the videos
 * type only, a play icon. Thumbnails load through Glide with the logo as both placeholder and
 * error image. A tap opens StageActivity with the item's content as its link extra. The list is
 * held by reference, so getItemCount reports its current size.
 */
package com.obraro.gamestage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.obraro.gamestage.R;
import com.obraro.gamestage.objects.GameStage;
import com.obraro.gamestage.utilities.Utility;

import java.util.ArrayList;

public class StageAdapter extends RecyclerView.Adapter<StageAdapter.ViewHolder> {

    ArrayList<GameStage> mContentData;
    private Context mContext;
    /**
     * Compared with Utility.VIDEOS to decide whether the play icon shows.
     */
    private int mType = 0;


    public StageAdapter(ArrayList<GameStage> data, Context context, int type) {
        this.mContentData = data;
        this.mContext = context;
        this.mType = type;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_stage, parent, false);

        return new StageAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mTextGameName.setText(mContentData.get(position).getTitle());

        // Visibility is set in both branches because a recycled holder keeps whatever its last
        // binding left.
        if (mType == Utility.VIDEOS)
            holder.mImageViewPlay.setVisibility(View.VISIBLE);
        else
            holder.mImageViewPlay.setVisibility(View.GONE);

        // If building the thumbnail request throws, for example on a URL string GlideUrl rejects,
        // the logo is loaded instead.
        try {
            String thumbnail = mContentData.get(position).getThumbnail();
            Glide.with(mContext)
                    .asBitmap()
                    .load(new GlideUrl(thumbnail))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.logo)
                            .error(R.drawable.logo))
                    .into(holder.mImageViewGame);
        } catch (Exception e) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(R.drawable.logo)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.logo)
                            .error(R.drawable.logo))
                    .into(holder.mImageViewGame);
        }

        holder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, as the cast below requires. The position captured
                // at bind time selects the item whose content becomes the URL StageActivity loads.
                Intent intent = new Intent(mContext, StageActivity.class);
                intent.putExtra("link", mContentData.get(position).getContent());
                ((Activity) mContext).startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContentData.size();
    }

    /**
     * Looks up the cell's views once per inflated layout so binding does not search the tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        public ImageView mImageViewGame, mImageViewPlay;
        public TextView mTextGameName;
        public RelativeLayout mLayoutMain;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageViewGame = itemView.findViewById(R.id.image_game);
            mImageViewPlay = itemView.findViewById(R.id.image_play);
            mTextGameName = itemView.findViewById(R.id.text_game_name);
            mLayoutMain = itemView.findViewById(R.id.layout_main);
        }
    }
}
