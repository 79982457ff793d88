/*
 * Declares a single callback method that receives an AdInfo.
 */
package com.mimetra.promotion.handler;

import com.mimetra.promotion.AdInfo;

public interface PromoCallback {
    void promoCallback(AdInfo adInfo);
    
}
