/*
 * Supplies a three-tab pager of FoodList fragments, created once with arguments 2, 1 and 0 to
 * match the title order, and tracks the page currently shown. Unlike the other tab adapters,
 * getCurrentFragment is public so the host can reach the visible FoodList.
 */
package ir.pelravan.alma.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import ir.pelravan.alma.fragments.FoodList;

import java.util.ArrayList;

public class TabAdapterFood extends FragmentPagerAdapter {

    private final String[] TITLES = {"مورد علاقه","دسته بندی","جستجو"};
    private ArrayList<FoodList> fragments = new ArrayList<>();
    private FoodList currentFragment;


    public TabAdapterFood(FragmentManager fm)
    {
        super(fm);
        fragments.clear();
        fragments.add(FoodList.newInstance(2));
        fragments.add(FoodList.newInstance(1));
        fragments.add(FoodList.newInstance(0));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int index) {

        return fragments.get(index);
    }

    @Override
    public int getCount() {
        // The count follows TITLES, so each title needs a matching entry in fragments.
        return TITLES.length;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        if (getCurrentFragment() != object) {
            currentFragment = ((FoodList) object);
        }
        super.setPrimaryItem(container, position, object);

    }

    /**
     * Returns null until the pager has called setPrimaryItem for the first time.
     */
    public FoodList getCurrentFragment() {
        return currentFragment;
    }
}
