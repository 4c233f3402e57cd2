/*
 * Feeds a ListView from an array of icon URLs, one row per URL, with a label and an image that
 * fills in later. getView reuses or inflates a row, sets the label from the URL's last path
 * segment, and hands the row's ImageView to displayImage. displayImage either shows a cached
 * bitmap at once or shows the stub and queues a fetch on one background thread. A successful fetch
 * is cached and then posted to the UI thread, where it is shown only if the ImageView's tag still
 * holds that URL. The synchronized cache is the only state the UI thread and the loader thread
 * share.
 */
package com.pelnorix.tools.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnorix.main.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * List of icon URLs, one row each in layout item: the icon's name, and the icon itself, which
 * shows R.drawable.stub until it has been fetched off the UI thread.
 */
public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private String[] data;
	private LayoutInflater inflater;
	/** Icons already fetched, by URL, so each is fetched once. */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * One thread runs fetches one at a time, in request order. A URL can be queued twice if its
	 * row is shown again before the first fetch ends, because the cache is filled only after a
	 * success.
	 */
	private ExecutorService loader = Executors.newSingleThreadExecutor();

	public LazyAdapter(Activity activity, String[] data) {
		this.activity = activity;
		this.data = data;
		this.inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled convertView keeps its old text and image until the lines below overwrite
		// both.
		if (row == null) row = inflater.inflate(R.layout.item, parent, false);

		// http://maps.gstatic.com/mapfiles/ms2/micons/snack_bar.png is shown as snack_bar
		String url = data[position];
		TextView text = (TextView) row.findViewById(R.id.text);
		// For ".../snack_bar.png", lastIndexOf('/') + 1 starts at "snack_bar.png", then replace
		// gives "snack_bar". replace drops every ".png" in the name, and a URL with no '/' gives
		// index 0, so the whole string is used.
		text.setText(url.substring(url.lastIndexOf('/') + 1).replace(".png", ""));
		displayImage(url, (ImageView) row.findViewById(R.id.image));
		return row;
	}

	private void displayImage(final String url, final ImageView image) {
		// A recycled row may be asked for another URL before its fetch ends: the tag tells which
		// URL the row shows now.
		image.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
			return;
		}
		// Setting the stub clears the icon a recycled row showed before, so no old icon stays on
		// screen while the new one loads.
		image.setImageResource(R.drawable.stub);
		loader.execute(new Runnable() {
			public void run() {
				final Bitmap fetched = fetch(url);
				// A failed fetch is not cached, so the row keeps the stub and a later getView for
				// that URL tries again.
				if (fetched == null) return;
				cache.put(url, fetched);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The tag is read on the UI thread, where displayImage also sets it, so a
						// newer displayImage call cannot slip between this check and
						// setImageBitmap.
						if (url.equals(image.getTag())) image.setImageBitmap(fetched);
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream gives null for data it cannot decode. That null reaches run, which
				// then neither caches nor shows anything.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("LazyAdapter", "Icon not fetched: " + url, e);
			return null;
		}
	}
}
