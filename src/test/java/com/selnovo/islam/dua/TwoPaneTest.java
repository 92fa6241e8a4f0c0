/*
 * Robolectric tests of the tablet layout, where MainActivity shows the category list and the dua
 * pager side by side. Tapping a category must move the pager instead of starting an activity.
 * Sharing from the pager's first row must go through MainActivity's own permission request.
 */
package com.selnovo.islam.dua;

import static com.selnovo.islam.dua.DuaDetailsActivityTest.assertImageShared;
import static com.selnovo.islam.dua.DuaDetailsActivityTest.firstRow;
import static com.selnovo.islam.dua.DuaDetailsActivityTest.grantStorage;
import static com.selnovo.islam.dua.MainActivityTest.categoryList;
import static com.selnovo.islam.dua.MainActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sw600dp-w960dp-h600dp qualifier selects the two-pane layout that contains
 * multi_pane_viewpager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp")
public class TwoPaneTest {

    @Test
    public void tappingACategoryTurnsThePagerNextToTheList() {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.multi_pane_viewpager);
        assertEquals(0, pager.getCurrentItem());
        // The third row, category 3, moves the pager to position 2 without starting an activity,
        // and the settings item is visible in this layout.
        categoryList(main).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.action_setting).isVisible());
    }

    @Test
    public void shareAsksForThePermissionAndSharesOnceGranted() {
        MainActivity main = startMain();
        firstRow(main, R.id.multi_pane_viewpager).findViewById(R.id.imgbtn_share).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity(); // the host's permission dialog
        grantStorage();
        // The grant is replayed on MainActivity with the code it requested under, which leads to
        // the image share.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertImageShared(main);
    }
}
