/*
 * Shows the third step of the user manual, with only the hair type and hair quality icons and
 * their titles. The two enum values pass through the fragment arguments set in newInstance. They
 * are read in onCreate and drawn in onActivityCreated, once onCreateView has filled the view
 * holder.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.model.HairQuality;
import com.gardanor.myprodigital.model.HairType;

public class UserManualStep3Fragment extends BaseFragment {

    private static final String ARG_HAIR_TYPE = "ARG_HAIR_TYPE";
    private static final String ARG_HAIR_QUALITY = "ARG_HAIR_QUALITY";

    private ViewHolder mViewHolder;
    private HairType mHairType;
    private HairQuality mHairQuality;

    /**
     * Both values are required, because onActivityCreated calls methods on each of them.
     */
    public static UserManualStep3Fragment newInstance(HairType hairType, HairQuality hairQuality) {
        UserManualStep3Fragment fragment = new UserManualStep3Fragment();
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
        View view = inflater.inflate(R.layout.user_manual_step3_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.step = (TextView) view.findViewById(R.id.step);
        mViewHolder.hairTypeIcon = (ImageView) view.findViewById(R.id.hair_type_icon);
        mViewHolder.hairTypeTitle = (TextView) view.findViewById(R.id.hair_type_title);
        mViewHolder.hairQualityIcon = (ImageView) view.findViewById(R.id.hair_quality_icon);
        mViewHolder.hairQualityTitle = (TextView) view.findViewById(R.id.hair_quality_title);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The label is the kStep1 string, a space, and the number 3.
        mViewHolder.step.setText(getString(R.string.kStep1) + " " + 3);
        // Uses getBigTopIcon, while the first two steps use getTopIcon; this layout has no speed
        // or temperature views.
        mViewHolder.hairTypeIcon.setImageResource(mHairType.getBigTopIcon());
        mViewHolder.hairTypeTitle.setText(mHairType.getTitle());
        mViewHolder.hairQualityIcon.setImageResource(mHairQuality.getBigTopIcon());
        mViewHolder.hairQualityTitle.setText(mHairQuality.getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the holder together with the view; the enum fields remain for the next
        // onCreateView.
        mViewHolder = null;
    }

    /**
     * Caches the five views that onActivityCreated fills.
     */
    private static class ViewHolder {
        private TextView step;
        private ImageView hairTypeIcon;
        private TextView hairTypeTitle;
        private ImageView hairQualityIcon;
        private TextView hairQualityTitle;
    }
}
