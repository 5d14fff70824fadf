/*
 * Shows the "wall" wallpapers in a three-column grid whose backing list mixes wallpaper entries
 * with ad slots. addAdPlaceholders inserts Integer 0 markers into that list, and loadNativeBanner
 * then replaces every marker with the single native ad it loads and refreshes the adapter. Each
 * tap goes through showInterstitialThen, which shows a loading dialog and an interstitial on every
 * third tap while ads are allowed, and then opens SetWallpaperActivity with the name list and the
 * matching position. The item list is static and is cleared when the user leaves through the back
 * press or the back button.
 */
package com.renlano.krishnawallpapers2024.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.renlano.krishnawallpapers2024.R;

import java.util.ArrayList;

import adapter.WallpaperAdapter;
import listener.AdFinishListener;
import util.Utils;

public class ListWallpaperActivity extends AppCompatActivity {
    Activity activity;
    private RecyclerView recyclerView;
    public ArrayList<String> wallpaperNames = new ArrayList<>();
    /**
     * Static and reassigned in onCreate; the adapter holds this same list object, so in-place
     * inserts and replacements become visible after notifyDataSetChanged.
     */
    public static ArrayList<Object> wallpaperItems = new ArrayList<>();
    WallpaperAdapter.OnItemClickListener clickListener;
    WallpaperAdapter adapter;
    int adCounter = 0;

    private void openSetWallpaper(String name) {
        // Defaults to 0 when no name matches; the loop does not stop early, so the last match
        // wins, e.g. names [a, ab] with "xab" gives position 1.
        int position = 0;
        for (int i = 0; i < this.wallpaperNames.size(); i++) {
            if (name.contains(this.wallpaperNames.get(i))) {
                position = i;
            }
        }
        Intent intent = new Intent(this.activity, SetWallpaperActivity.class);
        // The whole name list is passed, so SetWallpaperActivity can start at position within it.
        intent.putExtra("arrayList", this.wallpaperNames);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void handleItemClick(View view, String name) {
        showInterstitialThen(this, () -> {
            openSetWallpaper(name);
        });
    }

    private void initItemClick() {
        clickListener = (view, name) -> {
            handleItemClick(view, name);
        };
    }

    // Inserts placeholders that a loaded native ad later replaces.
    private void addAdPlaceholders() {
        Log.e("uvssss", "updateUi: ");
        // Starting at 12 puts a marker at index 0; the counter then climbs back to 12 after twelve
        // wallpapers, so markers land at 0, 13, 26 and so on, and an empty list gets none.
        int counter = 12;
        for (int i = 0; i < wallpaperItems.size(); i++) {
            if (counter == 12) {
                wallpaperItems.add(i, 0);
                counter = -1;
            }
            counter++;
        }
        loadNativeBanner(this);
    }

    // Shows an interstitial on every third call, then runs the action.
    public void showInterstitialThen(Activity activity, AdFinishListener action) {
        if (Utils.canShowAds(activity)) {
            // The counter advances only while ads may be shown.
            adCounter++;
            // Only the call that brings the counter to 3 loads an ad. The counter resets to 0 once
            // that ad is dismissed, fails to show or fails to load.
            if (adCounter == 3) {
                Dialog dialog = new Dialog(this.activity, R.style.AppTheme);
                dialog.setContentView(R.layout.loading_dialog);
                // A new ColorDrawable is transparent, so only the dialog layout is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                AdRequest adRequest = new AdRequest.Builder().build();
                dialog.show();
                InterstitialAd.load(activity, Utils.interstitialAdId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        dialog.dismiss();
                        if (interstitialAd != null) {
                            interstitialAd.show(activity);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    action.onFinish();
                                    adCounter = 0;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    action.onFinish();
                                    adCounter = 0;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d("googleinter---", "Origional_ads_show---");
                                }
                            });
                        } else {
                            action.onFinish();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        dialog.dismiss();
                        Log.d("googleinter---", loadAdError.getMessage());
                        action.onFinish();
                        adCounter = 0;
                    }

                });
                return;
            }
            // For example, taps one and two open the wallpaper at once, and tap three waits for
            // the interstitial.
            action.onFinish();
            return;
        }
        // With ads disallowed, the action runs at once and the counter is left untouched.
        action.onFinish();
    }

    public void loadNativeBanner(Activity activity) {
        Log.e("uv_ads", "loadNativeBanner: ");
        AdLoader loader = new AdLoader.Builder(activity, Utils.nativeAdId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // One loaded ad fills every marker, so all ad slots show the same NativeAd object.
                for (int i = 0; i < wallpaperItems.size(); i++) {
                    if (wallpaperItems.get(i) instanceof Integer) {
                        wallpaperItems.set(i, nativeAd);
                    }
                }
                adapter.notifyDataSetChanged();

            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        }).build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static list is cleared so it does not keep this screen's items and ads after the
        // activity is left.
        wallpaperItems.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_wallpaper);
        activity = this;
        recyclerView = findViewById(R.id.recyclerview);
        findViewById(R.id.backact).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                wallpaperItems.clear();
                finish();
            }
        });
        wallpaperItems = Utils.getWallpaperItems(getApplicationContext(), "wall");
        wallpaperNames = Utils.getWallpaperNames(getApplicationContext(), "wall");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        initItemClick();
        adapter = new WallpaperAdapter(this, wallpaperItems, clickListener);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1, 2 and 4 span the full row of three columns; any other type takes
                // one cell.
                int viewType = adapter.getItemViewType(position);
                if (viewType == 1 || viewType == 2 || viewType == 4) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter exists, because the native-ad callback started from here calls
        // adapter.notifyDataSetChanged.
        addAdPlaceholders();
    }
}
