/*
 * Wraps the Simple Facebook library so callers can publish to Facebook from an Activity. init
 * builds one configuration (app id from resources, publish permission, everyone audience) and
 * registers it once, guarded by the static inited flag; getSimpleFbInstance always runs init
 * before fetching the activity's instance. publishFeed and publishSimplyPhoto each wrap the post
 * in a Runnable whose listener logs the new post id and then runs the caller's callback. When no
 * session is logged in, that Runnable is handed to DefaultOnLoginListener and runs after login;
 * otherwise it runs at once. Helpers log the signing key hash and reject placeholder app id and
 * namespace resources.
 */
package com.mimetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.util.Base64;

import com.facebook.SessionDefaultAudience;
import com.mimetra.R;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sromku.simple.fb.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleFacebookUtil {
    /**
     * Shared by all callers; it makes init build and register the configuration only once per
     * process.
     */
    static boolean inited = false;
    static String TAG = "Facebook.SimpleFacebookUtil";

    public static void init(Context context) {
        if (!inited) {
            // Enables stack traces in the library's logger for every later log call.
            Logger.DEBUG_WITH_STACKTRACE = true;

            // Publishing is the only permission placed in the configuration.
            Permission[] permissions = new Permission[] { Permission.PUBLISH_ACTION };

            // Set configuration in general (one time)
            SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                    .setAppId(appId(context))
                    .setPermissions(permissions)
                    .setDefaultAudience(SessionDefaultAudience.EVERYONE)
                    .setAskForAllPermissionsAtOnce(false)
                    .build();
            
            // Registers the configuration with the library before any instance is requested
            // through getSimpleFbInstance.
            SimpleFacebook.setConfiguration(configuration);
            
            // Set only after a successful build: if appId throws, inited stays false and the next
            // call tries again.
            inited = true;
        }
    }

    /**
     * Get simple facebook instance
     * @return The instance of {@link com.sromku.simple.fb.SimpleFacebook}
     */
    public static SimpleFacebook getSimpleFbInstance(Activity activity) {
        
        // Cheap after the first call, since inited skips the setup.
        init(activity);
        
        return SimpleFacebook.getInstance(activity);
    }

    /**
     * Publish feed of photo, link and text.
     * 
     * @param onCompleteRunnable
     * @param message
     * @param name
     * @param caption
     * @param description
     * @param picUrl
     * @param link
     * @param popupDialog
     *            show popup dialog if true
     */
    public static void publishFeed(final Activity act, final Runnable onCompleteRunnable, final String message,
            final String name, final String caption, final String description, final String picUrl, final String link,
            final boolean popupDialog) {

        // The task captures this instance, so the same object logs in and publishes.
        final SimpleFacebook simpleFacebook = getSimpleFbInstance(act);

        // Create runnable for post
        final Runnable postFeedTask = new Runnable() {
            // The Feed is built only when the task runs, so the same code can run right away or
            // later from the login callback.
            @Override
            public void run() {
                // create the post
                Feed feed = new Feed.Builder().setMessage(message).setName(name).setCaption(caption)
                        .setDescription(description).setPicture(picUrl).setLink(link).build();

                // Set publish listener
                OnPublishListener onPublishListener = new OnPublishListener() {
                    @Override
                    public void onComplete(String postId) {
                        ALog.i(TAG, "Published successfully. The new post id = " + postId);
                        // The callback is optional and runs only after a successful publish.
                        if (onCompleteRunnable != null) {
                            onCompleteRunnable.run();
                        }
                    }
                };

                // popupDialog is passed straight to the library.
                simpleFacebook.publish(feed, popupDialog, onPublishListener);
            }
        };

        // If not login yet - perform the login
        DefaultOnLoginListener onLoginListener = new DefaultOnLoginListener(postFeedTask);
        // Not logged in: the task is deferred to onLogin, so nothing is posted if login fails or
        // permissions are refused, because those callbacks never run it.
        if (!simpleFacebook.isLogin()) {
            simpleFacebook.login(onLoginListener);
        } else {
            // Already logged in: the post is published at once on the calling thread, and the
            // login listener is not used.
            postFeedTask.run();
        }
    }

    /**
     * Publish simple photo with text.
     * 
     * @param onCompleteRunnable
     * @param message
     * @param name
     * @param bitmap
     * @param popupDialog
     */
    public static void publishSimplyPhoto(final Activity act, final Runnable onCompleteRunnable, final String message,
            final String name, final Bitmap bitmap, final boolean popupDialog) {

        // Same login-then-publish flow as publishFeed, but the post is a Photo built from the
        // bitmap and name.
        final SimpleFacebook simpleFacebook = getSimpleFbInstance(act);

        // Create runnable for post
        final Runnable postPhotoTask = new Runnable() {
            // The bitmap is read only when the task runs, which can be after login completes.
            @Override
            public void run() {
                // create the post
                Photo photo = new Photo.Builder().setImage(bitmap).setName(name).build();

                // Set publish listener
                OnPublishListener onPublishListener = new OnPublishListener() {
                    @Override
                    public void onComplete(String postId) {
                        ALog.i(TAG, "Published successfully. The new post id = " + postId);
                        if (onCompleteRunnable != null) {
                            onCompleteRunnable.run();
                        }
                    }
                };

                simpleFacebook.publish(photo, popupDialog, onPublishListener);
            }
        };

        // If not login yet - perform the login
        DefaultOnLoginListener onLoginListener = new DefaultOnLoginListener(postPhotoTask);
        if (!simpleFacebook.isLogin()) {
            simpleFacebook.login(onLoginListener);
        } else {
            postPhotoTask.run();
        }
    }

    /**
     * Logs a Base64 SHA digest for each signature the package is signed with, one line per
     * signature; if the lookup or digest fails, nothing is logged and no error surfaces.
     */
    public static void printKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest per signature, so each hash covers one signature's bytes only.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                ALog.i("debug -- KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * init reads the app id through here, so a resource still equal to FAKE_FB_APP_ID (any letter
     * case) stops configuration with IllegalStateException.
     */
    private static String appId(Context context) {
        String appId = context.getString(R.string.fb_app_id);
        if(appId.equalsIgnoreCase("FAKE_FB_APP_ID")) {
            throw new IllegalStateException("Illegal Facebook App Id! R.string.fb_app_id has not been set!");
        }
        return appId;
    }

    /**
     * Same placeholder check for the namespace resource, against FAKE_FB_APP_NAMESPACE.
     */
    private static String appNamespace(Context context) {
        String namespace = context.getString(R.string.fb_app_namespace);
        if(namespace.equalsIgnoreCase("FAKE_FB_APP_NAMESPACE")) {
            throw new IllegalStateException("Illegal Facebook App Namespace! R.string.fb_app_namespace has not been set!");
        }
        return namespace;
    }
    
    /**
     * Checks the app id first, so when both are placeholders the exception names the app id;
     * returns normally only when neither resource matches its placeholder.
     */
    public static void checkFacebookParameters(Context context) {
        if(context.getString(R.string.fb_app_id).equalsIgnoreCase("FAKE_FB_APP_ID")) {
            throw new IllegalStateException("Illegal Facebook App Id! R.string.fb_app_id has not been set!");
        }
        if(context.getString(R.string.fb_app_namespace).equalsIgnoreCase("FAKE_FB_APP_NAMESPACE")) {
            throw new IllegalStateException("Illegal Facebook App Namespace! R.string.fb_app_namespace has not been set!");
        }
    }
    
    /**
     * Runs a deferred task only on successful login; every other outcome just logs or does
     * nothing, so the task is dropped.
     */
    private static class DefaultOnLoginListener implements OnLoginListener {
        Runnable mOnLoginTask;

        public DefaultOnLoginListener(Runnable onLoginTask) {
            mOnLoginTask = onLoginTask;
        }

        @Override
        public void onLogin() {
            // change the state of the button or do whatever you want
            ALog.i(TAG, "Logged in");
            // A null task means login with no follow-up action.
            if (mOnLoginTask != null) {
                mOnLoginTask.run();
            }
        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
            // The deferred post is not run in this case.
            ALog.w(TAG, String.format("You didn't accept %s permissions", type.name()));
        }

        @Override
        public void onThinking() {
            // show progress bar or something to the user while login is
            // happening

        }

        @Override
        public void onException(Throwable throwable) {
        }

        @Override
        public void onFail(String reason) {
        }
    }
}
