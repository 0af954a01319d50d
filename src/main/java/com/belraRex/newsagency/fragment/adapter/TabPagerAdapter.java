/*
 * Serves pager pages from a fragment list shared with the caller, with titles taken from either a
 * list or an array. itemIds runs parallel to fragments and gives each fragment a unique id from
 * the nextId counter. getItemId returns that id, so FragmentPagerAdapter, which tags its fragments
 * by id, does not hand back a cached fragment after positions shift. The add and remove methods
 * keep both lists in step and call notifyDataSetChanged, and getItemPosition reports removed
 * fragments as POSITION_NONE.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Integer> itemIds = new ArrayList<>();
	private int nextId = 0;

	private List<String> titles;
	private String[] titleArray;
	private List<Fragment> fragments;
	public TabPagerAdapter(FragmentManager manager, List<String> titles, List<Fragment> fragments){
		super(manager);
		this.titles=titles;
		this.fragments=fragments;
		for (Fragment f : fragments) {
			itemIds.add(nextId++);
		}
	}

	/**
	 * This constructor fills ids only to keep them in step with the fragments; getItemId falls
	 * back to the position.
	 */
	public TabPagerAdapter(FragmentManager manager, String[] titles, List<Fragment> fragments){
		super(manager);
		this.titleArray=titles;
		this.fragments=fragments;
		for (Fragment f : fragments) {
			itemIds.add(nextId++);
		}
	}


	public void addFragment(int position,Fragment frg){
		fragments.add(position,frg);
		// Ids are never reused: starting from ids 0,1,2, inserting at position 1 gives 0,3,1,2.
		itemIds.add(position,nextId++);
		notifyDataSetChanged();
	}

	public void addFragment(Fragment frg){
		fragments.add(frg);
		itemIds.add(nextId++);
		notifyDataSetChanged();
	}


	public void removeFragment(int position){
		fragments.remove(position);
		itemIds.remove(position);
		notifyDataSetChanged();
	}

	public void removeFragment(Fragment frg){
		// The index is found before removal. A fragment not in the list gives -1, and
		// itemIds.remove(-1) throws IndexOutOfBoundsException.
		itemIds.remove(fragments.indexOf(frg));
		fragments.remove(frg);
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		if (object instanceof Fragment) {
			// POSITION_NONE makes the pager drop a fragment that is no longer in the list.
			if(fragments.contains(object)){
				return fragments.indexOf(object);
			}else{
				return POSITION_NONE;
			}
		}
		return super.getItemPosition(object);
	}

	@Override
	public long getItemId(int position) {
		// A null titleArray means the list constructor was used, which is the only one whose ids
		// are used.
		if(titleArray==null){
			return itemIds.get(position);
		}else{
			return super.getItemId(position);
		}

	}


	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}


	@Override
	public CharSequence getPageTitle(int position) {
		if(titleArray==null){
			return titles.get(position);
		}else{
			return titleArray[position];
		}

	}

}
