/*
 * Robolectric tests that drive Details the way a user reaches it. open() starts MainActivity,
 * clicks a grid tile, and builds Details from the Intent that the click started. The tile index
 * therefore picks the category that each test checks. setUp installs fakes for media, asset
 * descriptors and AsyncTask before any activity exists. The helpers select rows, send a touch, and
 * read the dialog, the shown image and the rating drawables.
 */
package com.syrezo.gun.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	ActivityController<Details> controller;
	Details details;

	@Before
	public void setUp() {
		// Every data source reports a 1000 ms duration with no preparation delay. A started player
		// then advances with the looper clock, which touchFiresRestartsAndPauseReleasesThePlayer
		// measures.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// An asset file descriptor becomes the text "at " plus its start offset. assertPlaying can
		// then tell which asset a player was given from that offset alone.
		DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
		// AsyncTask work runs on the calling thread, so its results are posted and in place once
		// the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// Opens a category the way the app does: a tap on its launcher tile.
	void open(int category) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((GridView) main.findViewById(R.id.grid)).getChildAt(category)
				.performClick();
		// setup() takes Details through create, start and resume with the Intent MainActivity
		// launched. The test therefore sees whatever extras the tile click set.
		controller = Robolectric.buildActivity(Details.class,
				shadowOf(main).getNextStartedActivity()).setup();
		details = controller.get();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getChildAt indexes the children that are laid out, so this only reaches rows currently laid
	 * out in the ListView.
	 */
	View row(int gun) {
		return ((ListView) details.findViewById(R.id.b_gunlist)).getChildAt(gun);
	}

	void select(int gun) {
		row(gun).findViewById(R.id.b_list_image).performClick();
		idle();
	}

	void touch() {
		View screen = details.findViewById(R.id.d_layout);
		// Touches at the bottom-right corner (width - 1, height - 1), the last pixel still inside
		// the view.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_DOWN, screen.getWidth() - 1,
				screen.getHeight() - 1, 0));
	}

	void assertShowing(int gun, String name) {
		// Checks for the same Bitmap instance, not an equal image, so the shown image must come
		// directly from listimgs.
		assertSame(details.listimgs[gun], ((BitmapDrawable) ((ImageView) details
				.findViewById(R.id.gun_firing)).getDrawable()).getBitmap());
		assertEquals("You Have Selected Gun " + name,
				ShadowToast.getTextOfLatestToast());
	}

	void assertPlaying(String gun) throws IOException {
		ShadowMediaPlayer player = shadowOf(details.player);
		assertEquals(State.STARTED, player.getState());
		// Builds the expected source with the same transform as setUp. For gun "2/3", it is "at "
		// plus the start offset of asset 2/3/sound.mp3.
		assertEquals(DataSource.toDataSource("at "
				+ details.getAssets().openFd(gun + "/sound.mp3")
						.getStartOffset()), player.getDataSource());
	}

	Dialog openInfo() {
		details.findViewById(R.id.b_detail).performClick();
		return ShadowDialog.getLatestDialog();
	}

	String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the drawable was inflated from, so a rating of two reads back as
	 * R.drawable.two.
	 */
	int rating(int id) {
		return shadowOf(((ImageView) details.findViewById(id)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void openingACategoryListsItsGunsAndSelectsTheFirst() {
		open(2);
		String[] names = { "Remington 870", "Mossberg 500", "Benelli M4",
				"SPAS-12", "AA-12" };
		for (int i = 0; i < 5; i++) {
			assertNotNull(details.listimgs[i]);
			assertSame(details.listimgs[i], ((BitmapDrawable) ((ImageView) row(i)
					.findViewById(R.id.b_list_image)).getDrawable()).getBitmap());
			assertEquals(names[i], ((TextView) row(i).findViewById(
					R.id.b_list_name)).getText().toString());
		}
		assertShowing(0, "Remington 870");
	}

	@Test
	public void tappingAGunSelectsItsImageSoundAndInfo() throws IOException {
		open(2);
		select(3);
		assertShowing(3, "SPAS-12");
		touch();
		assertPlaying("2/3");
		assertEquals("SPAS-12", text(openInfo(), R.id.d_name));
	}

	@Test
	public void touchFiresRestartsAndPauseReleasesThePlayer()
			throws IOException {
		open(1);
		touch();
		assertPlaying("1/0");
		// With the 1000 ms duration from setUp, advancing the clock 100 ms moves the started
		// player to position 100.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(100, details.player.getCurrentPosition());
		// A second touch while playing must restart from the beginning, so the position returns to
		// 0 instead of staying at 100.
		touch();
		assertPlaying("1/0");
		assertEquals(0, details.player.getCurrentPosition());

		MediaPlayer played = details.player;
		// The player is kept before pausing. Afterwards it must be released (END), and resume must
		// give details.player a new instance in IDLE.
		controller.pause();
		assertEquals(State.END, shadowOf(played).getState());
		controller.resume();
		assertNotSame(played, details.player);
		assertEquals(State.IDLE, shadowOf(details.player).getState());
	}

	@Test
	public void infoShowsTheGunsNameAndDetailsUntilDismissed() {
		open(4);
		Dialog info = openInfo();
		assertEquals("AK-47", text(info, R.id.d_name));
		assertEquals("Soviet 7.62mm assault rifle.", text(info, R.id.d_detail));
		info.findViewById(R.id.d_dismiss).performClick();
		assertFalse(info.isShowing());
	}

	@Test
	public void selectingAGunShowsEachOfItsRatings() {
		open(0);
		select(1);
		assertEquals(R.drawable.two, rating(R.id.accuracy));
		assertEquals(R.drawable.four, rating(R.id.harm));
		assertEquals(R.drawable.one, rating(R.id.reliability));
		assertEquals(R.drawable.five, rating(R.id.firerate));
		assertEquals(R.drawable.three, rating(R.id.range));
	}
}
