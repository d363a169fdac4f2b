/*
 * Plays the video at the URL given to newInstance in a VideoView with a media controller, showing
 * a progress view until the player is prepared. The URL is read from the arguments in onCreate,
 * the views are bound in onCreateView, and onActivityCreated attaches the listeners and sets the
 * path, which starts preparation. When playback completes the host activity finishes; an error
 * shows a long toast and then finishes it too. The view holder is cleared in onDestroyView, which
 * is why the prepared listener checks it before touching any view.
 */
package com.gardanor.myprodigital.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.gardanor.myprodigital.R;

public class VideoPlayerFragment extends BaseFragment {

    private static final String ARG_URL = "ARG_URL";

    public static final String TAG = VideoPlayerFragment.class.getSimpleName();

    private String mUrl;
    private ViewHolder mViewHolder;

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The holder is null once the view is destroyed, so a prepare callback that arrives
            // after that touches no views.
            if (mViewHolder != null) {
                mViewHolder.videoView.start();
                mViewHolder.progress.setVisibility(View.GONE);
            }
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getActivity(), R.string.kGenericError, Toast.LENGTH_LONG).show();
            getActivity().finish();
            // Returning true tells VideoView the error is handled, so it shows no error dialog of
            // its own.
            return true;
        }
    };

    /**
     * The URL travels in the arguments bundle so that it survives recreation of the fragment;
     * onCreate reads it back.
     */
    public static VideoPlayerFragment newInstance(String url) {
        VideoPlayerFragment f = new VideoPlayerFragment();

        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUrl = getArguments().getString(ARG_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_player_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.videoView = (VideoView) v.findViewById(R.id.video_view);
        mViewHolder.progress = v.findViewById(R.id.progress);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All listeners are attached before setVideoPath, which opens the media and begins
        // preparing it, so they are in place when the callbacks fire.
        mViewHolder.videoView.setOnCompletionListener(mOnCompletionListener);
        mViewHolder.videoView.setOnPreparedListener(mOnPreparedListener);
        mViewHolder.videoView.setOnErrorListener(mOnErrorListener);
        mViewHolder.videoView.setMediaController(new MediaController(getActivity()));
        mViewHolder.videoView.setVideoPath(mUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the holder releases the destroyed views; the prepared listener relies on this
        // null check.
        mViewHolder = null;
    }

    private static class ViewHolder {
        VideoView videoView;
        View progress;
    }
}
