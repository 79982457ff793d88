/*
 * Handles in-app purchase bookkeeping as a process-wide singleton that turns purchase and refund
 * events for store SKUs into coin changes and entitlement flags. One shared preferences file holds
 * the current user id and pending request-id-to-item pairs. Per-user data lives either in a file
 * named after that user (Amazon builds) or in one fixed Google Play file, chosen on every access
 * by getSettingsForIap. doIapPerSku is the entry point: it sends the remove-ad SKU to entitleSku
 * or revokeSku, and coin packs through the SKU map to the add or remove coin methods. The SKU map
 * is built once, at construction, from string resources.
 */
package veldetec.icon.pop.quiz.common.iap;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.iap.IapData;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;

import java.util.HashMap;

public class AmazonIapData {
    /**
     * Prefix for the default SKU ids, so the remove-ad SKU stays "whats.the.word.removead" because
     * setupSkuMap never overwrites it.
     */
    static final String PKG_NAME = "whats.the.word";

    /**
     * This is the settings for amazon IAP
     */
    static final String AMAZON_IAP_SETTINGS = "amazon_iap_setting";

    /**
     * This is the settings for google play IAP
     */
    static final String GooglePlay_IAP_SETTINGS = "google_play_iap_setting";
        
    /**
     * Preference key, in the shared IAP file, under which setCurrentUser stores the user id.
     */
    static final String CURRENT_USER = "current_user_id";
    static final String PURCAHSE_HINT_COUNT = "purchase_hint_count";
    static final String TAG = "AmazonIapData";
    
    /**
     * Created on the first getInstance call and reused afterwards, guarded by that method's
     * class-level lock.
     */
    static AmazonIapData instance = null;
    
    /**
     * Default sku ids, replaced by the string resources in setupSkuMap().
     */
    public String IAP_HINTS_1_dollar = PKG_NAME+".coins.200";
    public String IAP_HINTS_2_dollar = PKG_NAME+".coins.420";
    public String IAP_HINTS_5_dollar = PKG_NAME+".coins.1100";
    public String IAP_HINTS_10_dollar = PKG_NAME+".coins.2250";
    public String IAP_HINTS_20_dollar = PKG_NAME+".coins.4600";
    
    /**
     * Purchase states.
     */
    public static final int State_Purchase = 1;
    public static final int State_Refund = 2;
    
    /**
     * Sku for removing AD.
     */
    public String IAP_REMOVE_AD = PKG_NAME+".removead";
    /**
     * Coins given to the player when removing AD.
     */
    public int IAP_REMOVE_AD_COINS = 100;
    
    /**
     * Public key
     */
    public String IAP_SECURITY_PUBLIC_KEY = "";
    
    /**
     * Map for the relationship of sku and hints, please modify it when adding new sku.
     */
    private static HashMap<String, Integer> skuMap = null;
    
    /**
     * Package-visible and replaced on each later getInstance call, so dialogs and preference
     * lookups use the most recently supplied context.
     */
    Context mContext;
    private IapObserver mIapObserver;
    private GameProcessor mGameProc;
    
    /**
     * Shared file that holds the current user and the pending request ids, separate from the
     * per-user files.
     */
    public SharedPreferences mIapSettings;
    
    private AmazonIapData(Context context) {
        mContext = context;
        mIapSettings = mContext.getSharedPreferences(AMAZON_IAP_SETTINGS, Context.MODE_PRIVATE);
        this.mGameProc = new GameProcessor(context);
    	
        setupSkuMap();
    }

    /**
     * Later calls only swap the context and build a fresh GameProcessor, so the SKU map and public
     * key keep the values read by the first context.
     */
    public static synchronized AmazonIapData getInstance(Context context) {
        if (instance == null) {
            instance = new AmazonIapData(context);
        } else {
            instance.mContext = context;
            instance.mGameProc = new GameProcessor(context);
        }
        return instance;
    }
        
    public void setIapObserver(IapObserver io) {
        mIapObserver = io;
    }

    public void setCurrentUser(String user) {
        if (ALog.Debugable) { ALog.d(TAG, String.format("Store current user: %s", user)); }
        
        // Rejects whitespace-only ids too, since for example "  " trims to an empty string.
        if (user == null || user.trim().equals("")) {
            throw new IllegalStateException("The current user is NULL!");
        }
        // commit writes synchronously, so getCurrentUser sees the new id at once.
        mIapSettings.edit().putString(CURRENT_USER, user).commit();        
    }
    
    public String getCurrentUser() {
        if (ALog.Debugable) { ALog.d(TAG, String.format("get current user: %s", mIapSettings.getString(CURRENT_USER, null))); }
        return mIapSettings.getString(CURRENT_USER, null);
    }
    
    public SharedPreferences getSettingsForIap() {
        // Null is possible only on the Amazon path, when no user is stored, and every caller
        // treats null as "skip".
        return ApplicationMetaInfo.isAmazonApp() ? getSettingsForAmazonCurrentUser()  : getSettingsForGooglePlayIap();
    }
    
    public SharedPreferences getSettingsForAmazonCurrentUser() {
        String user = getCurrentUser();
        SharedPreferences settings = null;
        // Without a stored user there is no file name to open, so null is returned.
        if (user == null) {
            ALog.w(TAG, "current user is NULL.");
        } else {
            settings = mContext.getSharedPreferences(getCurrentUser(), Context.MODE_PRIVATE);       
        }
        
        return settings;
    }

    private SharedPreferences getSettingsForGooglePlayIap() {
        return mContext.getSharedPreferences(GooglePlay_IAP_SETTINGS, Context.MODE_PRIVATE);
    }
    
    public void storeRequestIapItem(String requestId, String iapItem) {
        if (ALog.Debugable) { ALog.d(TAG, String.format("Store request id: %s, iap item: %s", requestId, iapItem)); }
        
        // The request id itself is the key and keeps the item until removeRequestId deletes it.
        mIapSettings.edit().putString(requestId, iapItem).commit();
    }
    
    public String getRequestIapItem(String requestId) {
        String item = mIapSettings.getString(requestId, null);
        
        if (ALog.Debugable) { ALog.d(TAG, String.format("get request id: %s, iap item: %s", requestId, item)); }
        
        return item;
    }

    public void removeRequestId(String requestId) {
        mIapSettings.edit().remove(requestId).commit();
    }
    
    /**
     * 1. setup the mapping of sku and hints, you may need to modify it when you add new sku.
     * 2. validate the sku map when not in debug mode.
     */
    private void setupSkuMap() {
        IAP_HINTS_1_dollar = mContext.getString(R.string.iap_l1_tag);
        IAP_HINTS_2_dollar = mContext.getString(R.string.iap_l2_tag);
        IAP_HINTS_5_dollar = mContext.getString(R.string.iap_l5_tag);
        IAP_HINTS_10_dollar = mContext.getString(R.string.iap_l10_tag);
        IAP_HINTS_20_dollar = mContext.getString(R.string.iap_l20_tag);
        IAP_SECURITY_PUBLIC_KEY = mContext.getString(R.string.iap_security_public_key);
        
        skuMap = new HashMap<String, Integer>();
        // Integer.valueOf throws NumberFormatException if a value resource isn't an integer, which
        // aborts construction; if two tag resources match, the later put overwrites the earlier
        // count.
        skuMap.put(IAP_HINTS_1_dollar, Integer.valueOf(mContext.getString(R.string.iap_l1_value)));
        skuMap.put(IAP_HINTS_2_dollar, Integer.valueOf(mContext.getString(R.string.iap_l2_value)));
        skuMap.put(IAP_HINTS_5_dollar, Integer.valueOf(mContext.getString(R.string.iap_l5_value)));
        skuMap.put(IAP_HINTS_10_dollar, Integer.valueOf(mContext.getString(R.string.iap_l10_value)));
        skuMap.put(IAP_HINTS_20_dollar, Integer.valueOf(mContext.getString(R.string.iap_l20_value)));
        
        // Validation runs only in release builds.
        if (!ApplicationMetaInfo.isDebug(mContext)) {//not debug mode, validate the sku map.
        	IapData.validateSkus(skuMap);
        }
    }
    
    /**
     * 1. Add hints to user live || refund the hints.
     * @param sku
     * @param state, purchase or refund.
     */
    public void doIapPerSku(String sku, int state) {
        if (sku != null) {
            if (sku.equals(IAP_REMOVE_AD)) {//entitle it for this user.
                if (state == State_Purchase) {
                    entitleSku(sku);
                } else if (state == State_Refund) {
                    revokeSku(sku);
                }                
            } else {//coin pack, look up its hints.
                // A SKU absent from the map returns null and is ignored, and so is any state other
                // than purchase or refund.
                Integer hints = skuMap.get(sku);
                if (hints != null) {
                    if (state == State_Purchase) {
                        addHintsForCurrentUser(hints);
                    } else if (state == State_Refund) {
                        removeHintsForCurrentUser(hints);
                    }
                }
            }
        } else {
            ALog.w(TAG, "when doIapPerSku, sku is :"+sku);
        }
    }
    
    public HashMap<String, Integer> getSkuMap() {
        return skuMap;
    }
    
    private int addHintsForCurrentUser(int hints) {//hints - is coins.
        int gameScore = 0;
        SharedPreferences settings = getSettingsForIap();
        if (settings == null) {
            ALog.w(TAG, "no add hints, since current user is NULL.");
            return gameScore;
        }
        
        // Read before adding so the dialog can show both the old and the new totals.
        int originalScore = mGameProc.getGameData().getAvailableCoins();
        if (ALog.Debugable) { ALog.d(TAG, "addHintsForCurrentUser - "+ hints); }
        
        // If getAvailableCoins returns 50 and addBuyCoins(200) returns 250, the dialog reads
        // "bought 200 coins ... Now you have 250 coins (originally 50 coins)".
        gameScore = mGameProc.addBuyCoins(hints);//the new score.
        
        // Uses the stored context, so it must be one that can show a dialog.
        DialogUtil.showNormalInfoDialog(mContext, "You have bought "+hints +" coins. Thank you! \n\n" + "Now you have " + gameScore + " coins (originally " + originalScore + " coins).", R.string.buy_new_coins, R.string.close).show();
        
        return gameScore;
    }
    
    public void removeHintsForCurrentUser(int hints) {
        SharedPreferences settings = getSettingsForIap();
        if (settings == null) {
            ALog.w(TAG, "no remove hints, since current user is NULL.");
        }

        mGameProc.reduceBuyCoins(hints);
        if (ALog.Debugable) { ALog.d(TAG, " removeHintsForCurrentUser - "+ hints); }
    }
    
    public boolean isEntitleSku(String sku) {
        boolean ret = false;
        
        SharedPreferences settings = getSettingsForIap();
        if (settings == null) {
            ALog.w(TAG, String.format("no check if sku %s entitled, since current user is NULL.", sku));
        } else {
            // Defaults to false for a SKU that was never entitled or was revoked.
            ret = settings.getBoolean(sku, false);
        }

        return ret;
    }
    
    public void entitleSku(String sku) {
        SharedPreferences settings = getSettingsForIap();
        if (settings == null) {
            ALog.w(TAG, String.format("no entitle sku : %s, since current user is NULL.", sku));
        } else {
            settings.edit().putBoolean(sku, true).commit();
            // Entitling remove-ad also grants IAP_REMOVE_AD_COINS (100) coins.
            if (sku.equals(IAP_REMOVE_AD)) {
            	mGameProc.addBuyCoins(IAP_REMOVE_AD_COINS);
            }
        }   
    }
    
    public void revokeSku(String sku) {
        SharedPreferences settings = getSettingsForIap();
        if (settings == null) {
            ALog.w(TAG, String.format("no revoke sku : %s, since current user is NULL.", sku));
        } else {
            // Stores false rather than removing the key, so isEntitleSku returns false either way.
            settings.edit().putBoolean(sku, false).commit();
            if (sku.equals(IAP_REMOVE_AD)) {
            	// A refund of remove-ad takes back the same 100 coins that entitleSku granted.
            	mGameProc.reduceBuyCoins(IAP_REMOVE_AD_COINS);
            }
        }   
    }

}
