/*
 * Marks the Chartboost adapter, which adds nothing to AdAdapter's lifecycle calls.
 */
package com.mimetra.ad.adapter;

public interface ChartboostAdapter extends AdAdapter {
}
