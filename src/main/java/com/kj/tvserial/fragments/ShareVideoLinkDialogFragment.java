/*
 * Bottom sheet that creates a short Firebase Dynamic Link for one video and lets the user share it
 * or copy it, above a four-page tutorial with dot indicators. The video id, title and image URL
 * travel in the fragment arguments and are read in onCreate. onCreateView binds the views,
 * onViewCreated fills the tutorial pager, and onActivityCreated starts the asynchronous link
 * request. shareLink stays null until that request succeeds, which is why both click handlers
 * check it first. setupDialog sizes the sheet's peek height to the measured content height, so it
 * opens at full height.
 */
package com.kj.tvserial.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.kj.tvserial.R;
import com.kj.tvserial.adapter.TutorialPagerAdapter;

public class ShareVideoLinkDialogFragment extends BottomSheetDialogFragment {
    private String videoId;
    private String title;
    private String imageUrl;
    /**
     * Null until the short link arrives; btnShareLink and txtLinkClick both treat null as not
     * ready.
     */
    private String shareLink;

    @BindView(R.id.layoutDots)
    LinearLayout dotsLayout;
    @BindView(R.id.txtLink)
    TextView txtLink;

    /**
     * A fresh array of four is created on each page change; only the current dots are held.
     */
    private TextView[] dots;
    private TutorialPagerAdapter adapter;
    private ViewPager viewPager;

    /**
     * The argument keys must match the ones onCreate reads back; a fragment built any other way
     * has no arguments, and onCreate would throw.
     */
    public static ShareVideoLinkDialogFragment newInstance(String id, String title, String imageUrl) {
        ShareVideoLinkDialogFragment f = new ShareVideoLinkDialogFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        args.putString("TITLE", title);
        args.putString("IMG", imageUrl);
        f.setArguments(args);
        return f;
    }

    private void setupSlides() {
        // Headings and images pair by index, and the pager shows four pages, matching the four
        // dots that updateDots draws.
        String[] heading = {"Want to share this video with friend? \n Click on SHARE VIDEO LINK button", "Share using any app"
                , "Tell your friend to click on video link", "Yuhu !! Magic, after click on link your friend can directly watch video"};
        String[] imgArray = {"https://storage.example/o/Google%20Pixel%20(Quite%20Silver).png?alt=media&token=YOUR_STORAGE_TOKEN"
                , "https://storage.example/o/2nd.png?alt=media&token=YOUR_STORAGE_TOKEN"
                , "https://storage.example/o/3rd.png?alt=media&token=YOUR_STORAGE_TOKEN"
                , "https://storage.example/o/final.png?alt=media&token=YOUR_STORAGE_TOKEN"};
        adapter = new TutorialPagerAdapter(getActivity(), heading, imgArray);
        viewPager.setAdapter(adapter);
        // Draws the indicator for the first page, since no page-change event fires on the initial
        // display.
        updateDots(0);
    }

    private void setupPageListener() {
        // Only onPageSelected does anything; the dot indicator changes when a page settles, not
        // while it is being dragged.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                updateDots(page);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void createShareLink() {
        // The video's id, image URL and title become query parameters of the deep link, and
        // Uri.Builder percent-encodes each value.
        Uri.Builder shareUrlBuilder = (new Uri.Builder()).scheme("https")
                .authority("share.example")
                .appendPath("deeplink")

                .appendQueryParameter("id", videoId)
                .appendQueryParameter("img", imageUrl)
                .appendQueryParameter("title", title);
        // The request runs asynchronously, and the dialog shows no link until the completion
        // listener below sets it.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .a(shareUrlBuilder.build())
                .a("links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setMinimumVersion(1)
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .a(title)
                                .b("Click to watch Video On App, Enjoy App.")
                                .setImageUrl(Uri.parse(imageUrl))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // On failure the error is only logged and shareLink stays null, so the
                        // share and copy actions fall back to the "Please try again" toast.
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().a();
                            Uri flowchartLink = task.getResult().b();
                            Log.e("short link", shortLink.toString());
                            shareLink = shortLink.toString();
                            // This runs on the main thread through the Task listener, so the
                            // TextView can be updated directly.
                            txtLink.setText(shortLink.toString());
                        } else {
                            Log.e("short_link", "onComplete: " + task.getException());
                        }
                    }
                });
    }

    @OnClick
    public void btnShareLink(View view) {
        // A tap before the link request completes, or after it failed, shows the retry toast.
        if (shareLink != null){
            String link = shareLink;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Cool!! click to watch video ");
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(shareIntent, "Share using..."));
        }
        else
            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
        // The sheet closes whether the share chooser was opened or not.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.dialog_share_video_link, null);
        // Binding through ButterKnife fills dotsLayout and txtLink and installs the txtLink and
        // btnShareLink click handlers.
        ButterKnife.bind(this, view);
        viewPager = (ViewPager) view.findViewById(R.id.vpTut);
        return view;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.dialog_share_video_link, null);
        dialog.setContentView(view);

        // The content view's parent is the bottom sheet container, whose CoordinatorLayout params
        // carry the BottomSheetBehavior; the instanceof check covers any other behavior.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            final BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) behavior;
            // The peek height needs the measured height, which is only known after the first
            // layout pass.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the peek height is set just once, from the
                    // first measurement.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // With the peek height equal to the whole content height, the collapsed state
                    // already shows the full sheet.
                    sheetBehavior.setPeekHeight(view.getMeasuredHeight());
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The slides are set up before the listener, and setupSlides already draws the dots for
        // page 0.
        setupSlides();
        setupPageListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null unless arguments were set, as newInstance does, so these reads
        // throw for a fragment built any other way.
        videoId = getArguments().getString("ID");
        title = getArguments().getString("TITLE");
        imageUrl = getArguments().getString("IMG");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so txtLink is bound before the completion listener writes
        // to it.
        createShareLink();
    }

    @OnClick
    public void txtLinkClick(View view) {
        // Copying is refused until the link exists, so nothing is ever put on the clipboard as a
        // null link.
        if (shareLink == null) {
            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label describes the clip; the copied text is the short link alone.
        ClipData clip = ClipData.newPlainText("Whatsapp Video status", shareLink);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Link copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds all four bullet views on every call instead of restyling the existing ones.
     */
    private void updateDots(int currentPage) {
        dots = new TextView[4];
        // Both color arrays are indexed by the page number and need an entry for each page from 0
        // to 3.
        int[] activeDots = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveDots = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            dots[i].setText(Html.fromHtml("&#8226;"));
            // setTextSize without a unit is in sp, so the dots scale with the user's font size
            // setting.
            dots[i].setTextSize(35);
            // Every dot gets the inactive color for the current page; for page 2, all four use
            // inactiveDots[2] until the line below recolors dot 2 with activeDots[2].
            dots[i].setTextColor(inactiveDots[currentPage]);
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0)
            dots[currentPage].setTextColor(activeDots[currentPage]);
    }

}
