package com.gardanor.myprodigital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.fragment.PhotoViewerFragment;

/**
 * "Photo viewer" activity.
 * <p>
 * It shows an image given by its URL.
 */
public class PhotoViewerActivity extends BaseActivity {

    /**
     * Key under which startActivity stores the URL and onCreate reads it back from the launching
     * intent.
     */
    private static final String EXTRA_PHOTO_URL = "EXTRA_PHOTO_URL";

    /**
     * Opens the photo viewer activity.
     * @param context parent context
     * @param photoUrl URL of an image to display
     */
    public static void startActivity(Context context, String photoUrl) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra(EXTRA_PHOTO_URL, photoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        // Only on first creation; after a recreation the fragment manager restores the fragment
        // itself, and replacing it would discard its restored state.
        if (savedInstanceState == null) {
            String photoUrl = getIntent().getStringExtra(EXTRA_PHOTO_URL);
            PhotoViewerFragment f = PhotoViewerFragment.newInstance(photoUrl);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
        }
    }

}
