/*
 * Supplies ViewPager pages from two parallel arrays: each page inflates layout_share_video_item,
 * shows titles[position] and loads imageUrls[position] into its image with Glide. The inflated
 * view is itself the page key, which isViewFromObject checks by identity and destroyItem removes
 * from the pager.
 */
package com.kj.tvserial.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.kj.tvserial.R;

public class TutorialPagerAdapter extends PagerAdapter {

    Context context;
    String[] titles;
    String[] imageUrls;

    LayoutInflater inflater;

    public TutorialPagerAdapter(Context context, String[] titles, String[] imageUrls) {
        this.context = context;
        this.titles = titles;
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched again on every call, so the field only keeps the most recent
        // one.
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_share_video_item, container, false);

        TextView title = (TextView) view.findViewById(R.id.txtTut);
        title.setText(titles[position]);


        try {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            com.bumptech.glide.Glide.with(context)
                    .load(imageUrls[position])
                    .apply(new com.bumptech.glide.request.RequestOptions().apply(options).priority(Priority.HIGH))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) view.findViewById(R.id.imgTut));
        } catch (Exception e) {

        }

        container.addView(view);


        // Returning the view itself as the key is what lets isViewFromObject compare with ==.
        return view;
    }

    /**
     * Assumes the container is a ViewPager and the layout root is a RelativeLayout. Any other type
     * throws ClassCastException.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        Log.e("status", String.valueOf(view == object));
        return view == object;
    }

    @Override
    public int getCount() {
        Log.e("pages", titles.length + "");
        // The page count comes from titles alone, so imageUrls needs at least as many entries or
        // instantiateItem indexes past its end.
        return titles.length;
    }
}
