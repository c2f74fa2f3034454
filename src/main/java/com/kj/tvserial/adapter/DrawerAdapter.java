/*
 * Supplies rows for a drawer list from a list of IndexedLabel items. getView inflates
 * list_item_drawer only when no recycled view is passed in, stores a holder of the row's views as
 * the view's tag for reuse, and then binds that holder to the position.
 */
package com.kj.tvserial.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.kj.tvserial.R;
import com.kj.tvserial.model.IndexedLabel;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<IndexedLabel> items;

    public DrawerAdapter(Context context, ArrayList<IndexedLabel> items) {

        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row, so item ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertedView, ViewGroup viewGroup) {
        DrawerViewHolder holder;
        if (convertedView == null) {
            convertedView = LayoutInflater.from(context).inflate(R.layout.list_item_drawer, viewGroup, false);
            holder = new DrawerViewHolder(convertedView);
            convertedView.setTag(holder);
        } else {
            holder = (DrawerViewHolder) convertedView.getTag();
        }
        holder.bind(position);
        return convertedView;
    }

    private class DrawerViewHolder {
        ImageView icon, newBadge;
        TextView title, count;

        private DrawerViewHolder(View view) {
            icon = view.findViewById(R.id.imgDrawer);
            newBadge = view.findViewById(R.id.imgNew);
            title = view.findViewById(R.id.txtNameDrawer);
            count = view.findViewById(R.id.count);
        }

        /**
         * Uses item.index as the drawable resource for the icon and item.label as the title. The
         * badge view is cleared through Glide on every bind, so a recycled row that showed the
         * badge loses it unless this item's count is exactly 1.
         */
        @SuppressLint("WrongConstant")
        private void bind(int position) {
            IndexedLabel item = items.get(position);
            icon.setImageResource(item.index);
            com.bumptech.glide.Glide.with(context).clear(newBadge);
            if (item.count == 1) {
                // Show the "new" badge at 60x60
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                // The shared options are merged into a fresh RequestOptions together with the size
                // override and high priority, and the badge fades in.
                com.bumptech.glide.Glide.with(context)
                        .load(R.drawable.new_lable)
                        .apply(new com.bumptech.glide.request.RequestOptions().apply(options).override(60, 60).priority(Priority.HIGH))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(newBadge);
            }
            title.setText((item.label));
        }
    }
}
