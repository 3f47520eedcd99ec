/*
 * Serves a fixed, ordered list of fragments to a ViewPager: the page at each position is the
 * fragment at that index, and the page count is the list's size.
 */
package talletra.odb.com.odblucodes.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter{
    private ArrayList<Fragment> allFrags;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> frags, boolean withTitle) {
        super(fm);
        allFrags = frags;
    }

    @Override
    public Fragment getItem(int position) {
        return allFrags.get(position);

    }

    @Override
    public int getCount() {
        return allFrags.size();
    }

}
