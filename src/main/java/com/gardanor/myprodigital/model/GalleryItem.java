/*
 * Holds one gallery entry's title, description, two URLs and kind. The nested enum maps a type
 * string to PHOTO or VIDEO.
 */
package com.gardanor.myprodigital.model;

/**
 * A tutorial of the gallery: a photo or a video.
 */
public class GalleryItem {

    public enum Type {

        PHOTO("photo"),
        VIDEO("video"),
        ;

        /**
         * The string that findTypeById compares against.
         */
        private String mId;

        Type(String id) {
            mId = id;
        }

        /**
         * Maps the web service's "type" value; an unknown or null one returns null.
         */
        public static Type findTypeById(String id) {
            for (Type type : Type.values()) {
                // The comparison calls equals on the constant's id, so a null argument is safe.
                // Matching is case-sensitive: "Photo" finds nothing.
                if (type.mId.equals(id)) {
                    return type;
                }
            }
            return null;
        }
    }

    private String mTitle;
    private String mDescription;
    /**
     * GalleryAdapter loads this URL into each list row.
     */
    private String mThumbnailUrl;
    /**
     * Kept separate from the thumbnail URL; GalleryAdapter never reads it.
     */
    private String mUrl;
    /**
     * It is null until setType is called, and findTypeById returns null for unmatched strings, so
     * readers must handle null.
     */
    private Type mType;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

}
