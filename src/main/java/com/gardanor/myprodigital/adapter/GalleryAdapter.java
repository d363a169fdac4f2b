/*
 * Binds GalleryItems to list rows. setItems swaps the list and notifies observers. getView
 * inflates a new row or reuses a recycled one through a ViewHolder kept in the view's tag, fills
 * the title and description, and asks PicassoHelper to load the thumbnail URL into the row's image
 * view.
 */
package com.gardanor.myprodigital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.helper.PicassoHelper;
import com.gardanor.myprodigital.model.GalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter which loads the gallery items into the list: title, description and thumbnail.
 */
public class GalleryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * The list starts empty, so getCount is 0 before setItems. setItems stores the given list
     * itself, so a null list makes getCount throw.
     */
    private List<GalleryItem> mItems = new ArrayList<>();

    public GalleryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setItems(List<GalleryItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public GalleryItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. The holder spares the three
        // findViewById calls when a row is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gallery, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GalleryItem galleryItem = getItem(position);
        viewHolder.title.setText(galleryItem.getTitle());
        viewHolder.description.setText(galleryItem.getDescription());
        // The load is issued on every bind, including reused rows, with the URL for this position.
        PicassoHelper.load(galleryItem.getThumbnailUrl(), viewHolder.thumbnail);

        return convertView;
    }

    /**
     * Holds the three child views of one row layout.
     */
    private static class ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView description;
    }

}
