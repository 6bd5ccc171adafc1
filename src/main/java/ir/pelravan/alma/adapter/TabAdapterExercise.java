/*
 * Supplies a three-tab pager of ExerciseList fragments, built once in the constructor with
 * arguments 2, 1 and 0 in the same order as the tab titles. getItem hands back those prebuilt
 * instances, and setPrimaryItem records whichever fragment the pager currently shows.
 */
package ir.pelravan.alma.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import ir.pelravan.alma.fragments.ExerciseList;

import java.util.ArrayList;

public class TabAdapterExercise extends FragmentPagerAdapter {

    private final String[] TITLES = {"تمرین","دسته بندی","جستجو"};
    private ArrayList<ExerciseList> fragments = new ArrayList<>();
    private ExerciseList currentFragment;


    public TabAdapterExercise(FragmentManager fm)
    {
        super(fm);
        fragments.clear();
        fragments.add(ExerciseList.newInstance(2));
        fragments.add(ExerciseList.newInstance(1));
        fragments.add(ExerciseList.newInstance(0));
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
        // The page count comes from TITLES, so TITLES and fragments must keep the same length and
        // order.
        return TITLES.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        if (getCurrentFragment() != object) {
            // The cast assumes every page object is an ExerciseList, which holds because getItem
            // only returns those.
            currentFragment = ((ExerciseList) object);
        }
        super.setPrimaryItem(container, position, object);

    }

    private ExerciseList getCurrentFragment() {
        return currentFragment;
    }
}
