/*
 * Shows the guns of one category, reading each gun's picture, text and sound from asset folders
 * named "<category>/<index>/". onCreate loads five bitmaps into listimgs and the first line of
 * each description.txt into a list, then selects gun 0 through UpdateGraphics. UpdateGraphics
 * parses the selected gun's description.txt, sets the five rating images, and re-binds the touch
 * listener (plays that gun's sound) and the info-image listener (opens a dialog with its name and
 * details). Tapping a list row's image calls UpdateGraphics for that row's index. listimgs is
 * shared by onCreate, the adapter rows and showSelectedGun, while player is created in onResume
 * and released in onPause.
 */
package com.syrezo.gun.sounds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Details extends Activity {

	ListView lst;
	Context ctx = this;
	/**
	 * Holds one bitmap per gun index 0–4, filled in onCreate, read by list rows and
	 * showSelectedGun, and cleared in onBackPressed.
	 */
	Bitmap[] listimgs = new Bitmap[5];
	ImageView img_d;
	/**
	 * Category index from the "Search" extra; it is the first segment of every asset path.
	 */
	int selected_category;
	int selected_gun;
	boolean mcheck;
	ImageView img;
	/**
	 * playVoice resets and reuses whatever instance is current, which onResume replaces after
	 * onPause releases the previous one.
	 */
	MediaPlayer player = new MediaPlayer();
	RelativeLayout main_layout;
	ImageView img_selected;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Drops the references to the five bitmaps once the screen is left, so they can be
		// collected.
		listimgs[0] = null;
		listimgs[1] = null;
		listimgs[2] = null;
		listimgs[3] = null;
		listimgs[4] = null;

		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player.isPlaying()) {
			player.pause();
		}
		// After release this instance can't be used again, which is why onResume builds a new one.
		player.stop();
		player.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the player from the field initializer is
		// replaced before the first touch.
		player = new MediaPlayer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		main_layout = (RelativeLayout) findViewById(R.id.d_layout);
		img_d = (ImageView) findViewById(R.id.b_detail);
		ListView lst = (ListView) findViewById(R.id.b_gunlist);
		img_selected = (ImageView) findViewById(R.id.gun_firing);

		Intent in = getIntent();
		// Defaults to category 0 when the extra is absent.
		selected_category = in.getIntExtra("Search", 0);
		selected_gun = 0;

		int total = 5;
		String[] nameArray = new String[total];
		// For category 2 and index 3 this reads "2/3/img.png" and "2/3/description.txt"; if the
		// image fails, the name read is skipped and that slot stays null.
		for (int i = 0; i < total; i++) {
			try {
				listimgs[i] = getBitmapFromAsset(selected_category + "/" + i
						+ "/" + "img.png");
				nameArray[i] = getNameFromAsset(selected_category + "/" + i
						+ "/" + "description.txt");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			lst.setAdapter(new DetailAdapter(this, selected_category, nameArray));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Starts with gun 0 selected.
			UpdateGraphics(selected_category, selected_gun);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The array indices follow the join order in getDatafromAsset: 0 name, 1 details, 2 accuracy,
	 * 3 harm, 4 reliability, 5 fire rate, 6 range.
	 */
	@SuppressLint("NewApi")
	public void UpdateGraphics(final int category, final int gun)
			throws IOException {

		showSelectedGun(category, gun);

		String[] from_asset_n = getDatafromAsset(
				category + "/" + gun + "/" + "description.txt").split("---");

		final String gunName = from_asset_n[0];
		final String gunDetail = from_asset_n[1];
		final String gunAccuracy = from_asset_n[2];
		final String gunHarm = from_asset_n[3];
		final String gunReliability = from_asset_n[4];
		final String gunFireRate = from_asset_n[5];
		final String gunRange = from_asset_n[6];

		
		Toast.makeText(this, "You Have Selected Gun "+gunName, Toast.LENGTH_LONG).show();
		// Each rating string goes through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException out of this method.
		setRating(R.id.accuracy, gunAccuracy);
		setRating(R.id.harm, gunHarm);
		setRating(R.id.reliability, gunReliability);
		setRating(R.id.firerate, gunFireRate);
		setRating(R.id.range, gunRange);

		// Each selection installs a new listener that captures its category and gun, so a touch
		// always plays the most recently selected gun.
		main_layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("touch", "finger up");
				// Only the finger-down event starts playback; a sound already playing is stopped
				// first, and returning true consumes every touch event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (player.isPlaying()) {
						player.stop();
						playVoice(category + "/" + gun);
					} else {
						playVoice(category + "/" + gun);
					}
				}

				
				return true;
			}
		});

		img_d.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name and details come from the values captured when this gun was selected.
				final Dialog dg = new Dialog(ctx);
				dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dg.setContentView(R.layout.dialogue);
				Typeface font = Typeface.createFromAsset(getAssets(),
						"fonts/nyala.ttf");
				Button d_dismiss = (Button) dg.findViewById(R.id.d_dismiss);
				TextView d_detail = (TextView) dg.findViewById(R.id.d_detail);
				TextView d_name = (TextView) dg.findViewById(R.id.d_name);

				d_name.setTypeface(font);
				d_detail.setTypeface(font);

				d_name.setText(gunName);
				d_detail.setText(gunDetail);

				dg.setCancelable(true);

				d_dismiss.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dg.dismiss();
					}
				});

				dg.show();
			}
		});
	}

	private void setRating(int view, String rating) {
		((ImageView) findViewById(view)).setImageResource(getImageForRating(Integer
				.parseInt(rating)));
	}

	/**
	 * Ratings 1 to 4 map to their own drawable, and any other value, such as 0, 7 or -1, falls
	 * through to five.
	 */
	public int getImageForRating(int rating) {
		int ims;
		if (rating == 1) {
			ims = R.drawable.one;
		} else if (rating == 2) {
			ims = R.drawable.two;
		} else if (rating == 3) {
			ims = R.drawable.three;
		} else if (rating == 4) {
			ims = R.drawable.four;
		} else {
			ims = R.drawable.five;
		}
		return ims;
	}

	/**
	 * fname is "category/gun". reset puts the player back in the idle state so setDataSource can
	 * be called again. The descriptor's offset and length select the sound inside the packaged
	 * assets, and the descriptor is closed once the source is set.
	 */
	public void playVoice(String fname) {

		try {
			player.reset();
			AssetFileDescriptor descriptor = getAssets().openFd(
					fname + "/sound.mp3");
			player.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("Location", fname);
		// Runs after the try block, so it is reached even when opening or preparing the sound
		// threw.
		player.start();
	}

	/**
	 * Decodes an asset into a BitmapDrawable that uses this activity's resources.
	 */
	public Drawable LoadFrontImage(String strName) throws IOException {

		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		Drawable d = new BitmapDrawable(getResources(), bitmap);

		return d;
	}

	// Returns the tagged fields joined by "---": name, details, accuracy,
	// harm, reliability, firerate, range
	private String getDatafromAsset(String fileName) throws IOException {
		AssetManager astmgr = getAssets();

		InputStream in = astmgr.open(fileName);
		BufferedReader bfd = new BufferedReader(new InputStreamReader(in));

		String line;
		String name = "";
		String accuracy = "";
		String harm = "";
		String reliability = "";
		String detailsofgun = "";
		String firerate = "";
		String range = "";
		// Tags are tested in a fixed order and the first match wins. A repeated tag overwrites the
		// earlier value. Every untagged line is appended to the details with no separator, so the
		// lines "A" and "B" give "AB".
		while ((line = bfd.readLine()) != null) {
			if (line.contains("#tagforname")) {
				name = line.replace("#tagforname=", "");
			} else if (line.contains("#tagforaccuracy")) {
				accuracy = line.replace("#tagforaccuracy=", "");
			} else if (line.contains("#tagforharm")) {
				harm = line.replace("#tagforharm=", "");
			} else if (line.contains("#tagforreliability")) {
				reliability = line.replace("#tagforreliability=", "");
			} else if (line.contains("#tagforrange")) {
				range = line.replace("#tagforrange=", "");
			} else if (line.contains("#tagforfirerate")) {
				firerate = line.replace("#tagforfirerate=", "");
			} else {
				detailsofgun += line;
			}

		}
		in.close();
		return name + "---" + detailsofgun + "---" + accuracy + "---" + harm
				+ "---" + reliability + "---" + firerate + "---" + range;
	}

	/**
	 * Only the first line is read, and the name stays empty unless that line carries the name tag.
	 * An empty file makes readLine return null, so contains throws NullPointerException.
	 */
	private String getNameFromAsset(String fileName) throws IOException {
		AssetManager assetManager = getAssets();

		InputStream input = assetManager.open(fileName);
		BufferedReader bfd = new BufferedReader(new InputStreamReader(input));

		String name = "";
		String line = bfd.readLine();
		if (line.contains("#tagforname")) {
			name = line.replace("#tagforname=", "");
		}

		return name;
	}

	/**
	 * BitmapFactory.decodeStream returns null when the data can't be decoded, and the stream is
	 * closed afterwards.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		AssetManager assetManager = getAssets();

		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();

		return bitmap;
	}

	/**
	 * Builds one row per name and takes each row's bitmap from the enclosing activity's listimgs
	 * at the same index.
	 */
	public class DetailAdapter extends BaseAdapter {
		Context mctx;

		String[] listNames;
		Bitmap[] listimgs;

		int toLoad;

		DetailAdapter(Context ctx, int category, String[] names)
				throws NumberFormatException, IOException {
			mctx = ctx;
			toLoad = category;
			listNames = names;
		}

		public int getCount() {
			return listNames.length;
		}

		public Object getItem(int position) {
			return listNames.length;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) mctx
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// A fresh row view is inflated on every call.
			View rowView = inflater.inflate(R.layout.detaillist, null);

			ImageView imageView_Gun = (ImageView) rowView
					.findViewById(R.id.b_list_image);
			imageView_Gun.setImageBitmap(Details.this.listimgs[position]);
			// The position is stored as a tag so the click handler knows which gun index was
			// tapped.
			imageView_Gun.setTag(position);
			TextView textView_Name = (TextView) rowView
					.findViewById(R.id.b_list_name);
			Typeface font = Typeface.createFromAsset(mctx.getAssets(),
					"fonts/NewRocker-Regular.otf");
			textView_Name.setTypeface(font);
			textView_Name.setText(listNames[position]);

			imageView_Gun.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Selects the tapped gun within the category the activity was opened with.
					int gun = (Integer) v.getTag();
					Log.i("i", selected_category + " " + gun);

					try {
						UpdateGraphics(selected_category, gun);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

			return rowView;
		}

	}

	/**
	 * The background step does nothing, and onPostExecute runs on the UI thread, so the image is
	 * set in a later UI step and not during this call.
	 */
	public void showSelectedGun(final int category, final int gun) {

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// A null slot, left by a failed asset read, shows no image.
				img_selected.setImageBitmap(listimgs[gun]);
			}
		}.execute((Void) null);

	}
}
