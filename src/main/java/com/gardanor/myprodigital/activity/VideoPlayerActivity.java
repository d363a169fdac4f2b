/*
 * startActivity passes a video URL as an intent extra, and onCreate hands it to a
 * VideoPlayerFragment placed in the single container.
 */
package com.gardanor.myprodigital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.fragment.VideoPlayerFragment;

/**
 * "Video player" activity.
 * <p>
 * It plays a video given by its URL.
 */
public class VideoPlayerActivity extends BaseActivity {

    private static final String EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL";

    public static void startActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        // This runs only on first creation. After a recreation the fragment manager restores the
        // player with its own arguments, and that restored player is kept rather than replaced.
        if (savedInstanceState == null) {
            // A missing extra gives null, which is passed on unchanged.
            String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
            VideoPlayerFragment f = VideoPlayerFragment.newInstance(videoUrl);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, f, VideoPlayerFragment.TAG).commit();
        }
    }

}
