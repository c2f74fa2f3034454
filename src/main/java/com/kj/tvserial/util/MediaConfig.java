/*
 * Mutable static values that screens read: a shared list and two drawable ids. Both ids start as
 * R.drawable.no_img until some code assigns others.
 */
package com.kj.tvserial.util;

import com.kj.tvserial.R;
import com.kj.tvserial.model.AppInfo;

import java.util.ArrayList;

public class MediaConfig {

    /**
     * Promo apps shown between the list rows; nothing loads it, so it stays empty.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<>();

    /**
     * Drawable resource of the drawer header background.
     */
    public static int navBackgroundImage = R.drawable.no_img;

    /**
     * Drawable resource the download dialogs show while they work.
     */
    public static int SCENE_IMAGE = R.drawable.no_img;
}
