package com.pollfish.constants;

/**
 * Stand-in for the Pollfish SDK: where on the screen the survey panel sits.
 */
public enum Position {
	MIDDLE_LEFT
}
