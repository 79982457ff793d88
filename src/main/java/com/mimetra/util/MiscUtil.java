/*
 * Groups unrelated static helpers for an activity. These are a share dialog that lists a filtered
 * set of installed send targets, a rate prompt driven by an open counter that opens a store page,
 * a feedback mail chooser, and small lookups for preferences, installed packages and resource ids.
 * The share targets are held in a static list that is filled on the first call and reused
 * afterwards. The preference helpers here use the file named after the app's package, while the
 * rate prompt works on whatever SharedPreferences the caller passes in.
 */
package com.mimetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.R;

import java.util.ArrayList;
import java.util.List;

public class MiscUtil {
    static final String TAG = "MiscUtil";

    public final static String ENCODE_1 = "passcode^";

    static final int  ALERT_COUNT_OPEN_APP = 5;
    static final String TIMES_OPEN_APP = "times_open_app";
    static final String APP_RATED = "app_rated";

    /**
     * Returns ENCODE_1 only when tag is 1, since 1 + 1 == 2. Every other value, including 0,
     * negatives and Integer.MAX_VALUE (whose sum wraps negative), gets "nocode".
     */
    public static String getEncode1(int tag) {
        if (tag + 1 == 2) {
            return ENCODE_1;
        } else {
            return "nocode";
        }
    }

    /**
     * Share targets built by the first popUpShareList2 call. Once it is non-null it is never
     * rebuilt, so the intent passed on that first call decides the list for the rest of the
     * process.
     */
    static ArrayList<ResolveInfo> shareRi = null;
    /**
     * Copies the intent and pins the copy to one activity by package and class name, so the chosen
     * app opens directly with no system chooser; the caller's intent is left unchanged.
     */
    private static void startResolvedActivity(Activity act, Intent intent,
            ResolveInfo info) {
        Intent resolvedIntent = new Intent(intent);
        ActivityInfo ai = info.activityInfo;
        resolvedIntent.setComponent(new ComponentName(
                ai.applicationInfo.packageName, ai.name));

        act.startActivity(resolvedIntent);
    }

    public static void popUpShareList2(Intent sendIntent, final Activity act,
            int shareDialogTitleResId) {
        final PackageManager pm = act.getPackageManager();
        // Only the first call queries the package manager. A match is kept when its package name
        // contains any of four fixed substrings, so the test is a substring match, not exact
        // equality.
        if (MiscUtil.shareRi == null) {
            MiscUtil.shareRi = new ArrayList<ResolveInfo>();
            List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
            for (ResolveInfo ri : matches) {
                String packageName = ri.activityInfo.packageName;
                String label = ri.loadLabel(pm).toString();
                if (ALog.Debugable) {
                    ALog.d(TAG, label + "," + packageName);
                }

                if (packageName.contains("com.facebook.katana")
                        || packageName.contains("com.twitter.android")
                        || packageName.contains("com.google.android.gm")
                        || packageName.contains("com.android.mms")) {
                    shareRi.add(ri);
                }
            }
        }

        View view = act.getLayoutInflater().inflate(
                R.layout.select_dialog_custom, null);
        // Create the dialog
        final AlertDialog alertDialog = new AlertDialog.Builder(act)
                .setTitle(shareDialogTitleResId).setView(view).create();
        ListView listView = (ListView) view.findViewById(R.id.select_listview);
        // The adapter reads the static list directly, so an empty list gives an empty dialog.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return MiscUtil.shareRi.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh and convertView is ignored, so rows are not recycled.
                View view = act.getLayoutInflater().inflate(
                        R.layout.resolve_list_item_custom, null);

                ResolveInfo info = shareRi.get(position);

                ImageView icon = (ImageView) view
                        .findViewById(R.id.share_item_icon);
                TextView text = (TextView) view
                        .findViewById(R.id.share_item_text1);

                text.setText(info.loadLabel(pm));
                icon.setImageDrawable(info.loadIcon(pm));

                return view;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                // The clicked position indexes shareRi directly, because getCount and getView walk
                // the same list in the same order.
                ResolveInfo info = shareRi.get(position);
                startResolvedActivity(act, sendIntent, info);

                alertDialog.dismiss();
            }

        });
        alertDialog.show();
    }
    
    /**
     * Counts app opens and shows the rate dialog every threshold2Rate opens
     * until the app is rated.
     */
    public static void handleRequestRate(int threshold2Rate, final SharedPreferences prefs, final Activity act, 
            final String packageName, final String debugTag, 
            View rateView, int titleTextId, int rateLaterId, int rateNowId) {
        // A zero or negative threshold falls back to ALERT_COUNT_OPEN_APP (5), which also keeps
        // the modulo below away from zero.
        if (threshold2Rate <= 0) {
            threshold2Rate = ALERT_COUNT_OPEN_APP;
        }
        // Once APP_RATED is true, nothing is counted or shown.
        if (!prefs.getBoolean(APP_RATED, false)) {
            int count = prefs.getInt(TIMES_OPEN_APP, 0);
            // The count is incremented and committed before the test, so the very first call
            // stores and tests 1.
            prefs.edit().putInt(TIMES_OPEN_APP, ++count).commit();
            if (ALog.Debugable) {
                ALog.d(debugTag, "times_open_app count: " + count);
            }
            // With a threshold of 5, the dialog appears at counts 5, 10, 15 and so on. At 7, 7 % 5
            // == 2, so nothing is shown.
            if (count >= threshold2Rate && count % threshold2Rate == 0) {
                if (ALog.Debugable) {
                    ALog.d(debugTag, "Popup rate dialog... ");
                }
                // The negative button has no listener, so it only closes the dialog, and the count
                // keeps climbing toward the next multiple.
                AlertDialog.Builder builder = new AlertDialog.Builder(act)
                        .setView(rateView)
                        .setTitle(titleTextId)
                        .setNegativeButton(rateLaterId, null)
                        .setPositiveButton(rateNowId,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // The store URI uses the packageName argument, so the
                                        // caller chooses which listing opens.
                                        Uri marketUri = Uri
                                                .parse("market://details?id="
                                                        + packageName);
                                        Intent marketIntent = new Intent(
                                                Intent.ACTION_VIEW);
                                        marketIntent.setData(marketUri);
                                        try {
                                            act.startActivity(marketIntent);
                                        } catch (ActivityNotFoundException ex) {
                                            // No store on the device: nothing opens.
                                            return;
                                        }

                                        // APP_RATED is written only after startActivity returns. A
                                        // device with no store therefore keeps prompting at each
                                        // later multiple.
                                        prefs.edit()
                                                .putBoolean(APP_RATED, true)
                                                .commit();
                                    }
                                });
                AlertDialog rateDialog = builder.create();
                rateDialog.show();
            }
        }
    }

    /**
     * The body extra is added only when content is non-null; the recipient and subject are always
     * set.
     */
    public static void mailFeedback(Activity host, String addressTo, String subject, String content) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { addressTo });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        
        if (content != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        }
        emailIntent.setType("plain/text");
        try {
            // If no app can handle the chooser, a short toast with no_email_client is shown
            // instead.
            host.startActivity(Intent.createChooser(emailIntent, host.getString(R.string.send_mail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(host, host.getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This uses the file named after the package, the same file the two readers below and
     * SettingsCommonUtil's sound, vibrate and plus-one settings use.
     */
    public static void writeToPref(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static String readStringFromPref(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static int readIntFromPref(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }
    
    /**
     * A null or empty name returns false with no lookup. Otherwise, getPackageInfo succeeding
     * means installed, and NameNotFoundException means not installed.
     */
    public static boolean isAppInstalled(Context context, String pckName) {
        boolean installed = false;
        
        if (pckName != null && !pckName.equalsIgnoreCase("")) {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getPackageInfo(pckName,
                        PackageManager.GET_META_DATA);
                installed = true;

            } catch (PackageManager.NameNotFoundException e) {
            }
        } 
        
        return installed;
    }
    
    /**
     * Opens a fixed web address in whatever app handles ACTION_VIEW for it.
     */
    public static void openPrivacyPolicyOnFesGames(Activity act) {
        String url = "http://studio.example/privacypolicy/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        act.startActivity(i);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app's package.
     * That 0 is turned into a NotFoundException, so callers never receive 0.
     */
    public static int getResourceIdByResName(Context context, String resType, String resName) {
         int resId = context.getResources().getIdentifier(resName,
                         resType,
                         context.getPackageName());
         if (resId == 0) {
             // Resource not found.
             throw new Resources.NotFoundException("Not found resource: " + resName);
         }

         return resId;
     }
}
