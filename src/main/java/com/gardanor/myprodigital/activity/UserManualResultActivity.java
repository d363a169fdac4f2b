/*
 * Shows the result of the user manual as swipeable pages with a dot indicator. The caller passes
 * four hair choices as Serializable intent extras. onCreate reads them back, builds a
 * UserManualPagerAdapter from them and binds the pager and indicator. Pressing up in the action
 * bar closes the screen, and onDestroy drops the cached view references.
 */
package com.gardanor.myprodigital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.adapter.UserManualPagerAdapter;
import com.gardanor.myprodigital.model.DesiredHairStyle;
import com.gardanor.myprodigital.model.HairQuality;
import com.gardanor.myprodigital.model.HairStyle;
import com.gardanor.myprodigital.model.HairType;
import com.viewpagerindicator.CirclePageIndicator;

public class UserManualResultActivity extends BaseActivity {

    private static final String ARG_HAIR_TYPE = "ARG_HAIR_TYPE";
    private static final String ARG_HAIR_QUALITY = "ARG_HAIR_QUALITY";
    private static final String ARG_HAIR_STYLE = "ARG_HAIR_STYLE";
    private static final String ARG_DESIRED_HAIR_STYLE = "ARG_DESIRED_HAIR_STYLE";

    /**
     * Holds the pager and indicator found in onCreate; null after onDestroy.
     */
    private ViewHolder mViewHolder;

    public static void startActivity(Context context, HairType hairType, HairQuality hairQuality,
                                         HairStyle hairStyle, DesiredHairStyle desiredHairStyle) {
        Intent intent = new Intent(context, UserManualResultActivity.class);
        intent.putExtra(ARG_HAIR_TYPE, hairType);
        intent.putExtra(ARG_HAIR_QUALITY, hairQuality);
        intent.putExtra(ARG_HAIR_STYLE, hairStyle);
        intent.putExtra(ARG_DESIRED_HAIR_STYLE, desiredHairStyle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_manual_result_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mViewHolder = new ViewHolder();
        mViewHolder.pager = (ViewPager) findViewById(R.id.pager);
        mViewHolder.indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // Each value is cast back to its enum type; a missing extra yields null, which is passed
        // on to the adapter unchanged.
        HairType hairType = (HairType) getIntent().getSerializableExtra(ARG_HAIR_TYPE);
        HairQuality hairQuality = (HairQuality) getIntent().getSerializableExtra(ARG_HAIR_QUALITY);
        HairStyle hairStyle = (HairStyle) getIntent().getSerializableExtra(ARG_HAIR_STYLE);
        DesiredHairStyle desiredHairStyle = (DesiredHairStyle) getIntent().getSerializableExtra(ARG_DESIRED_HAIR_STYLE);

        UserManualPagerAdapter adapter = new UserManualPagerAdapter(
                getSupportFragmentManager(), hairType, hairQuality, hairStyle, desiredHairStyle);
        // The adapter is set before the indicator is bound, because the indicator takes its page
        // count from the pager's adapter.
        mViewHolder.pager.setAdapter(adapter);
        mViewHolder.indicator.setViewPager(mViewHolder.pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns to
        // whichever activity started this one; other items go to the base class.
        if (android.R.id.home == item.getItemId()) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the holder releases the pager and indicator views together with the destroyed
        // activity.
        mViewHolder = null;
    }

    private static class ViewHolder {
        ViewPager pager;
        CirclePageIndicator indicator;
    }

}
