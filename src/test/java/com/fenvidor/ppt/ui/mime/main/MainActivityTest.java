/*
 * Starts the main screen and checks its three tabs. It checks the tab count and the first tab's
 * label, then selects each tab in turn. For each one it checks that the pager moves to that
 * position and that the fragment of the expected class is in front and resumed.
 */
package com.fenvidor.ppt.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.cdjqg.ppt.R;

import com.fenvidor.ppt.AppTestBase;
import com.fenvidor.ppt.ui.mime.main.fra.OneMainFragment;
import com.fenvidor.ppt.ui.mime.main.fra.ThreeMainFragment;
import com.fenvidor.ppt.ui.mime.main.fra.TwoMainFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithThreeTabsAndEachShowsItsFragment() {
        MainActivity activity = start(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        // Index i of this array holds the fragment class that tab i must show.
        Class<?>[] expected = {OneMainFragment.class, TwoMainFragment.class, ThreeMainFragment.class};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
            // FragmentStateAdapter tags each page fragment with "f" plus its item id, so this
            // lookup finds the page for position i.
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(i));
            assertTrue(expected[i].isInstance(shown));
            // FragmentStateAdapter keeps pages other than the current one below RESUMED, so a
            // resumed fragment confirms that it is the page in front.
            assertTrue(shown.isResumed());
        }
    }
}
