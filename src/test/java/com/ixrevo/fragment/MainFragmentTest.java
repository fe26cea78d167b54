package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrevo.AppHost;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab (私密写 and 小圈): its pages and tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /** The home tab's view destroyed and made again while the fragment lives on keeps its two pages and two tabs. */
    @Test
    public void aRecreatedViewKeepsTwoPagesAndTwoTabs() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.tap(main.findViewById(R.id.afl_me));   // 私密写
        AppHost.waitFor("the home tab", () -> main.getSupportFragmentManager()
                .findFragmentByTag(MainFragment.class.getName()) != null, 10000);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment home = fm.findFragmentByTag(MainFragment.class.getName());
        fm.beginTransaction().detach(home).commitNow();
        fm.beginTransaction().attach(home).commitNow();
        ViewPager pager = home.getView().findViewById(R.id.home_view_pager);
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout_main_layout);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, tabs.getTabCount());
    }
}
