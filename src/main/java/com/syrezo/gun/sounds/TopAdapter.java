/*
 * Feeds the category grid. Each tile shows a fixed drawable for its position and a name from the
 * given array. Tapping a tile starts Details with that position as the "Search" extra, which
 * Details uses as the category folder in its asset paths. The length of the names array decides
 * how many tiles appear.
 */
package com.syrezo.gun.sounds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

public class TopAdapter extends BaseAdapter {
	Context mctx;
	/**
	 * Indexed by tile position, so a names array longer than six makes getView throw
	 * ArrayIndexOutOfBoundsException.
	 */
	int[] gunPictures = new int[6];
	String[] Names;
	int total;

	TopAdapter(Context ctx, String[] names) throws NumberFormatException,
			IOException {

		mctx = ctx;

		Names = names;

		gunPictures[0] = R.drawable.gzero;
		gunPictures[1] = R.drawable.gone;
		gunPictures[2] = R.drawable.gtwo;
		gunPictures[3] = R.drawable.gthree;
		gunPictures[4] = R.drawable.gfour;
		gunPictures[5] = R.drawable.gfive;
	}

	public int getCount() {
		return Names.length;
	}

	public Object getItem(int position) {
		return Names.length;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = inflater.inflate(R.layout.icon, null);

		ImageView imageView_Gun = (ImageView) gridView
				.findViewById(R.id.list_image);
		RelativeLayout tile = (RelativeLayout) gridView
				.findViewById(R.id.grid_layout);
		imageView_Gun.setImageResource(gunPictures[position]);
		// The tag is set on the whole tile layout, so a tap anywhere on the tile carries its
		// category.
		tile.setTag(position);

		TextView textView_Name = (TextView) gridView
				.findViewById(R.id.list_name);
		// The font is loaded from assets again for every tile.
		Typeface font = Typeface.createFromAsset(mctx.getAssets(),
				"fonts/NewRocker-Regular.otf");
		textView_Name.setTypeface(font);
		textView_Name.setText(Names[position]);

		tile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The third tile's tag is 2, so Details then reads assets such as "2/0/img.png".
				int category = (Integer) v.getTag();
				Intent details = new Intent(mctx, Details.class);
				details.putExtra("Search", category);
				mctx.startActivity(details);
			}
		});

		return gridView;
	}

}
