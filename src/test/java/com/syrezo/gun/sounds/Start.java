package com.syrezo.gun.sounds;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start on its host, Robolectric: launches MainActivity and prints
// the name on each tile of its grid.
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Has no assertions: it fails only if launching MainActivity or reading a tile's name throws.
	 */
	@Test
	public void start() {
		GridView grid = (GridView) Robolectric.setupActivity(
				MainActivity.class).findViewById(R.id.grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println(((TextView) grid.getChildAt(i).findViewById(
					R.id.list_name)).getText());
		}
	}
}
