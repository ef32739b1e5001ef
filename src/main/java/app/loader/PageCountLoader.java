/*
 * Supplies a pager with pageCount pages, building a new fragment each time a position is
 * requested: public lives at position 0 and live users at every other position.
 */
package app.loader;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.live.users.LiveUsersFragment;
import app.live.users.PublicLiveUsersFragment;

public class PageCountLoader extends FragmentStatePagerAdapter {

    /**
     * Read by getCount, so change it only together with notifyDataSetChanged, because the pager
     * rejects a count that shifts without notice.
     */
    public int pageCount;

    public PageCountLoader(Context context, FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }
    @Override public int getCount() {
        return pageCount;
    }

    /**
     * The pages of the tabs: the public lives first, then the lives of followed users.
     */
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new PublicLiveUsersFragment() : new LiveUsersFragment();
    }
}
