/*
 * Application subclass that passes the attach-base-context and onCreate events to VigameLoader,
 * each right after the framework's own step.
 */
package com.pririzo;

import android.app.Application;
import android.content.Context;

import com.selnoVio.VigameLoader;

public class VigameApplication extends Application{
	  protected void attachBaseContext(Context base) {
	        super.attachBaseContext(base);
			VigameLoader.applicationAttachBaseContext(this, base);
	 }

	  @Override
	  public void onCreate() {
		  super.onCreate();
		  VigameLoader.applicationOnCreate(this);
	  }

}
