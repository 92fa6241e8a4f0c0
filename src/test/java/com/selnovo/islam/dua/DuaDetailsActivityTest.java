/*
 * Robolectric tests of the dua detail screen in a phone-sized configuration, reached by tapping a
 * category in MainActivity through openCategory. They use the first dua row of the current pager
 * page to drive copy, share, settings, system-bar and home actions. They then check the clipboard,
 * started intents, requested permissions and view visibility. The static helpers are shared with
 * the two-pane tests, which pass their own pager id. Started activities are read in queue order,
 * so each expected intent must be taken before the next.
 */
package com.selnovo.islam.dua;

import static com.selnovo.islam.dua.MainActivityTest.currentPage;
import static com.selnovo.islam.dua.MainActivityTest.openCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.SwitchPreference;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The w360dp-h640dp qualifier selects the single-pane layout, where tapping a category starts a
 * separate detail activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DuaDetailsActivityTest {

    /**
     * Takes the pager's current page, finds its dua list and returns the first attached row;
     * getChildAt returns null when the list has laid out no rows.
     */
    static View firstRow(Activity activity, int pagerId) {
        RecyclerView duas = currentPage((android.support.v4.view.ViewPager) activity.findViewById(pagerId))
                .findViewById(R.id.details_recyclerview);
        return duas.getChildAt(0);
    }

    /** Checks that the activity shared a dua row as a JPEG in the public Pictures folder. */
    static void assertImageShared(Activity activity) {
        // Removes the chooser from the started-activity queue, so a second call checks the next
        // share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri's path is read as a file path; the file must sit directly in the public
        // Pictures directory and be non-empty.
        File file = new File(image.getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file.getParentFile());
        assertTrue(file.length() > 0);
    }

    static void grantStorage() {
        // Granted on the application so that a permission check in any activity sees it; it must
        // come before the share click for the image path to be taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void copyPutsTheDuaOnTheClipboard() {
        // Category 1's first dua; the clipboard text must carry the title, Arabic,
        // transliteration, reference and store link sections, and a toast must follow.
        DuaDetailsActivity details = openCategory(1);
        firstRow(details, R.id.viewpager).findViewById(R.id.imgbtn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text.contains("TITLE: NG'OZUUKUSE MU TULO (On waking up)"));
        assertTrue(text.contains("الْحَمْدُ لِلَّهِ الَّذِي أَحْيَانَا"));
        assertTrue(text.contains("ENJATULA.\nAlhamdu lillahil-lathee ahyana"));
        assertTrue(text.contains("ESANGIBWA MU:.\nAl-Bukhari 6312, Muslim 2711"));
        assertTrue(text.contains("http://play.google.com/store/apps/details?id=com.selnovo.islam.dua"));
        assertEquals("Dua Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithThePermissionSharesTheRowAsAnImage() {
        grantStorage();
        DuaDetailsActivity details = openCategory(3);
        firstRow(details, R.id.viewpager).findViewById(R.id.imgbtn_share).performClick();
        assertImageShared(details);
    }

    @Test
    public void shareWithARationaleDueSharesText() {
        DuaDetailsActivity details = openCategory(1);
        // With a rationale due, the share falls back to plain text straight away.
        shadowOf(details.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        firstRow(details, R.id.viewpager).findViewById(R.id.imgbtn_share).performClick();
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("All praise is for Allah who gave us life"));
    }

    @Test
    public void shareAsksForThePermissionSharesTextIfDeniedAndTheImageOnceGranted() {
        DuaDetailsActivity details = openCategory(3);
        firstRow(details, R.id.viewpager).findViewById(R.id.imgbtn_share).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(details).getNextStartedActivity(); // the host's permission dialog
        // The same request code is replayed twice below: a denial must share text, and a later
        // grant must share the image.
        int requestCode = shadowOf(details).getLastRequestedPermission().requestCode;
        details.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("TITLE: NG'OLYA EMMERE (Before and after eating)"));
        grantStorage();
        details.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertImageShared(details);
    }

    @Test
    public void aSettingHidesItsPartOfAnOpenListAtOnce() {
        DuaDetailsActivity details = openCategory(1);
        shadowOf(details).clickMenuItem(R.id.action_setting);
        Intent intent = shadowOf(details).getNextStartedActivity();
        // Built from the intent the menu item started, while the detail activity stays open behind
        // it.
        MyPreferenceActivity settings = Robolectric.buildActivity(MyPreferenceActivity.class, intent).setup().get();
        // The source and transtiration switches start unchecked.
        assertTrue(!((SwitchPreference) settings.findPreference("key_source")).isChecked());
        assertTrue(!((SwitchPreference) settings.findPreference("key_transtiration")).isChecked());
        SwitchPreference translation = (SwitchPreference) settings.findPreference("key_translation");

        translation.setChecked(true);
        // Lets the preference change reach the open list; only the English text and its header
        // hide, while the reference stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, firstRow(details, R.id.viewpager).findViewById(R.id.tv_eng).getVisibility());
        assertEquals(View.GONE, firstRow(details, R.id.viewpager).findViewById(R.id.tv_eng_header).getVisibility());
        assertEquals(View.VISIBLE, firstRow(details, R.id.viewpager).findViewById(R.id.tv_ref).getVisibility());

        translation.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, firstRow(details, R.id.viewpager).findViewById(R.id.tv_eng).getVisibility());
    }

    @Test
    public void barsHideThreeSecondsAfterFocusAndATapTogglesThem() {
        DuaDetailsActivity details = openCategory(1);
        View decor = details.getWindow().getDecorView();
        details.onWindowFocusChanged(true);
        // At 2900 ms the bars still show and at 3100 ms they are hidden, which places the hide
        // delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        View list = currentPage(details.viewPager).findViewById(R.id.details_recyclerview);
        // Each tap flips the bars: the first shows them, the second hides them again.
        tap(list);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        tap(list);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and are 50 ms apart at the same point, so they form a
        // short tap rather than a long press or a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void homeClosesTheDetailScreen() {
        DuaDetailsActivity details = openCategory(1);
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }
}
