/*
 * Shows the first step of the user manual for a given hair type and hair quality: their icons and
 * titles, a row of speed icons chosen from the hair type, and a temperature icon chosen from the
 * quality. Both enum values travel in the fragment arguments set by newInstance. They are read
 * back in onCreate and rendered in onActivityCreated, once onCreateView has filled the view
 * holder.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.model.HairQuality;
import com.gardanor.myprodigital.model.HairType;

import java.util.ArrayList;
import java.util.List;

public class UserManualStep1Fragment extends BaseFragment {

    private static final String ARG_HAIR_TYPE = "ARG_HAIR_TYPE";
    private static final String ARG_HAIR_QUALITY = "ARG_HAIR_QUALITY";

    private ViewHolder mViewHolder;
    private HairType mHairType;
    private HairQuality mHairQuality;

    /**
     * Stores both values as Serializable arguments, which the framework keeps when it re-creates
     * the fragment. onCreate reads these arguments, so instances must be built through this
     * factory.
     */
    public static UserManualStep1Fragment newInstance(HairType hairType, HairQuality hairQuality) {
        UserManualStep1Fragment fragment = new UserManualStep1Fragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_HAIR_TYPE, hairType);
        args.putSerializable(ARG_HAIR_QUALITY, hairQuality);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHairType = (HairType) getArguments().getSerializable(ARG_HAIR_TYPE);
        mHairQuality = (HairQuality) getArguments().getSerializable(ARG_HAIR_QUALITY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_manual_step1_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.step = (TextView) view.findViewById(R.id.step);
        mViewHolder.hairTypeIcon = (ImageView) view.findViewById(R.id.hair_type_icon);
        mViewHolder.hairTypeTitle = (TextView) view.findViewById(R.id.hair_type_title);
        mViewHolder.hairQualityIcon = (ImageView) view.findViewById(R.id.hair_quality_icon);
        mViewHolder.hairQualityTitle = (TextView) view.findViewById(R.id.hair_quality_title);
        mViewHolder.speedIconsContainer = (LinearLayout) view.findViewById(R.id.speed_icons_container);
        mViewHolder.temperatureIcon = (ImageView) view.findViewById(R.id.temperature_icon);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The label is the kStep1 string, a space, and the number 1; the other step fragments use
        // 2 and 3.
        mViewHolder.step.setText(getString(R.string.kStep1) + " " + 1);
        mViewHolder.hairTypeIcon.setImageResource(mHairType.getTopIcon());
        mViewHolder.hairTypeTitle.setText(mHairType.getTitle());
        mViewHolder.hairQualityIcon.setImageResource(mHairQuality.getTopIcon());
        mViewHolder.hairQualityTitle.setText(mHairQuality.getTitle());
        fillSpeedIconsContainer();
        mViewHolder.temperatureIcon.setImageResource(getTemperatureIcon());
    }

    /**
     * Clears the container before adding, so calling this again on the same view does not
     * duplicate icons. Each icon is inflated from item_speed with the container as parent for
     * layout parameters but not attached, and is then added explicitly. The cast requires that
     * layout's root to be an ImageView.
     */
    private void fillSpeedIconsContainer() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        mViewHolder.speedIconsContainer.removeAllViews();
        List<Integer> speedIcons = getSpeedIcons();
        for (Integer iconId : speedIcons) {
            ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.item_speed, mViewHolder.speedIconsContainer, false);
            imageView.setImageResource(iconId);
            mViewHolder.speedIconsContainer.addView(imageView);
        }
    }

    /**
     * Maps the hair type to speed icons in display order. THIN gives one slow icon, NORMAL one
     * fast icon, and THICK a fast icon followed by a circular one. Any other value leaves the list
     * empty, so the container shows no icons.
     */
    private List<Integer> getSpeedIcons() {
        List<Integer> icons = new ArrayList<>();
        switch (mHairType) {
            case THIN:
                icons.add(R.drawable.ic_speed_slow);
                break;
            case NORMAL:
                icons.add(R.drawable.ic_speed_fast);
                break;
            case THICK:
                icons.add(R.drawable.ic_speed_fast);
                icons.add(R.drawable.ic_speed_circular);
                break;
        }
        return icons;
    }

    /**
     * FRAGILE quality maps to the low temperature icon and HEALTHY to the high one. Any other
     * quality returns 0, which names no drawable resource.
     */
    private int getTemperatureIcon() {
        switch (mHairQuality) {
            case FRAGILE:
                return R.drawable.ic_temperature_low;
            case HEALTHY:
                return R.drawable.ic_temperature_high;
            default:
                return 0;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    /**
     * Caches the views looked up in onCreateView for use in onActivityCreated and
     * fillSpeedIconsContainer.
     */
    private static class ViewHolder {
        private TextView step;
        private ImageView hairTypeIcon;
        private TextView hairTypeTitle;
        private ImageView hairQualityIcon;
        private TextView hairQualityTitle;
        private LinearLayout speedIconsContainer;
        private ImageView temperatureIcon;
    }
}
