/*
 * Gives a ViewPager one GameListFragment per tag. Each fragment is built eagerly in the
 * constructor with its tag's id under the "tagId" argument, which the fragment reads in
 * setArguments. Pages come from that prebuilt list by index, and the page count is the number of
 * tags.
 */
package com.dorbetor.wallet.game.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorbetor.wallet.gamelist.GameListFragment;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;

import java.util.ArrayList;
import java.util.List;

public final class GameTabPagerAdapter extends FragmentPagerAdapter {
	private Tag_Schema[] tags;
	private List<Fragment> fragments = null;

	public GameTabPagerAdapter(FragmentManager fm, Tag_Schema[] tags) {
		super(fm);
		this.tags = tags;
		this.fragments = new ArrayList<Fragment>();
		createFragments();
	}
	
	/**
	 * The fragment list follows the tag array's order, so page i always shows tags[i].
	 */
	private void createFragments() {
		int size = this.tags.length;
		for (int i = 0; i < size; i++) {
			Tag_Schema tag = this.tags[i];
			Fragment fragment = new GameListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("tagId", tag.getTagid());
			fragment.setArguments(bundle);
			this.fragments.add(fragment);
		}
	}

	@Override
	public final Fragment getItem(int i) {
		return this.fragments.get(i);
	}

	@Override
	public final int getCount() {
		return this.tags.length;
	}
}
