/*
 * Declares an empty utility class with no fields or methods.
 */
package com.mimetra.util;

public class FacebookCommonUtil {
}
