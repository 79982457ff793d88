/*
 * Prints tagged or plain debug messages to standard output while isLoggable is true.
 */
package com.mimetra.util;

public class JLog {
	static boolean isLoggable = true; 
	
	public static void d(String tag, String msg){
		if(isLoggable)
			System.out.println(tag + ", " + msg);
	}
	
	public static void d(String content){
		if(isLoggable)
			System.out.println(content);
	}

}
