package com.miui.referrer.api;

/**
 * Stand-in for the listener type of Xiaomi's GetApps install-referrer library (com.miui.referrer:homereferrer, served
 * by no registry here), an optional add-on of AppsFlyer. AppsFlyer has a class implementing it, which the JVM's
 * verifier must be able to load; the library's client class is left out, so AppsFlyer finds the Xiaomi referrer
 * absent (its own Class.forName check) and skips it, as on a device without that library.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
