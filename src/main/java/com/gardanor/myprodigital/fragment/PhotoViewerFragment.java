/*
 * newInstance stores a photo URL in the fragment's arguments and onCreate reads it back.
 * onCreateView loads it with PicassoHelper into the ImageView that forms the fragment's whole
 * view. The arguments Bundle is restored with the fragment, so the URL outlives a recreation.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.helper.PicassoHelper;

/**
 * Shows the image at one URL.
 */
public class PhotoViewerFragment extends BaseFragment {

    private static final String ARG_PHOTO_URL = "ARG_PHOTO_URL";

    private String mPhotoUrl;

    public static PhotoViewerFragment newInstance(String photoUrl) {
        PhotoViewerFragment f = new PhotoViewerFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PHOTO_URL, photoUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built without newInstance has no arguments, and this line then throws.
        mPhotoUrl = getArguments().getString(ARG_PHOTO_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast needs the layout's root to be an ImageView.
        ImageView photo = (ImageView) inflater.inflate(R.layout.photo_viewer_fragment, container, false);

        PicassoHelper.load(mPhotoUrl, photo);

        return photo;
    }

}
