/*
 * Declares an empty public class with no fields or methods.
 */
package com.mimetra.promotion.simple;

public class PromoDownloader {
}
