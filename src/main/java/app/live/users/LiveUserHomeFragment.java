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
    public Activity activity6;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public PageCountLoader pagerAdapter;
    public int startPosition = -1;

    public LiveUserHomeFragment() {

    }

    public LiveUserHomeFragment(int position) {
        startPosition = position;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_user_home, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        TabLayout.g_2 publicTab = tabLayout.c();
        publicTab.a(a(R.string.public_tv));
        tabLayout.a(publicTab, tabLayout.c.isEmpty());
        TabLayout.g_2 followingTab = tabLayout.c();
        followingTab.a(a(R.string.following_tv));
        tabLayout.a(followingTab, tabLayout.c.isEmpty());
        tabLayout.setTabGravity(0);
        // The tab count is read here, so both tabs must be added before the adapter is built. The
        // adapter then has one page per tab.
        pagerAdapter = new PageCountLoader(activity6, q(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        TabLayout.h_2 config = new TabLayout.h_2(tabLayout);
        viewPager.a(config);
        TabLayout.d_2 eventCofig = new TabLayout.d_2() {
            @Override
            public void c(TabLayout.g_2 tab) {
                viewPager.setCurrentItem(tab.d);
            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }

            @Override
            public void a(TabLayout.g_2 tab) {

            }

        };
        // register the tab listener only once
        if (!tabLayout.G.contains(eventCofig)) {
            tabLayout.G.add(eventCofig);
        }
        // Any startPosition other than -1 opens the second page, whatever value was passed. The
        // default constructor keeps -1 and leaves the first page showing.
        if (startPosition!=-1)
            viewPager.setCurrentItem(1);
        return view;
    }


    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof Activity) {
            // activity6 stays null when the context is not an Activity, and that null is what
            // reaches the pager adapter.
            activity6 = (Activity) context;
        }
    }


}
