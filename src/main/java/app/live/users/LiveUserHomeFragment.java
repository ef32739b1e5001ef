/*
 * Hosts two tabs, public and following, over a ViewPager whose pages come from PageCountLoader.
 * Tabs and pager are kept in step in both directions: the pager's page-change listener moves the
 * tab indicator, and the tab-selected listener moves the pager. The activity captured in onAttach
 * is handed to the pager adapter in onCreateView, so attach has to happen first, which the
 * fragment lifecycle provides.
 */
package app.live.users;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.loader.PageCountLoader;
import app.ui.main.tabs.SearchTab;

public class LiveUserHomeFragment extends SearchTab {
    public Activity activity;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public PageCountLoader pagerAdapter;
    /**
     * The value -1 means no start page was asked for; any other value makes onCreateView open the
     * second tab.
     */
    public int startPosition = -1;

    public LiveUserHomeFragment() {

    }

    /**
     * Stores the requested start page for onCreateView; the no-argument constructor leaves it at
     * -1.
     */
    public LiveUserHomeFragment(int position) {
        startPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_user_home, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        TabLayout.Tab publicTab = tabLayout.newTab();
        publicTab.setText(getString(R.string.public_tv));
        tabLayout.addTab(publicTab);
        TabLayout.Tab followingTab = tabLayout.newTab();
        followingTab.setText(getString(R.string.following_tv));
        tabLayout.addTab(followingTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count is read from the tabs just added, so it is 2.
        pagerAdapter = new PageCountLoader(activity, getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab scrolls the pager to the same index, the other half of the
                // two-way link.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        };
        // register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Only the -1 check is made, so any given position, 0 included, lands on page 1, the
        // following tab added second.
        if (startPosition!=-1)
            viewPager.setCurrentItem(1);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // activity stays null when the context is not an Activity, and that null is what
            // reaches the pager adapter.
            activity = (Activity) context;
        }
    }


}
