/*
 * Shows a list of gallery items fetched by a GalleryItemsLoader, switching a ViewAnimator between
 * a loading child, a list child and an error-with-retry child. The adapter is created once in
 * onCreate and the views are bound in onCreateView. onActivityCreated then wires the adapter,
 * listeners and loader, so it relies on that lifecycle order. Results arrive in onLoadFinished,
 * which picks the child to show. The retry button restarts the loader, and tapping a row opens a
 * photo viewer or video player for that item's URL.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.PhotoViewerActivity;
import com.gardanor.myprodigital.activity.VideoPlayerActivity;
import com.gardanor.myprodigital.adapter.GalleryAdapter;
import com.gardanor.myprodigital.loader.GalleryItemsLoader;
import com.gardanor.myprodigital.model.GalleryItem;

import java.util.List;

public class GalleryFragment extends BaseFragment {
    /**
     * Child indices of the ViewAnimator; they must match the order of its children in
     * gallery_fragment, e.g. index 2 must be the child holding the error text and retry button.
     */
    private static final int VIEW_LOADING = 0;
    private static final int VIEW_GALLERY = 1;
    private static final int VIEW_RETRY = 2;

    private static final int GALLERY_LOADER_ID = 0;

    private ViewHolder mViewHolder;

    private GalleryAdapter mAdapter;

    public static GalleryFragment newInstance() {
        GalleryFragment f = new GalleryFragment();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so the same adapter and its items outlive
        // re-creation of the view within this fragment instance.
        mAdapter = new GalleryAdapter(getActivity());
    }

    @SuppressWarnings({"NullableProblems", "ConstantConditions"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gallery_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.switcher = (ViewAnimator) v.findViewById(R.id.switcher);
        mViewHolder.gallery = (ListView) v.findViewById(R.id.gallery);
        mViewHolder.errorText = (TextView) v.findViewById(R.id.error_text);
        mViewHolder.retryButton = v.findViewById(R.id.retry_button);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.gallery.setAdapter(mAdapter);
        mViewHolder.gallery.setOnItemClickListener(mOnGalleryItemClickListener);

        mViewHolder.retryButton.setOnClickListener(mOnRetryClickListener);

        // initLoader reuses a loader already registered under this ID, so after a configuration
        // change the previous result is delivered again instead of starting a new load.
        getLoaderManager().initLoader(GALLERY_LOADER_ID, null, mGalleryItemsLoaderCallbacks);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }


    /*
    ** Listeners
    */
    private View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Show the loading child first; restartLoader discards the current loader and builds a
            // new one through onCreateLoader, whose result later replaces this view.
            mViewHolder.switcher.setDisplayedChild(VIEW_LOADING);

            getLoaderManager().restartLoader(GALLERY_LOADER_ID, null, mGalleryItemsLoaderCallbacks);
        }
    };

    private LoaderManager.LoaderCallbacks<List<GalleryItem>> mGalleryItemsLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<GalleryItem>>() {
        @Override
        public Loader<List<GalleryItem>> onCreateLoader(int id, Bundle args) {
            return new GalleryItemsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<GalleryItem>> loader, List<GalleryItem> galleryItems) {
            // A null list is treated as a failed load and an empty one as no content; both show
            // the retry child with a different message, and only a non-empty list reaches the
            // adapter.
            if (galleryItems == null) {
                mViewHolder.errorText.setText(R.string.kGenericError);
                mViewHolder.switcher.setDisplayedChild(VIEW_RETRY);
            } else if (galleryItems.isEmpty()) {
                mViewHolder.errorText.setText(R.string.error_empty);
                mViewHolder.switcher.setDisplayedChild(VIEW_RETRY);
            } else {
                mAdapter.setItems(galleryItems);
                mViewHolder.switcher.setDisplayedChild(VIEW_GALLERY);
            }
        }

        // Nothing to release here; the adapter keeps its last items.
        @Override
        public void onLoaderReset(Loader<List<GalleryItem>> loader) { }
    };

    private AdapterView.OnItemClickListener mOnGalleryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GalleryItem galleryItem = mAdapter.getItem(position);
            // Only PHOTO and VIDEO items open a screen; any other type is ignored.
            switch (galleryItem.getType()) {
                case PHOTO: {
                    PhotoViewerActivity.startActivity(getActivity(), galleryItem.getUrl());
                    break;
                }

                case VIDEO: {
                    VideoPlayerActivity.startActivity(getActivity(), galleryItem.getUrl());
                    break;
                }

                default: { break; }
            }
        }
    };

    /**
     * Caches the inflated views; it is set in onCreateView and nulled in onDestroyView, so the
     * listeners that dereference it assume a live view.
     */
    private static class ViewHolder {
        ViewAnimator switcher;
        ListView gallery;
        TextView errorText;
        View retryButton;
    }
}
