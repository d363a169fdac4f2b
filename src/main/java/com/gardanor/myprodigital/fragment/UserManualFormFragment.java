/*
 * Collects four hair choices on a form, one swipeable ViewPager per choice, and starts the result
 * activity with them. The four adapters are built once in onCreate and outlive the view. The
 * pagers and the confirm button are looked up in onCreateView and wired to adapters and listeners
 * only in onActivityCreated, which runs after it. Each pager's page-change listener passes the
 * newly selected page to its own adapter. On confirm, each pager's current page index is used as
 * an index into the matching enum's values(), and the four constants go to
 * UserManualResultActivity.startActivity.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.UserManualResultActivity;
import com.gardanor.myprodigital.adapter.DesiredHairStyleAdapter;
import com.gardanor.myprodigital.adapter.HairQualityAdapter;
import com.gardanor.myprodigital.adapter.HairStyleAdapter;
import com.gardanor.myprodigital.adapter.HairTypeAdapter;
import com.gardanor.myprodigital.model.DesiredHairStyle;
import com.gardanor.myprodigital.model.HairQuality;
import com.gardanor.myprodigital.model.HairStyle;
import com.gardanor.myprodigital.model.HairType;

public class UserManualFormFragment extends BaseFragment {

    /**
     * Holds the views of the current layout. It is null between onDestroyView and the next
     * onCreateView, so only code that runs while the view exists may dereference it.
     */
    private ViewHolder mViewHolder;
    private HairTypeAdapter mHairTypeAdapter;
    private HairQualityAdapter mHairQualityAdapter;
    private HairStyleAdapter mHairStyleAdapter;
    private DesiredHairStyleAdapter mDesiredHairStyleAdapter;

    public static UserManualFormFragment newInstance() {
        UserManualFormFragment fragment = new UserManualFormFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are created here rather than in onCreateView, so the same instances, and
        // any selected position they store, are reused when the view is destroyed and rebuilt
        // while the fragment stays alive.
        mHairTypeAdapter = new HairTypeAdapter(getActivity());
        mHairQualityAdapter = new HairQualityAdapter(getActivity());
        mHairStyleAdapter = new HairStyleAdapter(getActivity());
        mDesiredHairStyleAdapter = new DesiredHairStyleAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.user_manual_form_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.hairTypePager = (ViewPager) view.findViewById(R.id.hair_type_pager);
        mViewHolder.hairQualityPager = (ViewPager) view.findViewById(R.id.hair_quality_pager);
        mViewHolder.hairStylePager = (ViewPager) view.findViewById(R.id.hair_style_pager);
        mViewHolder.desiredHairStylePager = (ViewPager) view.findViewById(R.id.desired_hair_style_pager);
        mViewHolder.confirmButton = view.findViewById(R.id.confirm_button);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wiring happens here, after onCreateView has filled mViewHolder; doing it before then
        // would dereference a null holder.
        mViewHolder.hairTypePager.setAdapter(mHairTypeAdapter);
        mViewHolder.hairQualityPager.setAdapter(mHairQualityAdapter);
        mViewHolder.hairStylePager.setAdapter(mHairStyleAdapter);
        mViewHolder.desiredHairStylePager.setAdapter(mDesiredHairStyleAdapter);
        mViewHolder.hairTypePager.setOnPageChangeListener(mOnHairTypeChangedListener);
        mViewHolder.hairQualityPager.setOnPageChangeListener(mOnHairQualityChangedListener);
        mViewHolder.hairStylePager.setOnPageChangeListener(mOnHairStyleChangedListener);
        mViewHolder.desiredHairStylePager.setOnPageChangeListener(mOnDesiredHairStyleChangedListener);
        mViewHolder.confirmButton.setOnClickListener(mOnConfirmButtonClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view hierarchy while keeping the adapters.
        mViewHolder = null;
    }

    /**
     * Only onPageSelected does work. When the user settles on page n of the hair type pager, the
     * hair type adapter receives n through setSelectedPosition. The three listeners below follow
     * the same pattern, each for its own pager and adapter.
     */
    private ViewPager.OnPageChangeListener mOnHairTypeChangedListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            mHairTypeAdapter.setSelectedPosition(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    private ViewPager.OnPageChangeListener mOnHairQualityChangedListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            mHairQualityAdapter.setSelectedPosition(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    private ViewPager.OnPageChangeListener mOnHairStyleChangedListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            mHairStyleAdapter.setSelectedPosition(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    private ViewPager.OnPageChangeListener mOnDesiredHairStyleChangedListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            mDesiredHairStyleAdapter.setSelectedPosition(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    private View.OnClickListener mOnConfirmButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on page i of each pager matching enum constant i of the same type. For
            // example, current item 2 on the hair type pager picks HairType.values()[2]. An index
            // at or beyond the number of constants would throw ArrayIndexOutOfBoundsException, so
            // each adapter's page count and order must follow its enum's declaration order.
            HairType hairType = HairType.values()[mViewHolder.hairTypePager.getCurrentItem()];
            HairQuality hairQuality = HairQuality.values()[mViewHolder.hairQualityPager.getCurrentItem()];
            HairStyle hairStyle = HairStyle.values()[mViewHolder.hairStylePager.getCurrentItem()];
            DesiredHairStyle desiredHairStyle = DesiredHairStyle.values()[mViewHolder.desiredHairStylePager.getCurrentItem()];
            // getActivity() serves as the context here; the click can only arrive while the
            // fragment's view is attached.
            UserManualResultActivity.startActivity(getActivity() , hairType, hairQuality, hairStyle, desiredHairStyle);
        }
    };

    /**
     * Caches the views found in onCreateView, so onActivityCreated and the click listener can use
     * them without calling findViewById again.
     */
    private static class ViewHolder {
        private ViewPager hairTypePager;
        private ViewPager hairQualityPager;
        private ViewPager hairStylePager;
        private ViewPager desiredHairStylePager;
        private View confirmButton;
    }
}
