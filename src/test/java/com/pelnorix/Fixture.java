/*
 * Shared setup and checks for the Robolectric tests. web() is a per-test rule that serves test
 * resources and clears known addresses. setLastKnownLocation and giveAddress fix the user's
 * position and the geocoder's answer. The assert methods take a Runnable that opens a POI's menu,
 * open it again before each action, and check the dialog, toast or started Intent that each action
 * gives.
 */
package com.pelnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.pelnorix.stubs.GeocoderStandIn;
import com.pelnorix.stubs.WebStandIn;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the web stand-in, the user's location, an address and the five POI actions. */
public final class Fixture {
	/**
	 * Only static members, so there is no instance.
	 */
	private Fixture() {
	}

	/**
	 * Serves the sample KML and one icon, restaurant.png, through the web stand-in during each
	 * test, with no address known yet.
	 */
	public static TestRule web() {
		// ExternalResource runs before ahead of each test and after once it ends, whether it
		// passes or fails.
		return new ExternalResource() {
			private WebStandIn web;

			protected void before() throws IOException {
				// addAddress is static, so addresses from an earlier test's giveAddress would
				// carry over without this reset.
				GeocoderStandIn.reset();
				web = new WebStandIn(new File("src/test/resources/web"));
			}

			protected void after() {
				web.stop();
			}
		};
	}

	public static void setLastKnownLocation(double latitude, double longitude) {
		// The fix is recorded under GPS, the provider MyLocation and MyLocationOverlay ask first.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** The geocoder finds this address, with a phone and a site, for every point. */
	public static void giveAddress() {
		Address address = new Address(Locale.getDefault());
		// This is the point of Restaurante Sabor, the same daddr that assertFiveActions expects in
		// the directions URL.
		address.setLatitude(-23.16);
		address.setLongitude(-45.875);
		address.setAddressLine(0, "Rua das Flores, 10");
		address.setPhone("1234-5678");
		address.setUrl("http://sabor.example");
		GeocoderStandIn.addAddress(address);
	}

	/**
	 * Opens the menu fresh and clicks the item at index action. It returns the newest dialog,
	 * which is the one the action opened, or the menu itself if the action opened none.
	 */
	private static AlertDialog choose(Runnable openMenu, int action) {
		openMenu.run();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(action);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call checks one started
	 * activity; it gives null when none is left.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Opens the menu of Restaurante Sabor, at (-23.16, -45.875), with openMenu and takes each of its
	 * five actions, with the address of giveAddress and the user at (-23.17, -45.88).
	 */
	public static void assertFiveActions(Runnable openMenu, String menuTitle, String infoTitle) {
		openMenu.run();
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(menuTitle, menu.getTitle());
		assertEquals(5, menu.getItems().length);

		ShadowAlertDialog info = shadowOf(choose(openMenu, 0));
		assertEquals(infoTitle, info.getTitle());
		// The info text is the description, a blank line, an "Endereço:" heading, then the address
		// line from giveAddress.
		assertEquals("Cardápio em braile\n\nEndereço:\nRua das Flores, 10\n", info.getMessage());

		choose(openMenu, 1);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The space after "tel:" is part of the expected data string.
		assertEquals("tel: 1234-5678", call.getDataString());

		choose(openMenu, 2);
		Intent site = nextStarted();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://sabor.example", site.getDataString());

		choose(openMenu, 3);
		// saddr is the user's fix (-23.17, -45.88) and daddr the POI's point (-23.16, -45.875).
		assertEquals("http://maps.google.com/maps?saddr=-23.17,-45.88&daddr=-23.16,-45.875", nextStarted().getDataString());

		choose(openMenu, 4);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// endsWith is used because only the end of the subject, naming the POI, is checked.
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Problemas com o ponto (Restaurante Sabor)"));
	}

	/** With no address found: the "not found" text and toasts, and no call or site started. */
	public static void assertAddressNotFound(Runnable openMenu) {
		assertTrue(shadowOf(choose(openMenu, 0)).getMessage().toString().endsWith("Endereço:\nEndereço não encontrado."));
		choose(openMenu, 1);
		assertEquals("Número de telefone não encontrado.", ShadowToast.getTextOfLatestToast());
		choose(openMenu, 2);
		assertEquals("Site não encontrado.", ShadowToast.getTextOfLatestToast());
		// A null here means neither the call action nor the site action started an activity.
		assertEquals(null, nextStarted());
	}
}
