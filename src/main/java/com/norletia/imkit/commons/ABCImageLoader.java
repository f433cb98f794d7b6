package com.norletia.imkit.commons;

import android.widget.ImageView;

import com.norletia.im.mo.ABCIUser;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * How the message list loads pictures (with the picture's width/height ratio) and avatars.
 */
public interface ABCImageLoader {

    void loadImage(ImageView imageView, String path, float imageRatio);

    void loadAvatarImage(CircleImageView imageView, ABCIUser user);
}
