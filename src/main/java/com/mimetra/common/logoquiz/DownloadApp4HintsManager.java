/*
 * Rewards the player for installing promoted apps and builds a promo list of the apps not yet
 * rewarded. getPromoViews calls getFiltratedPackages, which first runs an award pass over every
 * house ad. In that pass, an installed package whose stored flag is false gets the flag set, a
 * toast and a subclass callback, and a package that is not installed has its flag cleared. Only
 * ads whose flag is still false after the pass become list items, and each item opens the store
 * listing when tapped. Subclasses supply the actual reward and its size.
 */
package com.mimetra.common.logoquiz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.R;
import com.mimetra.ad.HouseAdKeeper;
import com.mimetra.ad.HouseAdKeeper.HouseAd;
import com.mimetra.util.ALog;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.PreferencesUtil;
import com.mimetra.view.LayoutAdjuster;

import java.util.ArrayList;

public abstract class DownloadApp4HintsManager {

    static String  TAG = "DownloadApp4HintsManager";

    protected DownloadApp4HintsManager(Context context) {
        mContext = context;
    }

    private Context mContext;

    /**
     * Called only after the package's flag has been committed as true, and not again while the
     * package stays installed and flagged.
     */
    protected abstract void doAwardHints(String pckg);
    /**
     * Used here only to word the award toast.
     */
    protected abstract int getAwardHintCount(String pckg);

    private ArrayList<HouseAd> getAllHouseAds() {
        return HouseAdKeeper.instance(mContext, null).getFilteredAds();
    }

    protected ArrayList<HouseAd> getFiltratedPackages() {
        // The award pass must run first because it sets the flags the filter below reads, so a
        // newly installed app is rewarded and dropped from the list in the same call.
        awardHintsIfAppInstalled();
        ArrayList<HouseAd> ads = getAllHouseAds();
        ArrayList<HouseAd> fads = new ArrayList<HouseAd>();
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(mContext);
        for (HouseAd ad : ads) {
            String pckg = ad.mPackage;
            boolean awarded = sp.getBoolean(genAwardHintKey4FreeHint(pckg), false);
            if (!awarded) {
                fads.add(ad);
            }
        }
        return fads;
    }

    private void awardHintsIfAppInstalled() {
        ArrayList<HouseAd> ads = getAllHouseAds();
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(mContext);
        for (HouseAd ad : ads) {
            String pckg = ad.mPackage;
            PackageManager packageManager = mContext.getPackageManager();
            boolean installed = false;
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // leaves installed false.
                packageManager.getPackageInfo(pckg, PackageManager.GET_META_DATA);
                installed = true;
            } catch (NameNotFoundException ex) { }
            ALog.d(TAG, "app " + ad.mPackage + " has been installed - " + installed);
            String awardKey = genAwardHintKey4FreeHint(pckg);
            if (installed) {
                boolean awarded = sp.getBoolean(awardKey, false);
                if (!awarded) {
                    // Committed before the toast and callback, so the flag stays true even if
                    // doAwardHints throws.
                    sp.edit().putBoolean(awardKey, true).commit();
                    Toast.makeText(mContext, "You get " + getAwardHintCount(pckg) + " free hints for downloading " + ad.mTitle, Toast.LENGTH_SHORT).show();
                    doAwardHints(pckg);
                }
            } else {
                // Clearing the flag for an app that is gone means uninstalling and reinstalling it
                // earns the reward again, and the ad reappears in the list in between.
                sp.edit().putBoolean(awardKey, false).commit();
            }
        }
    }

    public ArrayList<View> getPromoViews(Activity hostAct) {
        ArrayList<HouseAd> ads = getFiltratedPackages();
        ArrayList<View> views = new ArrayList<View>(ads.size());
        LayoutInflater inf = LayoutInflater.from(mContext);
        for (HouseAd ad : ads) {
            View view = inf.inflate(R.layout.app_list_item_layout, null);
            ImageView iv = (ImageView) view.findViewById(R.id.app_list_item_image);
            iv.setImageResource(ad.mIcon);
            ((TextView) view.findViewById(R.id.app_list_item_title)).setText(ad.mTitle);
            ((TextView) view.findViewById(R.id.app_list_item_category)).setText(ad.mDesc);
            // The listener captures the host activity rather than mContext for the network check
            // and the store intent.
            view.setOnClickListener(getListItemClickListener(hostAct, ad.mPackage));
            views.add(view);
            LayoutAdjuster.adjustAll(hostAct, view);
        }
        return views;
    }

    protected View.OnClickListener getListItemClickListener(final Activity hostAct, final String pckg) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.haveInternet(hostAct)) {
                    IntentUtil.go2MarketByPackageName(hostAct, pckg);
                } else {
                    Toast.makeText(hostAct, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * For example, package com.example.game gives the key
     * awarded_hint_4_downloading_app_com.example.game in the temporary settings.
     */
    private String genAwardHintKey4FreeHint(String pckg) {
        String prefix = "awarded_hint_4_downloading_app_";
        return prefix + pckg;
    }
}
