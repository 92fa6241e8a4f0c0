/*
 * Checks the helper against the bundled assets. Pager positions must map to category ids by adding
 * one, and duas must come back in number order with their row id set. The pager must also offer
 * one page per category.
 */
package com.selnovo.islam.dua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.selnovo.islam.dua.Adapters.ViewPagerFragmentAdapter;
import com.selnovo.islam.dua.Databases.DuaOpenHelper;
import com.selnovo.islam.dua.DuaModels.DuaDetailsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuaOpenHelperTest {

    /**
     * getInstance runs here, before any test body, so TOTAL_DUAS is already set when the adapter
     * is built below.
     */
    private final DuaOpenHelper helper = DuaOpenHelper.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void pagerPositionNIsCategoryNPlusOne() {
        assertEquals("1", helper.getDuaCategory(0).getId());
        List<DuaDetailsModel> duas = helper.getDuaDetails(0);
        assertEquals(2, duas.size());
        assertEquals("1", duas.get(0).getDuaNumber());
        assertEquals("2", duas.get(1).getDuaNumber());
        assertTrue(duas.get(0).getTranstiration().startsWith("Alhamdu lillahil-lathee ahyana"));
        assertTrue(duas.get(1).getTranstiration().startsWith("La ilaha illal-lahu"));
        // A positive id shows that the row id column was read into the model.
        assertTrue(duas.get(0).getId() > 0);

        assertEquals("Ng'olya emmere", helper.getDuaCategory(2).getLugaTitle());
        assertEquals("Bismillah", helper.getDuaDetails(2).get(0).getTranstiration());
        // Three categories exist, so position 3 is past the end: the category is null and the dua
        // list is empty.
        assertNull(helper.getDuaCategory(3));
        assertTrue(helper.getDuaDetails(3).isEmpty());
    }

    @Test
    public void thePagerOffersOnePagePerCategory() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).get();
        assertEquals(helper.getAllDuaCategories().size(),
                new ViewPagerFragmentAdapter(activity.getSupportFragmentManager()).getCount());
    }
}
