/*
 * Feeds a pager with one PageFragment per category, built from the category id at the same index
 * and given the shared coordinator layout. Titles and page count come from the name list, so the
 * two lists must line up index for index.
 */
package com.dp.videostore.Adapter;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dp.videostore.Fragment.PageFragment;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentStatePagerAdapter
{
    ArrayList<String> categoryName;
    ArrayList<Integer> categoryId;
    CoordinatorLayout clayout;
    public MyPagerAdapter(FragmentManager fm,ArrayList<String> categoryName,ArrayList<Integer> categoryId,CoordinatorLayout clayout)
    {
        super(fm);
        this.categoryName=categoryName;
        this.categoryId=categoryId;
        this.clayout=clayout;
    }

    /**
     * Called by the pager whenever a page needs a fragment; FragmentStatePagerAdapter can destroy
     * and recreate pages, so this may run more than once for the same position.
     */
    @Override
    public Fragment getItem(int position)
    {
        return PageFragment.newInstance(categoryId.get(position),clayout);
    }
    @Override
    public CharSequence getPageTitle(int position)
    {
        return categoryName.get(position);
    }

    @Override
    public int getCount()
    {
       return categoryName.size();
    }
}
