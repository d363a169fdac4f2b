/*
 * Supplies one page per HairStyle constant to a ViewPager, in the enum's declaration order, each
 * showing that constant's title and top icon. Each inflated page's holder is stored at its
 * position so that setSelectedPosition can restyle all pages created so far. The selected page
 * gets the selected chevron behind its title and full opacity; every other page gets the plain
 * chevron and half opacity.
 */
package com.gardanor.myprodigital.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.model.HairStyle;

/**
 * Adapter which loads "hair style" items into the pager.
 * <p>
 * Each item is a view which shows an icon along with a name. Finally each item can be selected,
 * the selection is purely visual (it changes a background and opacity).
 */
public class HairStyleAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    /**
     * Sized to the constant count in the constructor; entries stay null until their page is
     * instantiated.
     */
    private ViewHolder[] mViewHolders;
    /**
     * The first style is shown selected until setSelectedPosition says otherwise.
     */
    private int mSelectedPosition = 0;

    public HairStyleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mViewHolders = new ViewHolder[getCount()];
    }

    /**
     * The value is not checked; anything outside 0..count-1 leaves every created page unselected.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        updateViews();
    }

    @Override
    public int getCount() {
        return HairStyle.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mInflater.inflate(R.layout.item_hair_style, container, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.container = v;
        viewHolder.title = (TextView) v.findViewById(R.id.title);
        viewHolder.topIcon = (ImageView) v.findViewById(R.id.top_icon);
        // Kept before updateView so a page created later still shows the current selection.
        mViewHolders[position] = viewHolder;
        updateView(position);

        container.addView(v);
        return v;
    }

    private void updateViews() {
        for (int i = 0; i < getCount(); i++) {
            updateView(i);
        }
    }

    private void updateView(int position) {
        ViewHolder viewHolder = mViewHolders[position];
        // Pages the pager has not created yet are skipped here and styled on instantiation.
        if (viewHolder != null) {
            HairStyle hairStyle = HairStyle.values()[position];
            boolean isSelected = mSelectedPosition == position;
            viewHolder.title.setText(hairStyle.getTitle());
            // E.g. selecting position 3 gives page 3 chevron_selected at alpha 1.0 and page 2
            // chevron at alpha 0.5.
            viewHolder.title.setBackgroundResource(isSelected ? R.drawable.chevron_selected
                    : R.drawable.chevron);
            viewHolder.topIcon.setImageResource(hairStyle.getTopIcon());
            viewHolder.container.setAlpha(isSelected ? 1.0f : 0.5f);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private static class ViewHolder {
        View container;
        TextView title;
        ImageView topIcon;
    }

}
