/*
 * Supplies one page per DesiredHairStyle constant to a ViewPager, in the enum's declaration order,
 * each showing that constant's title and icon. Holders of inflated pages are kept in an array
 * indexed by position. This lets setSelectedPosition restyle every page created so far: the
 * selected one at full opacity, the rest at half.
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
import com.gardanor.myprodigital.model.DesiredHairStyle;

/**
 * Adapter which loads "desired hair style" items into the pager.
 * <p>
 * Each item is a view which shows an icon along with a title.
 * Finally each item can be selected, the selection is purely
 * visual (it changes the opacity).
 */
public class DesiredHairStyleAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    /**
     * One slot per enum constant, sized in the constructor; a slot stays null until its page is
     * first instantiated.
     */
    private ViewHolder[] mViewHolders;
    /**
     * Position 0 is shown selected until setSelectedPosition is called.
     */
    private int mSelectedPosition = 0;

    public DesiredHairStyleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mViewHolders = new ViewHolder[getCount()];
    }

    /**
     * No range check: a value outside 0..count-1 matches no page, so every existing page is drawn
     * at half opacity.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        updateViews();
    }

    @Override
    public int getCount() {
        return DesiredHairStyle.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mInflater.inflate(R.layout.item_desired_hair_style, container, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.container = v;
        viewHolder.title = (TextView) v.findViewById(R.id.title);
        viewHolder.icon = (ImageView) v.findViewById(R.id.icon);
        // Stored before updateView so the new page is drawn with the current selection; e.g. with
        // position 2 selected, page 2 gets alpha 1.0 and page 0 gets 0.5.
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
        // Pages not yet instantiated are skipped; they are styled when the pager creates them.
        if (viewHolder != null) {
            DesiredHairStyle desiredHairStyle = DesiredHairStyle.values()[position];
            boolean isSelected = mSelectedPosition == position;
            viewHolder.title.setText(desiredHairStyle.getTitle());
            viewHolder.icon.setImageResource(desiredHairStyle.getIcon());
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
        ImageView icon;
    }

}
