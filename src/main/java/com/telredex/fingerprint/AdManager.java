/*
 * Loads and holds full-screen ads for the rest of the app: three Google interstitials and two
 * Facebook interstitials, each in its own static field. Each create method starts an asynchronous
 * load, and the matching getter returns whatever that field holds at the moment of the call. A
 * caller must therefore call create first and still handle null while the load is pending or after
 * it failed. When the boolean "pro" in the "pro" preferences is true, Google ads are not kept and
 * the second Facebook ad is not loaded.
 */
package com.telredex.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import static android.content.Context.MODE_PRIVATE;

/**
 * All ad fields and methods are static, so the instance from getInstance carries no state of its
 * own.
 */
public class AdManager {
    private static AdManager singleton;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static AdManager getInstance() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }

    public AdManager() {

    }

    /**
     * Each field is null until its first load succeeds and is set back to null when a load fails.
     * Each later successful load overwrites it, unless the "pro" flag is true.
     */
    static InterstitialAd ad1;
    static InterstitialAd ad2;
    static InterstitialAd ad3;

    public static void createAd1(final Context ctx) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the string resource interstiatial1. The result arrives later
        // in one of the two callbacks, not on return from load.
        InterstitialAd.load(ctx, ctx.getResources().getString(R.string.interstiatial1), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The flag is read when the ad arrives rather than when it is requested,
                        // so a flag set during loading still keeps the ad out. With the flag true,
                        // ad1 keeps whatever it held before.
                        SharedPreferences pref = ctx.getSharedPreferences("pro", MODE_PRIVATE);
                        boolean isPro = pref.getBoolean("pro", false);
                        if (isPro == false) {
                            ad1 = interstitialAd;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field on failure makes getAd1 return null, which callers
                        // test before calling show.
                        ad1 = null;
                    }
                });
    }

    public static InterstitialAd getAd1() {
        return ad1;
    }

    /**
     * Follows the same flow as createAd1, using resource interstiatial2 and field ad2.
     */
    public static void createAd2(final Context ctx) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(ctx, ctx.getResources().getString(R.string.interstiatial2), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        SharedPreferences pref = ctx.getSharedPreferences("pro", MODE_PRIVATE);
                        boolean isPro = pref.getBoolean("pro", false);
                        if (isPro == false) {
                            ad2 = interstitialAd;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        ad2 = null;
                    }
                });
    }

    public static InterstitialAd getAd2() {
        return ad2;
    }

    /**
     * Follows the same flow, using resource interstiatial3 and field ad3; ad3 is the slot
     * AdapterGridOpen shows after its file actions.
     */
    public static void createAd3(final Context ctx) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(ctx, ctx.getResources().getString(R.string.interstiatial3), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        SharedPreferences pref = ctx.getSharedPreferences("pro", MODE_PRIVATE);
                        boolean isPro = pref.getBoolean("pro", false);
                        if (isPro == false) {
                            ad3 = interstitialAd;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        ad3 = null;
                    }
                });
    }

    public static InterstitialAd getAd3() {
        return ad3;
    }

    /**
     * Each createFbAd1 call replaces this object. The listener below reads the field rather than a
     * local, so a reload goes to whichever object the field holds at that time.
     */
    static com.facebook.ads.InterstitialAd fbad1;

    public static void createFbAd1(final Context context) {
        // Any exception from creating or loading is caught and dropped. If the constructor threw,
        // fbad1 keeps its previous object.
        try {
            fbad1 = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.fbInterstitial1));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                // Requests a new ad as soon as the shown one is closed, so a later show has a
                // fresh one.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    fbad1.loadAd();
                }

                // A failed load is requested again once on the same object. A later failure waits
                // for the next createFbAd1, which each screen's onStart calls.
                boolean retried;

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (!retried) {
                        retried = true;
                        fbad1.loadAd();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            // The listener is attached through the load config. Unlike createFbAd2, this load does
            // not check the "pro" flag.
            fbad1.loadAd(
                    fbad1.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());

        } catch (Exception e) {

        }

    }

    /**
     * Returns null until the first createFbAd1 call, and may return an object whose load has not
     * finished.
     */
    public static com.facebook.ads.InterstitialAd getFbAd1() {
        return fbad1;
    }

    static com.facebook.ads.InterstitialAd fbad2;

    /**
     * Works like createFbAd1, using resource fbInterstitial2, except that the load starts only
     * when the "pro" flag is false. fbad2 is still created either way, so with the flag true
     * getFbAd2 returns a non-null object that never loaded.
     */
    public static void createFbAd2(final Context context) {
        try {
            fbad2 = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.fbInterstitial2));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    fbad2.loadAd();
                }

                // The retry flag belongs to this listener, so each createFbAd2 call, which builds
                // a new listener, allows one more retry.
                boolean retried;

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (!retried) {
                        retried = true;
                        fbad2.loadAd();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            SharedPreferences pref = context.getSharedPreferences("pro", MODE_PRIVATE);
            boolean isPro = pref.getBoolean("pro", false);
            if (isPro == false) {

                fbad2.loadAd(
                        fbad2.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
            }

        } catch (Exception e) {

        }

    }

    public static com.facebook.ads.InterstitialAd getFbAd2() {
        return fbad2;
    }
}
