/*
 * Supplies a two-tab pager of LogList fragments created once with arguments 0 and 1, paired with
 * the titles in that order, and remembers the fragment currently shown.
 */
package ir.pelravan.alma.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import ir.pelravan.alma.fragments.LogList;

import java.util.ArrayList;

public class TabAdapterLog extends FragmentPagerAdapter {

    private final String[] TITLES = {"ورزش","غذا"};
    private ArrayList<LogList> fragments = new ArrayList<>();
    private LogList currentFragment;


    public TabAdapterLog(FragmentManager fm) {
        super(fm);
        fragments.clear();
        fragments.add(LogList.newInstance(0));
        fragments.add(LogList.newInstance(1));
        Log.i("reaad","read adapter");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public LogList getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the fragments list while titles come from TITLES, so both must keep
        // the same number of entries.
        return fragments.size();
    }

    /**
     * currentFragment holds whichever tab is primary, on either tab.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            currentFragment = ((LogList) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Private and only used to compare against the incoming page object, so the tracked fragment
     * is not reachable from outside.
     */
    private LogList getCurrentFragment() {
        return currentFragment;
    }

}
