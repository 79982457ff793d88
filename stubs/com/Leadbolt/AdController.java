package com.Leadbolt;

import android.content.Context;

/**
 * Stand-in for the LeadBolt SDK's AdController (push notification ads): the constructor and
 * loadNotification have empty bodies.
 */
public class AdController {
	public AdController(Context context, String sid) {
		
	}
	
	public void loadNotification() {
		
	}

}
