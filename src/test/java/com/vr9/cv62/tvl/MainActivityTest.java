/*
 * Drives the app's main screen and its four tabs under Robolectric on a fixed phone-sized
 * configuration. setUp grants camera and storage permissions before it builds the activity, so
 * tools that ask for them open at once; only the denial test takes storage away again. tap clears
 * the static click time and idles the main looper after each click, so every tap counts and the
 * intent it starts is recorded. nextScreen pops that intent's class name, and page scrolls a
 * ViewPager2 banner to an item and returns the item's view. Other tests cover fragment reuse
 * across tabs and the date labels.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.raldator.business_card_generation.ui.BusinessCardGenerationActivity;
import com.raldator.exquisitephotoframe.ui.ExquisitePhotoFrameActivity;
import com.raldator.module_decompression.ui.DecompressionAllFileActivity;
import com.raldator.photo_profession.ui.PhotoProfessionActivity;
import com.raldator.photo_travel.ui.DaldeBexActivity;
import com.raldator.poems.ui.PoemsActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import lib.app.core.base.util.CommonUtils;
import permission.view.ViewUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Granted before setup, so the activity and its fragments see the permissions from their
        // first lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever setup posted to the main looper before any test looks at the tabs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view) {
        // Resets the static last-click time kept in ViewUtils, so a tap made right after another
        // one in the same test is not held back by it.
        ViewUtils.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so each call sees only what was
        // started after the previous call. If nothing was started it returns null, and
        // getComponent then throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private View page(ViewGroup banner, int position) {
        // The banner's first child is taken to be the ViewPager2, and the pager's own first child
        // is the RecyclerView that holds the pages.
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        // Passing false skips the scroll animation. Idling then lets the pager lay out the page,
        // so findViewHolderForAdapterPosition can return a holder for it.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeTabOpensTheCardMakerAndBothIdPhotoModules() {
        HomeFragment home = (HomeFragment) activity.fragments[0];
        // The home banner wraps a ViewPager whose adapter holds three cards. Tapping the pager's
        // second child view opens the business card maker.
        ViewPager cards = (ViewPager) home.banner.getChildAt(0);
        assertEquals(3, cards.getAdapter().getCount());
        tap(cards.getChildAt(1));
        assertEquals(BusinessCardGenerationActivity.class.getName(), nextScreen());
        tap(home.iv_bottom_one);
        assertEquals(DaldeBexActivity.class.getName(), nextScreen());
        tap(home.iv_bottom_two);
        assertEquals(PhotoProfessionActivity.class.getName(), nextScreen());

        // The view is made again, as when the fragment comes back: still three cards.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Reads home.banner again instead of reusing cards from above, because the re-attach gave
        // the fragment a new view.
        assertEquals(3, ((ViewPager) home.banner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void tabTwoShowsTheWeekAndOpensItsTools() {
        tap(activity.tabs[1]);
        TabTwoFragment two = (TabTwoFragment) activity.fragments[1];
        assertTrue(two.isVisible());
        Calendar today = Calendar.getInstance();
        // The label is the year, a dot and the month without padding. Calendar months start at 0,
        // hence the +1, so March 2026 shows "2026.3".
        assertEquals(today.get(Calendar.YEAR) + "." + (today.get(Calendar.MONTH) + 1), two.tv_date.getText().toString());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array from 周日. For example, a Tuesday gives 3 - 1 = 2, which is "周二".
        assertEquals(new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[today.get(Calendar.DAY_OF_WEEK) - 1],
                two.tv_week_now.getText().toString());

        // The three banner pages, in order, open the photo frame, the decompression tool and the
        // poems screen.
        tap(page(two.banner, 0));
        assertEquals(ExquisitePhotoFrameActivity.class.getName(), nextScreen());
        tap(page(two.banner, 1));
        assertEquals(DecompressionAllFileActivity.class.getName(), nextScreen());
        tap(page(two.banner, 2));
        assertEquals(PoemsActivity.class.getName(), nextScreen());
    }

    @Test
    public void tabThreeTilesOpenTheReadingPages() {
        tap(activity.tabs[2]);
        TabThreeFragment three = (TabThreeFragment) activity.fragments[2];
        tap(three.cl_function_one);
        Intent longPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(EveryDayLongActivity.class.getName(), longPage.getComponent().getClassName());
        assertEquals(5796, longPage.getIntExtra("height", 0));
        tap(three.cl_function_two);
        Intent imagePage = shadowOf(activity).getNextStartedActivity();
        assertEquals(EveryDayImageContentActivity.class.getName(), imagePage.getComponent().getClassName());
        assertEquals(activity.getString(R.string.stock_title), imagePage.getStringExtra("title"));
    }

    @Test
    public void settingsTabShowsTheSettingsAndTabsKeepTheirFragments() {
        HomeFragment home = (HomeFragment) activity.fragments[0];
        tap(activity.tabs[3]);
        // Switching to settings hides the home fragment rather than removing it. The assertSame
        // below depends on this.
        assertTrue(home.isHidden());
        // The second child of settingView is taken to be its text label.
        TextView text = (TextView) ((ViewGroup) activity.findViewById(R.id.settingView)).getChildAt(1);
        assertEquals("保活文案", text.getText().toString());
        tap(activity.tabs[0]);
        // assertSame checks that the manager still holds the very same HomeFragment at index 0,
        // not a new one made on return.
        assertSame(home, activity.getSupportFragmentManager().getFragments().get(0));
        assertFalse(home.isHidden());
    }

    @Test
    public void aToolWaitsForItsPermissionAndStaysClosedWhenDenied() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Takes back the storage permissions granted in setUp, so the decompression tool has to
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        tap(activity.tabs[1]);
        TabTwoFragment two = (TabTwoFragment) activity.fragments[1];
        tap(page(two.banner, 1));
        // Robolectric records a permission request as a started activity with this action. The
        // tool itself has not been started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // The request runs through a fragment added under the tag "decompression_storage". The
        // test answers that fragment directly with request code 101 and both permissions denied.
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("decompression_storage");
        request.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A null here means nothing was started after the denial, so the tool stays closed and a
        // toast shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        tap(page(two.banner, 1));
        // Once storage is granted, the same tap opens the tool straight away.
        assertEquals(DecompressionAllFileActivity.class.getName(), nextScreen());
    }

    @Test
    public void weekLabelsPutTheDateAtIndexThree() {
        // The week labels for 2026-12-17 run from Monday to Sunday. 17 December 2026 is a
        // Thursday, and 周四 sits at index 3.
        assertEquals("周一,周二,周三,周四,周五,周六,周日", String.join(",", CommonUtils.getWeekLabels(CommonUtils.formatDate(2026, 12, 17))));
        // formatDate takes a 1-based month and pads the month and day to two digits, so (2026, 3,
        // 2) gives "2026-03-02".
        assertEquals("2026-03-02", CommonUtils.formatDate(2026, 3, 2));
    }
}
