/*
 * Sets up a ViewPager of seven sticker tabs. TITLES gives the page count and the titles, and
 * getItem maps each position to its own fragment class in the same order. The pager is kept in a
 * static field that outside code reads, as EditorTest does to switch tabs. That field holds the
 * pager of the most recently created picker.
 */
package com.az.vampirephotoeditor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.az.vampirephotoeditor.fragments.FiveFragment;
import com.az.vampirephotoeditor.fragments.FourFragment;
import com.az.vampirephotoeditor.fragments.OneFragment;
import com.az.vampirephotoeditor.fragments.SevenFragment;
import com.az.vampirephotoeditor.fragments.SixFragment;
import com.az.vampirephotoeditor.fragments.ThreeFragment;
import com.az.vampirephotoeditor.fragments.TwoFragment;

/**
 * The sticker picker: seven tabs, one per sticker folder. The picked tab's fragment sets
 * RESULT_OK and finishes this activity.
 */
public class RoseViewAction extends FragmentActivity {
	public static ViewPager viewPager;
	/**
	 * Order matters: title i must match the fragment that getItem returns for position i, and a
	 * new tab needs both a title here and a case below.
	 */
	private static final String[] TITLES = {"ears", "eyes", "face", "horn", "mouth", "other", "teeth"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rose_view_action);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new OneFragment();
				case 1:
					return new TwoFragment();
				case 2:
					return new ThreeFragment();
				case 3:
					return new FourFragment();
				case 4:
					return new FiveFragment();
				case 5:
					return new SixFragment();
				default:
					return new SevenFragment();
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
	}
}
