/*
 * Replacement for support-v13's FragmentStatePagerAdapter (not served by any registry): a
 * PagerAdapter whose pages are platform Fragments. A page that leaves the pager is removed and its
 * state kept (saveState); when it comes back, getItem gives the fragment again with that state.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private FragmentTransaction curTransaction;
	private final ArrayList<Fragment.SavedState> savedState = new ArrayList<Fragment.SavedState>();
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentStatePagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	/** The fragment of the page at position. */
	public abstract Fragment getItem(int position);

	/**
	 * The support library's adapter sets each new page's menu visibility and user-visible hint to
	 * false, and turns them on for the current page in setPrimaryItem. This stub does neither, so
	 * every page keeps its fragment's defaults.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (fragments.size() > position && fragments.get(position) != null) {
			return fragments.get(position);
		}
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		Fragment fragment = getItem(position);
		if (savedState.size() > position && savedState.get(position) != null && !fragment.isAdded()) {
			fragment.setInitialSavedState(savedState.get(position));
		}
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		fragments.set(position, fragment);
		curTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		while (savedState.size() <= position) {
			savedState.add(null);
		}
		savedState.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
		if (fragments.size() > position) {
			fragments.set(position, null);
		}
		curTransaction.remove(fragment);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		Bundle state = new Bundle();
		state.putParcelableArray("states", savedState.toArray(new Fragment.SavedState[savedState.size()]));
		for (int i = 0; i < fragments.size(); i++) {
			Fragment f = fragments.get(i);
			if (f != null && f.isAdded()) {
				fragmentManager.putFragment(state, "f" + i, f);
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state == null) {
			return;
		}
		Bundle bundle = (Bundle) state;
		bundle.setClassLoader(loader);
		savedState.clear();
		fragments.clear();
		Parcelable[] states = bundle.getParcelableArray("states");
		if (states != null) {
			for (Parcelable s : states) {
				savedState.add((Fragment.SavedState) s);
			}
		}
		for (String key : bundle.keySet()) {
			if (key.startsWith("f")) {
				int index = Integer.parseInt(key.substring(1));
				Fragment f = fragmentManager.getFragment(bundle, key);
				if (f != null) {
					while (fragments.size() <= index) {
						fragments.add(null);
					}
					fragments.set(index, f);
				}
			}
		}
	}
}
