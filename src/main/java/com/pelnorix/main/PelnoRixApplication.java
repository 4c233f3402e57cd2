package com.pelnorix.main;

import android.app.Application;

/**
 * Application class of the app; holds an instance of the tabbed list/map activity.
 * */
public class PelnoRixApplication extends Application{

	/**
	 * Built once when the Application object is created, so it lives as long as the process.
	 */
	TabbedListMapActivity myTabbedListMapActivity = new TabbedListMapActivity();
}
