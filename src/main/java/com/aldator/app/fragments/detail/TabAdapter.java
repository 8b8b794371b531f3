/*
 * Pages a mutable list of fragments with parallel titles in a ViewPager. instantiateItem reuses a
 * fragment already tagged "android:switcher:<container id>:<position>" or adds the list entry
 * under that tag, batching work into one pending transaction that finishUpdate commits.
 * destroyItem removes its fragment in a separate immediate transaction. setPrimaryItem tracks the
 * shown fragment so only it has menu visibility and a true user-visible hint.
 */
package com.aldator.app.fragments.detail;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.aldator.app.fragments.list.BaseListInfoFragment;

import java.util.ArrayList;

public final class TabAdapter extends PagerAdapter {
	public final ArrayList mFragmentList;
	public final ArrayList mFragmentTitleList;
	public final FragmentManager fragmentManager;

	public FragmentTransaction mCurTransaction = null;
	public Fragment mCurrentPrimaryItem = null;

	public TabAdapter(FragmentManager fm) {
		mFragmentList = new ArrayList();
		mFragmentTitleList = new ArrayList();
		fragmentManager = fm;

		this.mFragmentManager = fm;
	}

	@Override
	public final Fragment instantiateItem(ViewGroup container, int position) {
		// Opened lazily, so all items created in one pager update share a transaction.
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}

		final long itemId = position;

		// Do we already have this fragment?
		String name = "android:switcher:" + container.getId() + ":" + itemId;
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		if (fragment != null) {
			mCurTransaction.attach(fragment);
		} else {
			// position must lie within mFragmentList, or get throws.
			fragment = (Fragment) mFragmentList.get(position);
			mCurTransaction.add(container.getId(), fragment, "android:switcher:" + container
					.getId() + ":" + itemId);
		}
		// New pages start hidden; setPrimaryItem later makes the current one visible.
		if (fragment != mCurrentPrimaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}

		return fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Removing rather than detaching drops the fragment from the manager, so a later
		// instantiateItem at that position re-adds the list entry.
		fragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
	}

	@Override
	public final void startUpdate(ViewGroup container) {
		// Tags embed the container id, so a pager without an id is rejected before any fragment is
		// added.
		if (container.getId() == View.NO_ID) {
			throw new IllegalStateException("ViewPager with adapter " + this
			  + " requires a view id");
		}
	}

	public boolean mExecutingFinishUpdate;

	@Override
	public final void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			// The flag prevents a nested commit if finishUpdate re-enters during
			// commitNowAllowingStateLoss; finally clears it even when the commit throws.
			if (!mExecutingFinishUpdate) {
				try {
					mExecutingFinishUpdate = true;
					mCurTransaction.commitNowAllowingStateLoss();
				} finally {
					mExecutingFinishUpdate = false;
				}
			}
			mCurTransaction = null;
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			fragment.setMenuVisibility(true);
			fragment.setUserVisibleHint(true);
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public final void restoreState(Parcelable saveState, ClassLoader classLoader) {
	}

	@Override
	public final Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}

	public final void notifyDataSetUpdate() {
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return mFragmentList.size();
	}

	public final void updateItem(String tab, BaseListInfoFragment item) {
		final int index = mFragmentTitleList.indexOf(tab);

		// Unknown titles are ignored; titles and fragments are assumed to share indices.
		if (index != -1) {
			mFragmentList.set(index, item);
		}
	}

	public final FragmentManager mFragmentManager;

	@Override
	public final int getItemPosition(Object object) {
		// A fragment no longer in the list gets POSITION_NONE, so ViewPager destroys it. For
		// example, after updateItem replaces index 1, the old fragment is gone and gets
		// POSITION_NONE.
		if (mFragmentList.contains(object)) {
			return mFragmentList.indexOf(object);
		}
		return POSITION_NONE;
	}
}
