/*
 * Robolectric tests of the category screen in its default phone layout: toolbar title, list
 * content, search filtering, menu actions, and the hand-off to DuaDetailsActivity when a category
 * is tapped. The static helpers start the activity, read a row's text, find the category list,
 * open a category's detail screen and fetch the pager's current page view, and the detail and
 * two-pane tests reuse them. After each change the main looper is idled, so posted work such as
 * filter results and layout has run before the assertions.
 */
package com.selnovo.islam.dua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity startMain() {
        // setup drives create, start, resume and visibility; the idle then runs the work posted
        // during those steps.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static RecyclerView categoryList(MainActivity activity) {
        return activity.findViewById(R.id.category_recyclerview);
    }

    /** Taps the row of category n in the phone layout and starts the screen it asks for. */
    static DuaDetailsActivity openCategory(int n) {
        MainActivity main = startMain();
        // Category numbers start at 1 and rows at 0, so category n is child n-1; that row must
        // already be laid out.
        categoryList(main).getChildAt(n - 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DuaDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so its extras reach the new activity as they would on a
        // device.
        DuaDetailsActivity details = Robolectric.buildActivity(DuaDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    static View currentPage(ViewPager pager) {
        // Asks the adapter for the item at the current position and returns that fragment's view,
        // which is null before the view exists.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void startShowsToolbarAndEveryCategory() {
        MainActivity activity = startMain();
        assertEquals("Edduwa Ne Athkar", ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle().toString());
        RecyclerView list = categoryList(activity);
        // Three categories come from the assets; the third row shows its number, local title and
        // English title.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("3", text(list.getChildAt(2), R.id.tv_cagegory_no));
        assertEquals("Ng'olya emmere", text(list.getChildAt(2), R.id.tv_luga_title));
        assertEquals("Before and after eating", text(list.getChildAt(2), R.id.tv_eng_title));
    }

    @Test
    public void searchNarrowsTheListAndAnEmptyFieldShowsAll() {
        MainActivity activity = startMain();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("sleep");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, categoryList(activity).getAdapter().getItemCount());
        // Lower and upper case give the same single match, and clearing the field brings back all
        // three.
        search.setText("Sleep");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, categoryList(activity).getAdapter().getItemCount());
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, categoryList(activity).getAdapter().getItemCount());
    }

    @Test
    public void tappingACategoryOpensItsPageAndPagingUpdatesTheSubtitle() {
        DuaDetailsActivity details = openCategory(2);
        // The extra carries the zero-based position, one less than the tapped category number 2.
        assertEquals(1, details.getIntent().getIntExtra("selected_item_id", -1));
        // The subtitle joins the category number and its local title, and it changes as the pager
        // moves.
        assertEquals("2. Ng'ogenda okwebaka", details.getSupportActionBar().getSubtitle().toString());
        View page = currentPage(details.viewPager);
        assertEquals("2. Ng'ogenda okwebaka", text(page, R.id.tv_header_luga_title));
        assertEquals("Before sleeping", text(page, R.id.tv_header_eng_title));
        RecyclerView duas = page.findViewById(R.id.details_recyclerview);
        assertEquals(2, duas.getAdapter().getItemCount());
        assertEquals("Bismika Allahumma amootu wa-ahya", text(duas.getChildAt(0), R.id.tv_arabic_transtiration));
        assertEquals("In Your name, O Allah, I die and I live.", text(duas.getChildAt(0), R.id.tv_eng));
        assertEquals("Al-Bukhari 6324", text(duas.getChildAt(0), R.id.tv_ref));

        // Paging to position 2 must switch the subtitle to category 3.
        details.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3. Ng'olya emmere", details.getSupportActionBar().getSubtitle().toString());
        assertEquals(3, details.viewPager.getAdapter().getCount());
    }

    @Test
    public void settingsItemIsHiddenInThePhoneLayout() {
        MainActivity activity = startMain();
        // In the phone layout, settings are reached from the detail screen rather than from this
        // toolbar.
        assertFalse(((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.action_setting).isVisible());
    }

    @Test
    public void contactUsOpensAnEmailChooser() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_contactUs);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The email intent sits inside a chooser and uses a bare mailto: Uri, with the recipient
        // and subject passed as extras.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("developer@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("To Edduwa Ne Athkar developer", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void otherAppsFallsBackToTheWebStoreWithoutAStoreApp() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_other_apps);
        // With no store app installed in the test environment, the action opens a web search URL
        // directly instead of a chooser.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/search?q=example+developer", store.getDataString());
    }

    @Test
    public void homeClosesTheScreen() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertTrue(text(about.getWindow().getDecorView(), R.id.tv_about).startsWith("Duas and athkar by category"));
    }
}
