package com.pelnorix.arview;

import android.app.Application;

import org.openintents.intents.WikitudeARIntent;

public class ARViewActivity extends WikitudeARIntent {

	/* The application key is bound to the developer name and this application name. */
	private static String applicationName = "Access In a Touch";
	private static String applicationKey = "YOUR_APPLICATION_KEY";
	private static String developerName = "ExampleDeveloper";
	
	/**
	 * All instances share these three static values, so changing the name or developer also
	 * requires a key issued for the new pair.
	 */
	public ARViewActivity(final Application application) {
		super(application, applicationName, applicationKey, developerName);
	}
}
