/*
 * Shows the second step of the user manual and uses all four choices. It displays the desired
 * style's title and top image, the hair type and quality icons with their titles, and speed and
 * temperature icons. Unlike the first step, both icon choices depend first on the desired style
 * and only then on hair type, hair style or quality. The values arrive as Serializable fragment
 * arguments from newInstance, are read in onCreate, and are rendered in onActivityCreated after
 * onCreateView has filled the holder.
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
import com.gardanor.myprodigital.model.DesiredHairStyle;
import com.gardanor.myprodigital.model.HairQuality;
import com.gardanor.myprodigital.model.HairStyle;
import com.gardanor.myprodigital.model.HairType;

import java.util.ArrayList;
import java.util.List;

public class UserManualStep2Fragment extends BaseFragment {

    private static final String ARG_HAIR_TYPE = "ARG_HAIR_TYPE";
    private static final String ARG_HAIR_QUALITY = "ARG_HAIR_QUALITY";
    private static final String ARG_HAIR_STYLE = "ARG_HAIR_STYLE";
    private static final String ARG_DESIRED_HAIR_STYLE = "ARG_DESIRED_HAIR_STYLE";

    private ViewHolder mViewHolder;
    private HairType mHairType;
    private HairQuality mHairQuality;
    private HairStyle mHairStyle;
    private DesiredHairStyle mDesiredHairStyle;

    /**
     * All four values must be supplied: onCreate casts each one back, and onActivityCreated or the
     * icon selectors dereference each of them.
     */
    public static UserManualStep2Fragment newInstance(HairType hairType, HairQuality hairQuality, HairStyle hairStyle, DesiredHairStyle desiredHairStyle) {
        UserManualStep2Fragment fragment = new UserManualStep2Fragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_HAIR_TYPE, hairType);
        args.putSerializable(ARG_HAIR_QUALITY, hairQuality);
        args.putSerializable(ARG_HAIR_STYLE, hairStyle);
        args.putSerializable(ARG_DESIRED_HAIR_STYLE, desiredHairStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHairType = (HairType) getArguments().getSerializable(ARG_HAIR_TYPE);
        mHairQuality = (HairQuality) getArguments().getSerializable(ARG_HAIR_QUALITY);
        mHairStyle = (HairStyle) getArguments().getSerializable(ARG_HAIR_STYLE);
        mDesiredHairStyle = (DesiredHairStyle) getArguments().getSerializable(ARG_DESIRED_HAIR_STYLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_manual_step2_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.step = (TextView) view.findViewById(R.id.step);
        mViewHolder.verticalTitle = (TextView) view.findViewById(R.id.vertical_title);
        mViewHolder.topImage = (ImageView) view.findViewById(R.id.top_image);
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
        // Same label as the first step, with the number 2.
        mViewHolder.step.setText(getString(R.string.kStep1) + " " + 2);
        // The desired style supplies both the vertical title text and the top image resource.
        mViewHolder.verticalTitle.setText(mDesiredHairStyle.getTitle());
        mViewHolder.topImage.setImageResource(mDesiredHairStyle.getTopImage());
        mViewHolder.hairTypeIcon.setImageResource(mHairType.getTopIcon());
        mViewHolder.hairTypeTitle.setText(mHairType.getTitle());
        mViewHolder.hairQualityIcon.setImageResource(mHairQuality.getTopIcon());
        mViewHolder.hairQualityTitle.setText(mHairQuality.getTitle());
        fillSpeedIconsContainer();
        mViewHolder.temperatureIcon.setImageResource(getTemperatureIcon());
    }

    /**
     * Rebuilds the row from scratch by removing old icons first, then adds one item_speed
     * ImageView per id, in the order getSpeedIcons returns them.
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
     * Chooses speed icons by desired style first. VOLUME decides by hair type alone: THIN or
     * NORMAL gives a slow icon, THICK a fast one. STRAIGHT_STYLING decides by hair style; for
     * example, STRAIGHT gives slow then circular, and FRIZZY gives fast then circular.
     * STRUCTURED_STYLING also uses hair style but with its own table; for example, CURLY gives
     * slow then circular. Any combination not listed yields an empty list.
     */
    private List<Integer> getSpeedIcons() {
        List<Integer> icons = new ArrayList<>();
        switch (mDesiredHairStyle) {
            case VOLUME:
                switch (mHairType) {
                    case THIN:
                    case NORMAL:
                        icons.add(R.drawable.ic_speed_slow);
                        // Returning here stops VOLUME from running into the straight styling case
                        // below.
                        return icons;
                    case THICK:
                        icons.add(R.drawable.ic_speed_fast);
                        return icons;
                }
                // any other hair type falls through to the straight styling rules
            case STRAIGHT_STYLING:
                switch (mHairStyle) {
                    case STRAIGHT:
                        icons.add(R.drawable.ic_speed_slow);
                        icons.add(R.drawable.ic_speed_circular);
                        return icons;
                    case WAVY:
                        icons.add(R.drawable.ic_speed_fast);
                        return icons;
                    case CURLY:
                    case FRIZZY:
                        icons.add(R.drawable.ic_speed_fast);
                        icons.add(R.drawable.ic_speed_circular);
                        return icons;
                }
                // Reached only when the hair style matched none of the cases above, so the list
                // comes back empty.
                break;
            case STRUCTURED_STYLING:
                // This table ends each case with break instead of return; the outer break then
                // leads to the shared return below with the filled list.
                switch (mHairStyle) {
                    case STRAIGHT:
                        icons.add(R.drawable.ic_speed_fast);
                        icons.add(R.drawable.ic_speed_circular);
                        break;
                    case WAVY:
                        icons.add(R.drawable.ic_speed_fast);
                        break;
                    case CURLY:
                        icons.add(R.drawable.ic_speed_slow);
                        icons.add(R.drawable.ic_speed_circular);
                        break;
                    case FRIZZY:
                        icons.add(R.drawable.ic_speed_slow);
                        break;
                }
                break;
        }
        return icons;
    }

    /**
     * Temperature also starts from the desired style. VOLUME uses hair type regardless of quality:
     * THIN gives low, NORMAL or THICK give high. Both styling options use quality: FRAGILE gives
     * low, HEALTHY gives high. So VOLUME with THIN hair and HEALTHY quality still gets the low
     * icon.
     */
    private int getTemperatureIcon() {
        switch (mDesiredHairStyle) {
            case VOLUME:
                switch (mHairType) {
                    case THIN:
                        return R.drawable.ic_temperature_low;
                    case NORMAL:
                    case THICK:
                        return R.drawable.ic_temperature_high;
                }
                // any other hair type falls through to the hair quality rules
            case STRAIGHT_STYLING:
            case STRUCTURED_STYLING:
                switch (mHairQuality) {
                    case FRAGILE:
                        return R.drawable.ic_temperature_low;
                    case HEALTHY:
                        return R.drawable.ic_temperature_high;
                }
                break;
        }
        // Reached by any unmatched combination; 0 names no drawable resource.
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    /**
     * Caches the views looked up in onCreateView for onActivityCreated and
     * fillSpeedIconsContainer.
     */
    private static class ViewHolder {
        private TextView step;
        private TextView verticalTitle;
        private ImageView topImage;
        private ImageView hairTypeIcon;
        private TextView hairTypeTitle;
        private ImageView hairQualityIcon;
        private TextView hairQualityTitle;
        private LinearLayout speedIconsContainer;
        private ImageView temperatureIcon;
    }
}
