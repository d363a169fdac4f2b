/*
 * Loads a remote URL or a local Uri into an ImageView through Picasso, using the application
 * context rather than the view's. Both overloads return without doing anything when the source is
 * empty or null or the view is null, so the view keeps whatever image it already shows.
 */
package com.gardanor.myprodigital.helper;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gardanor.myprodigital.application.MyProDigitalApplication;
import com.squareup.picasso.Picasso;

public class PicassoHelper {

    private PicassoHelper() {}

    public static void load(String url, ImageView imageView) {

        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        Picasso.with(MyProDigitalApplication.getContext())
               .load(url)
               .into(imageView);
    }

    public static void load(Uri uri, ImageView imageView) {

        if (uri == null || imageView == null) {
            return;
        }

        Picasso.with(MyProDigitalApplication.getContext())
               .load(uri)
               .into(imageView);
    }
}
