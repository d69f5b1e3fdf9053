/*
 * Builds the launch screen: it loads the main layout and fills its grid with a TopAdapter made
 * from the categories string array. If the adapter throws NumberFormatException or IOException,
 * the stack trace is printed and the grid is left with no adapter.
 */
package com.syrezo.gun.sounds;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.io.IOException;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		GridView grid = (GridView) findViewById(R.id.grid);
		try {
			grid.setAdapter(new TopAdapter(this, getResources()
					.getStringArray(R.array.categories)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
