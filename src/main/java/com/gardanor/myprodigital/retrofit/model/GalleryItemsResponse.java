/*
 * Turns the gallery JSON, a list under "tutorials", into GalleryItem objects. toGalleryItems walks
 * each entry and copies its name, description and thumbnail URL. It then resolves the type string
 * to a GalleryItem.Type, and that type decides whether the photo or the video URL becomes the
 * item's URL.
 */
package com.gardanor.myprodigital.retrofit.model;

import com.gardanor.myprodigital.model.GalleryItem;
import com.gardanor.myprodigital.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemsResponse {

    private List<GalleryItemResponse> tutorials;

    public List<GalleryItem> toGalleryItems() {
        DebugLog.d("toGalleryItems : " + (tutorials != null ? tutorials.size() : 0));
        List<GalleryItem> galleryItems = new ArrayList<>();
        // A missing "tutorials" list gives an empty list, never null.
        if(tutorials != null) {
            for (GalleryItemResponse galleryItemResponse : tutorials) {
                GalleryItem galleryItem = new GalleryItem();
                galleryItem.setTitle(galleryItemResponse.name);
                galleryItem.setDescription(galleryItemResponse.description);
                if (galleryItemResponse.thumbnail != null) {
                    galleryItem.setThumbnailUrl(galleryItemResponse.thumbnail.url);
                }
                // When findTypeById returns null, the null type is still set and the item is added
                // without a URL.
                GalleryItem.Type type = GalleryItem.Type.findTypeById(galleryItemResponse.type);
                galleryItem.setType(type);
                if (type != null) {
                    // Any type other than PHOTO or VIDEO leaves the URL unset.
                    switch (type) {
                        case PHOTO:
                            if (galleryItemResponse.photo != null) {
                                galleryItem.setUrl(galleryItemResponse.photo.url);
                            }
                            break;
                        case VIDEO:
                            if (galleryItemResponse.video != null) {
                                galleryItem.setUrl(galleryItemResponse.video.url);
                            }
                            break;
                    }
                }
                galleryItems.add(galleryItem);
            }
        }
        return galleryItems;
    }

    private static class GalleryItemResponse {

        public String name;

        public String description;

        public String type;

        public UrlResponse thumbnail;

        public UrlResponse photo;

        public UrlResponse video;
    }

    /**
     * One nested object holding a url, used for thumbnail, photo and video alike.
     */
    private static class UrlResponse {

        public String url;

    }
}
