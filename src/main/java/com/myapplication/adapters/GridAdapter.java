/*
 * RecyclerView adapter that shows one tile per entry in the shared Ringtones singleton's
 * categories list. Each bind finds two drawables from the lowercased category name. One becomes
 * the tile background, and the other is loaded into the icon through Universal Image Loader using
 * the options built once in the constructor. Tapping an icon passes the bound position to the
 * ItemClick callback the caller supplied.
 */
package com.myapplication.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.myapplication.R;
import com.myapplication.helpers.Category;
import com.myapplication.helpers.Ringtones;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ItemHolder> {
    ItemClick itemClick;
    Activity context;
    LayoutInflater layoutInflater;
    /**
     * Overwritten on every bind, so it holds only the most recently bound category.
     */
    Category tempCategory;
    Bitmap bmp;
    DisplayImageOptions options;

    public GridAdapter(Activity context, ItemClick ic) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        itemClick = ic;

        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888. The memory cache lets tiles
        // that scroll back into view reuse bitmaps that were already decoded.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RelativeLayout gridItem = (RelativeLayout) layoutInflater.inflate(R.layout.grid_item, viewGroup, false);
        return new ItemHolder(gridItem);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        tempCategory = Ringtones.getInstance().categories.get(position);

        // Category drawables are looked up by name: "<category>_bg" and "<category>_icon"
        int bg = context.getResources().getIdentifier(tempCategory.nameCategory.toLowerCase() + "_bg", "drawable", context.getPackageName());
        // For a category named "Funny" this looks up "funny_bg". If no drawable has that name,
        // getIdentifier returns 0 and the background is cleared.
        holder.rootlayout.setBackgroundResource(bg);

        int identif = context.getResources().getIdentifier(tempCategory.nameCategory.toLowerCase() + "_icon", "drawable", context.getPackageName());
        ImageLoader.getInstance().displayImage("drawable://" + identif, holder.categoryImageView, options, null);

        // The position is stored again on every bind, so a recycled view reports the row it
        // currently shows.
        holder.categoryImageView.setTag(position);
        holder.categoryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick((Integer) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return Ringtones.getInstance().categories.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView categoryImageView;
        RelativeLayout rootlayout;

        public ItemHolder(View itemView) {
            super(itemView);
            categoryImageView = (ImageView) itemView.findViewById(R.id.categoryImageView);
            rootlayout = (RelativeLayout) itemView.findViewById(R.id.rootlayout);
        }
    }

    public interface ItemClick {
        void itemClick(int adapterPosition);
    }
}
