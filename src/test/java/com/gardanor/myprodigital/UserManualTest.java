/*
 * Robolectric tests of the user manual. The first test goes through the form on MainActivity's tab
 * 2 and confirms. It checks that the four choices reach UserManualResultActivity as enum extras
 * and that the result shows three pages. The other tests skip the form: icons calls
 * UserManualResultActivity.startActivity with given choices, builds the result from the captured
 * intent and finds the page fragment with step. It then lists the drawable resource ids shown on
 * that page, the speed icons in order and then the temperature icon. assertIcons compares that
 * list with the expected one, so each row of the two rule tests is one combination with the icons
 * it must give.
 */
package com.gardanor.myprodigital;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.activity.UserManualResultActivity;
import com.gardanor.myprodigital.fragment.UserManualStep1Fragment;
import com.gardanor.myprodigital.fragment.UserManualStep2Fragment;
import com.gardanor.myprodigital.fragment.UserManualStep3Fragment;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.DesiredHairStyle;
import com.gardanor.myprodigital.model.HairQuality;
import com.gardanor.myprodigital.model.HairStyle;
import com.gardanor.myprodigital.model.HairType;
import com.gardanor.myprodigital.model.User;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.gardanor.myprodigital.R.drawable.ic_speed_circular;
import static com.gardanor.myprodigital.R.drawable.ic_speed_fast;
import static com.gardanor.myprodigital.R.drawable.ic_speed_slow;
import static com.gardanor.myprodigital.R.drawable.ic_temperature_high;
import static com.gardanor.myprodigital.R.drawable.ic_temperature_low;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user manual: the form's choices, the result pages and the rules of steps 1 and 2. */
@RunWith(RobolectricTestRunner.class)
public class UserManualTest extends AppTestSupport {

    @Test
    public void theFormsChoicesReachTheThreeResultPages() {
        UserManager.getInstance().setUser(new User());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 holds the form, with one ViewPager per choice.
        selectTab(main, 2);
        ((ViewPager) main.findViewById(R.id.hair_type_pager)).setCurrentItem(2);
        ((ViewPager) main.findViewById(R.id.hair_quality_pager)).setCurrentItem(1);
        ((ViewPager) main.findViewById(R.id.hair_style_pager)).setCurrentItem(3);
        ((ViewPager) main.findViewById(R.id.desired_hair_style_pager)).setCurrentItem(1);
        // Each pager position picks one enum value, as the extras show: hair type page 2 is THICK,
        // quality page 1 is HEALTHY, style page 3 is FRIZZY and desired style page 1 is
        // STRAIGHT_STYLING.
        main.findViewById(R.id.confirm_button).performClick();

        Intent intent = nextStartedActivity(UserManualResultActivity.class);
        assertEquals(HairType.THICK, intent.getSerializableExtra("ARG_HAIR_TYPE"));
        assertEquals(HairQuality.HEALTHY, intent.getSerializableExtra("ARG_HAIR_QUALITY"));
        assertEquals(HairStyle.FRIZZY, intent.getSerializableExtra("ARG_HAIR_STYLE"));
        assertEquals(DesiredHairStyle.STRAIGHT_STYLING, intent.getSerializableExtra("ARG_DESIRED_HAIR_STYLE"));

        UserManualResultActivity result = Robolectric.buildActivity(UserManualResultActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) result.findViewById(R.id.pager);
        // The result pager has three pages, one per step, with a circle indicator under it.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(result.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        assertEquals("Step 1", text(step(result, UserManualStep1Fragment.class), R.id.step));
        // Step 2's title shows the desired style that was chosen, here straight styling.
        assertEquals("Straight styling", text(step(result, UserManualStep2Fragment.class), R.id.vertical_title));
        // ViewPager creates by default only the current page and its neighbours, so step 3's
        // fragment exists only after moving to page 2 and idling the looper.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thick", text(step(result, UserManualStep3Fragment.class), R.id.hair_type_title));

        // The home menu item must finish the result screen.
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertTrue(result.isFinishing());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View step(UserManualResultActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given class. If there is none, it
        // throws an AssertionError naming the class, so the test fails with that message and not
        // with a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The speed icons then the temperature icon that the step shows for these choices. */
    private static List<Integer> icons(Class<? extends Fragment> type, HairType hairType, HairQuality hairQuality,
                                       HairStyle hairStyle, DesiredHairStyle desiredHairStyle) {
        // The MainActivity is built without setup; it only serves as the Context that the static
        // startActivity needs to create and start its intent.
        UserManualResultActivity.startActivity(Robolectric.buildActivity(MainActivity.class).get(), hairType, hairQuality, hairStyle, desiredHairStyle);
        Intent intent = nextStartedActivity(UserManualResultActivity.class);
        // setup attaches the result activity's fragments, so step can find the requested page.
        View step = step(Robolectric.buildActivity(UserManualResultActivity.class, intent).setup().get(), type);
        List<Integer> icons = new ArrayList<>();
        LinearLayout speeds = (LinearLayout) step.findViewById(R.id.speed_icons_container);
        // Speed icons are taken in their order in the container. Each is compared by the resource
        // id its drawable was created from, so the expected lists use R.drawable ids.
        for (int i = 0; i < speeds.getChildCount(); i++) {
            icons.add(shadowOf(((ImageView) speeds.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // The temperature icon is always added last, so every expected list ends with a
        // temperature drawable.
        icons.add(shadowOf(((ImageView) step.findViewById(R.id.temperature_icon)).getDrawable()).getCreatedFromResId());
        return icons;
    }

    private static void assertIcons(List<Integer> icons, Class<? extends Fragment> type, HairType hairType,
                                    HairQuality hairQuality, HairStyle hairStyle, DesiredHairStyle desiredHairStyle) {
        // The message names the four choices, so a failure shows which row of the rules broke.
        assertEquals(hairType + " " + hairQuality + " " + hairStyle + " " + desiredHairStyle,
                icons, icons(type, hairType, hairQuality, hairStyle, desiredHairStyle));
    }

    @Test
    public void stepOneSpeedFollowsTheHairTypeAndTemperatureTheQuality() {
        Class<UserManualStep1Fragment> step1 = UserManualStep1Fragment.class;
        // In step 1 THIN gives slow and NORMAL gives fast, while THICK gives fast plus circular.
        // FRAGILE gives low temperature and HEALTHY gives high.
        assertIcons(Arrays.asList(ic_speed_slow, ic_temperature_low), step1, HairType.THIN, HairQuality.FRAGILE, HairStyle.WAVY, DesiredHairStyle.VOLUME);
        assertIcons(Arrays.asList(ic_speed_fast, ic_temperature_high), step1, HairType.NORMAL, HairQuality.HEALTHY, HairStyle.WAVY, DesiredHairStyle.VOLUME);
        assertIcons(Arrays.asList(ic_speed_fast, ic_speed_circular, ic_temperature_low), step1, HairType.THICK, HairQuality.FRAGILE, HairStyle.CURLY, DesiredHairStyle.VOLUME);
    }

    @Test
    public void stepTwoFollowsTheDesiredStyle() {
        Class<UserManualStep2Fragment> step2 = UserManualStep2Fragment.class;
        // Volume: the hair type alone decides.
        assertIcons(Arrays.asList(ic_speed_slow, ic_temperature_low), step2, HairType.THIN, HairQuality.HEALTHY, HairStyle.CURLY, DesiredHairStyle.VOLUME);
        // NORMAL with FRAGILE still gives high temperature, and THIN with HEALTHY gives low, so
        // quality has no effect for volume.
        assertIcons(Arrays.asList(ic_speed_slow, ic_temperature_high), step2, HairType.NORMAL, HairQuality.FRAGILE, HairStyle.STRAIGHT, DesiredHairStyle.VOLUME);
        assertIcons(Arrays.asList(ic_speed_fast, ic_temperature_high), step2, HairType.THICK, HairQuality.FRAGILE, HairStyle.STRAIGHT, DesiredHairStyle.VOLUME);
        // Straight styling: the hair style gives the speed, the quality the temperature.
        assertIcons(Arrays.asList(ic_speed_slow, ic_speed_circular, ic_temperature_low), step2, HairType.THICK, HairQuality.FRAGILE, HairStyle.STRAIGHT, DesiredHairStyle.STRAIGHT_STYLING);
        // With straight styling, STRAIGHT gives slow plus circular, WAVY gives fast alone and
        // FRIZZY gives fast plus circular. FRAGILE gives low and HEALTHY high, whatever the hair
        // type.
        assertIcons(Arrays.asList(ic_speed_fast, ic_temperature_high), step2, HairType.THIN, HairQuality.HEALTHY, HairStyle.WAVY, DesiredHairStyle.STRAIGHT_STYLING);
        assertIcons(Arrays.asList(ic_speed_fast, ic_speed_circular, ic_temperature_high), step2, HairType.THIN, HairQuality.HEALTHY, HairStyle.FRIZZY, DesiredHairStyle.STRAIGHT_STYLING);
        // Structured styling: another mapping of the hair style.
        assertIcons(Arrays.asList(ic_speed_fast, ic_speed_circular, ic_temperature_low), step2, HairType.THIN, HairQuality.FRAGILE, HairStyle.STRAIGHT, DesiredHairStyle.STRUCTURED_STYLING);
        // With structured styling, STRAIGHT gives fast plus circular, CURLY gives slow plus
        // circular and FRIZZY gives slow alone. Temperature still follows quality: FRAGILE low,
        // HEALTHY high.
        assertIcons(Arrays.asList(ic_speed_slow, ic_speed_circular, ic_temperature_high), step2, HairType.THIN, HairQuality.HEALTHY, HairStyle.CURLY, DesiredHairStyle.STRUCTURED_STYLING);
        assertIcons(Arrays.asList(ic_speed_slow, ic_temperature_high), step2, HairType.THICK, HairQuality.HEALTHY, HairStyle.FRIZZY, DesiredHairStyle.STRUCTURED_STYLING);
    }
}
