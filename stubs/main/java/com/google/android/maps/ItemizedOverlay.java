/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: a plain
 * replacement with the members the app calls. It draws nothing; the map renderer is not rebuilt.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** An overlay of items that a subclass hands in through createItem and size. */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final ArrayList<Item> items = new ArrayList<Item>();

	/** The default marker is for drawing, which this stand-in does not do. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Sets the bounds so that the bottom centre of the marker lies on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items again through size and createItem. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	/** Called when the item at index is tapped; true when the tap was handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
