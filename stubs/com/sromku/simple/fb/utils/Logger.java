package com.sromku.simple.fb.utils;

/**
 * Stand-in for the Simple Facebook library: its logging switch.
 */
public class Logger {
	public static boolean DEBUG_WITH_STACKTRACE = false;
}
