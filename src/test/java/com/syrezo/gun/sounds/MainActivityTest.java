/*
 * Checks that the launch grid shows the six category tiles in order. A click on tile 4 must start
 * Details with an int extra "Search" of 4. DetailsTest.open relies on this tile index reaching
 * Details as the category.
 */
package com.syrezo.gun.sounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheSixCategoriesAndATapOpensOne() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.grid);
		String[] names = { "Pistols", "Revolvers", "Shotguns",
				"Submachine Guns", "Assault Rifles", "Sniper Rifles" };
		assertEquals(6, grid.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(names[i], ((TextView) grid.getChildAt(i)
					.findViewById(R.id.list_name)).getText().toString());
		}
		grid.getChildAt(4).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Details.class.getName(), started.getComponent()
				.getClassName());
		// The default -1 makes a missing extra fail the check instead of reading as category 0.
		assertEquals(4, started.getIntExtra("Search", -1));
	}
}
