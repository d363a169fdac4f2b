/*
 * Lets the user get a picture from the gallery or the camera, then saves and resizes it in a
 * loader and reports the resulting URI to the target fragment. A forced source hides the chooser
 * view and opens that picker at once; without one, the two views open the pickers on click. The
 * picked source and the camera's output URI are kept in fields and in saved state, because the
 * answer arrives later in onActivityResult, possibly after recreation. A successful result shows
 * progress and restarts the loader. When the loader finishes, it dismisses progress, passes the
 * URI on or shows an error, and then posts its own dismissal through the handler.
 */
package com.gardanor.myprodigital.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.helper.PictureHelper;
import com.gardanor.myprodigital.loader.SaveAndResizePictureLoader;

public class ChoosePictureDialogFragment extends BaseDialogFragment {

    /**
     * Holds the Source to open directly; a null value lets the user choose.
     */
    private static final String ARG_FORCED_SOURCE = "ARG_FORCED_SOURCE";
    private static final String ARG_URI = "ARG_URI";
    private static final String STATE_SELECTED_SOURCE = "STATE_SELECTED_SOURCE";
    private static final String STATE_PICTURE_URI = "STATE_PICTURE_URI";

    /**
     * The request codes tell onActivityResult which picker answered.
     */
    private static final int GALLERY_REQUEST = 0;
    private static final int CAMERA_REQUEST = 1;
    private static final int SAVE_AND_RESIZE_PICTURE_LOADER_ID = 0;

    public static final String TAG = ChoosePictureDialogFragment.class.getSimpleName();

    /**
     * The target fragment must implement this interface, which the generic bound on newInstance
     * requires.
     */
    public interface OnPictureRetrievedListener {
        public enum Source {GALLERY, CAMERA};
        void onPictureRetrieved(Uri pictureUri, Source source);
    }

    private ViewHolder mViewHolder;
    private OnPictureRetrievedListener.Source mForcedSource;
    /**
     * Set just before a picker is launched, and passed both to the loader and to the listener.
     */
    private OnPictureRetrievedListener.Source mSelectedSource;
    /**
     * Where the camera writes its picture; it is read back when CAMERA_REQUEST returns.
     */
    private Uri mPictureUri;

    private View.OnClickListener mOnGalleryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchGalleryIntent();
        }
    };

    private View.OnClickListener mOnCameraClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchCameraIntent();
        }
    };

    private LoaderManager.LoaderCallbacks<Uri> mSaveAndResizePictureLoaderCallbacks = new LoaderManager.LoaderCallbacks<Uri>() {
        @Override
        public Loader<Uri> onCreateLoader(int id, Bundle args) {
            // The bundle is built in onActivityResult and holds the picked picture's URI under
            // ARG_URI.
            Uri uri = args.getParcelable(ARG_URI);

            return new SaveAndResizePictureLoader(getActivity(), uri, mSelectedSource);
        }

        @Override
        public void onLoadFinished(Loader<Uri> loader, Uri uri) {
            dismissProgress();

            if (uri != null) {
                // The target was set in newInstance with a type bound to this interface, so the
                // cast matches fragments created there.
                OnPictureRetrievedListener onPictureRetrievedListener = (OnPictureRetrievedListener) getTargetFragment();

                onPictureRetrievedListener.onPictureRetrieved(uri, mSelectedSource);
            } else {
                // A null URI from the loader becomes the generic error dialog, which is posted
                // through the handler.
                showError(R.string.kGenericError);
            }

            // Dismissal is posted rather than called, so it runs after the progress dismissal and
            // error dialog already queued on the same handler.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        // Nothing holds the loader's data, so there is nothing to release.
        @Override
        public void onLoaderReset(Loader<Uri> loader) {

        }
    };

    /**
     * The target fragment is attached with request code 0 and receives the picture through the
     * listener interface.
     */
    public static <T extends Fragment & OnPictureRetrievedListener> ChoosePictureDialogFragment newInstance(T targetFragment, OnPictureRetrievedListener.Source forcedSource) {
        ChoosePictureDialogFragment f = new ChoosePictureDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_FORCED_SOURCE, forcedSource);
        f.setArguments(args);

        f.setTargetFragment(targetFragment, 0);

        return f;
    }

    /**
     * A null forced source shows both choices.
     */
    public static <T extends Fragment & OnPictureRetrievedListener> ChoosePictureDialogFragment newInstance(T targetFragment) {
        return newInstance(targetFragment, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the dialog was built without a forced source.
        mForcedSource = (OnPictureRetrievedListener.Source) getArguments().getSerializable(ARG_FORCED_SOURCE);

        // The picker may outlive this screen: what it answers is read against the saved request.
        if (savedInstanceState != null) {
            mSelectedSource = (OnPictureRetrievedListener.Source) savedInstanceState.getSerializable(STATE_SELECTED_SOURCE);
            mPictureUri = savedInstanceState.getParcelable(STATE_PICTURE_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a result arriving after recreation still knows its source and the camera
        // output URI.
        outState.putSerializable(STATE_SELECTED_SOURCE, mSelectedSource);
        outState.putParcelable(STATE_PICTURE_URI, mPictureUri);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set, so it is done as
        // soon as the dialog exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.choose_picture_dialog_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.gallery = v.findViewById(R.id.gallery);
        mViewHolder.camera = v.findViewById(R.id.camera);

        // With a forced source the chooser layout is hidden and only the launched picker is seen.
        if (mForcedSource != null) {
            v.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A recreated dialog waits for the answer of the picker it already opened.
        if (mForcedSource != null && savedInstanceState == null) {
            switch (mForcedSource) {
                case CAMERA:
                    launchCameraIntent();
                    break;
                case GALLERY:
                    launchGalleryIntent();
                    break;
            }
        } else {
            // Reached when there is no forced source, and also when a forced dialog is recreated,
            // where the views stay hidden.
            mViewHolder.gallery.setOnClickListener(mOnGalleryClick);
            mViewHolder.camera.setOnClickListener(mOnCameraClick);
        }
    }

    private void launchGalleryIntent() {
        mSelectedSource = OnPictureRetrievedListener.Source.GALLERY;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, GALLERY_REQUEST);
    }

    private void launchCameraIntent() {
        mSelectedSource = OnPictureRetrievedListener.Source.CAMERA;

        // The gallery answer carries its URI in the result intent, whereas the camera answer is
        // read from this stored URI.
        mPictureUri = PictureHelper.takePicture(this, CAMERA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            showProgress();

            Bundle args = new Bundle();

            // Any other request code leaves ARG_URI unset, so the loader receives a null URI.
            switch (requestCode) {
                case GALLERY_REQUEST:
                    args.putParcelable(ARG_URI, data.getData());
                    break;
                case CAMERA_REQUEST:
                    args.putParcelable(ARG_URI, mPictureUri);
                    break;
            }

            // restartLoader discards any earlier load under this id and starts again with the new
            // arguments.
            getLoaderManager().restartLoader(SAVE_AND_RESIZE_PICTURE_LOADER_ID, args, mSaveAndResizePictureLoaderCallbacks);
        } else {
            // Without a forced source a cancelled picker leaves the chooser open for another try.
            if (mForcedSource != null) { // Cancel was pressed
                dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mViewHolder = null;
    }

    /**
     * Holds the two clickable choice views between onCreateView and onDestroyView.
     */
    private static class ViewHolder {
        View gallery;
        View camera;
    }
}
