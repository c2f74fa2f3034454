package com.kj.tvserial.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.p;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.g_2;
import com.kj.tvserial.R;

/**
 * Page i pairs titles[i] with imageUrls[i]. The page count comes from titles, so imageUrls needs
 * at least as many entries.
 */
public class TutorialPagerAdapter extends p {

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
    public Object a(ViewGroup container, int position) {

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_share_video_item, container, false);

        TextView title = (TextView) view.findViewById(R.id.txtTut);
        title.setText(titles[position]);


        try {
            com.a.a.g.e options = new com.a.a.g.e()
                    .e()
                    .a(com.a.a.c.b_2.PREFER_ARGB_8888)
                    .b(com.a.a.c.b.i.a);

            com.a.a.c_2.b(context)
                    .a(imageUrls[position])
                    .a(new com.a.a.g.e().a(options).a(g_2.HIGH))
                    .a(com.a.a.c.d.c.c_2.c())
                    .a((ImageView) view.findViewById(R.id.imgTut));
        } catch (Exception e) {

        }

        container.addView(view);


        return view;
    }

    /**
     * The casts below require the layout_share_video_item root to be a RelativeLayout and the
     * container to be a ViewPager.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public boolean a(View view, Object object) {

        Log.e("status", String.valueOf(view == object));
        // Identity comparison works because the object returned for each page is the inflated view
        // itself.
        return view == object;
    }

    @Override
    public int b() {
        Log.e("pages", titles.length + "");
        return titles.length;
    }
}
