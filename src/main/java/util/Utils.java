/*
 * Holds process-wide static state that screens read and write directly: ad unit ids, a permission
 * flag and the selected file path. All are mutable, so a value set by one screen or test stays
 * until something changes it. It also checks connectivity and lists an assets folder in a fixed
 * order.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Ad unit ids (Google's test ids), state shared between screens, and the wallpapers in the assets.
 */
public class Utils {
    public static String appOpenAdId = "ca-app-pub-3940256099942544/9257395921";
    public static String interstitialAdId = "ca-app-pub-3940256099942544/1033173712";
    public static String nativeAdId = "ca-app-pub-3940256099942544/2247696110";
    public static boolean permissionGranted = false;
    /**
     * SetWallpaperActivity opens this file when its intent has no list, so it must be set before
     * such a start.
     */
    public static String selectedWallpaperPath;

    public static boolean canShowAds(Activity activity) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which gives false.
        return network != null && network.isConnected();
    }

    // The file names in an assets folder. Shorter names come first ("2.png" before "12.png"), so
    // the last name contained in a clicked one is the clicked wallpaper itself.
    public static ArrayList<String> getWallpaperNames(Context context, String folder) {
        ArrayList<String> names = new ArrayList<>();
        try {
            Collections.addAll(names, context.getAssets().list(folder));
        } catch (IOException e) {
            // The error is logged and an empty list is returned instead of throwing.
            Log.e("Utils", folder, e);
        }
        // Names of equal length fall back to alphabetical order, e.g. 12.png, 1.png, 2.png sorts
        // to 1.png, 2.png, 12.png.
        names.sort(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
        return names;
    }

    public static ArrayList<Object> getWallpaperItems(Context context, String folder) {
        ArrayList<Object> items = new ArrayList<>();
        for (String name : getWallpaperNames(context, folder)) {
            // Turns names into asset paths such as "wall/3.png", the form WallpaperAdapter opens.
            items.add(folder + "/" + name);
        }
        return items;
    }
}
