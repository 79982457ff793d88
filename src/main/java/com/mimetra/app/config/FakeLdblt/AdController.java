package com.mimetra.app.config.FakeLdblt;

import android.content.Context;

/**
 * Does nothing: the constructor and loadNotification have empty bodies.
 */
public class AdController {
	public AdController(Context context, String sid) {
		
	}
	
	public void loadNotification() {
		
	}

}
