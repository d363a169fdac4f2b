/*
 * Turns a picked or captured picture into a resized local JPEG. A gallery pick is resolved to a
 * File through FileUtils, and any other source is read from the Uri's path. The file is then
 * shrunk by PictureHelper.getResizedFile, which overwrites it in place, and delivered as a file
 * Uri. Null is delivered when the file cannot be resolved, decoded or written.
 */
package com.gardanor.myprodigital.loader;

import android.content.Context;
import android.net.Uri;

import com.gardanor.myprodigital.fragment.dialog.ChoosePictureDialogFragment;
import com.gardanor.myprodigital.helper.PictureHelper;
import com.gardanor.myprodigital.util.FileUtils;
import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.io.File;
import java.io.IOException;

public class SaveAndResizePictureLoader extends AbstractAsyncTaskLoader<Uri> {

    private Uri                                                 mUri;
    private ChoosePictureDialogFragment.OnPictureRetrievedListener.Source mSource;

    public SaveAndResizePictureLoader(final Context context, final Uri uri, final ChoosePictureDialogFragment.OnPictureRetrievedListener.Source source) {

        super(context);

        mUri    = uri;
        mSource = source;
    }

    @Override
    public Uri loadInBackground() {

        File file;
        if (mSource == ChoosePictureDialogFragment.OnPictureRetrievedListener.Source.GALLERY) {
            file = FileUtils.getDocumentFile(getContext(), mUri);
        }
        else {
            // getPath gives a filesystem path only for a file Uri, such as the one
            // PictureHelper.takePicture returns.
            file = new File(mUri.getPath());
        }

        if (file != null) {

            try {

                // The returned file is the same file, now overwritten. A null result means it
                // could not be decoded and was left unchanged.
                final File resizedFile = PictureHelper.getResizedFile(file);
                if (resizedFile != null) {
                    return Uri.fromFile(resizedFile);
                }
            }
            catch (final IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
