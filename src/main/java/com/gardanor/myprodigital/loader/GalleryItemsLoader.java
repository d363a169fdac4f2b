/*
 * Fetches gallery items for the current app language and falls back to English when that language
 * returns none. Any exception, including one thrown by a null response, is caught, and the loader
 * then delivers null. Callers can therefore tell a failure (null) apart from an empty gallery (an
 * empty list).
 */
package com.gardanor.myprodigital.loader;

import android.content.Context;

import com.gardanor.myprodigital.manager.LanguageManager;
import com.gardanor.myprodigital.model.GalleryItem;
import com.gardanor.myprodigital.model.Language;
import com.gardanor.myprodigital.retrofit.RetrofitManager;
import com.gardanor.myprodigital.retrofit.model.GalleryItemsResponse;
import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.util.List;

public class GalleryItemsLoader extends AbstractAsyncTaskLoader<List<GalleryItem>> {

    public GalleryItemsLoader(final Context context) {
        super(context);
    }

    @Override
    public List<GalleryItem> loadInBackground() {

        List<GalleryItem> galleryItems = null;

        try {

            final Language language = LanguageManager.getInstance().getLanguage();

            final GalleryItemsResponse galleryItemsResponse = RetrofitManager.getInstance().getSolleviaWSRetrofitService().getGalleryItems(language.getCode(), 100);
            galleryItems = galleryItemsResponse.toGalleryItems();

            // There is no gallery item in this specific language? Let's fall back to english
            if ((galleryItems == null || galleryItems.isEmpty()) && language != Language.ENGLISH) {

                final GalleryItemsResponse englishGalleryItemsResponse = RetrofitManager.getInstance().getSolleviaWSRetrofitService().getGalleryItems(Language.ENGLISH.getCode(), 100);
                galleryItems                                           = englishGalleryItemsResponse.toGalleryItems();
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
            galleryItems = null;
        }

        return galleryItems;
    }
}
