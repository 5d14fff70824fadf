/*
 * Lists the images saved in the "Krishna Wallpaper/wall/" folder under public Downloads in a
 * two-column grid, in the reverse of the order the folder listing returns. Storage access is
 * requested through Dexter, asking for READ_MEDIA_IMAGES on Android 13 and later and for read and
 * write external storage before that. The shared Utils.permissionGranted flag decides whether
 * onCreate fills the grid itself or leaves that to the permission callback. Tapping an item stores
 * its path in Utils.selectedWallpaperPath and opens SetWallpaperActivity. A small native ad is
 * loaded into its own container.
 */
package com.renlano.krishnawallpapers2024.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renlano.krishnawallpapers2024.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.DownloadAdapter;
import util.Utils;

public class DownloadActivity extends AppCompatActivity {
    Activity activity;
    DownloadAdapter adapter;
    RelativeLayout adsLayout;
    RelativeLayout emptyLayout;
    File[] files;
    private String folderPath;
    RecyclerView recyclerView;
    DownloadAdapter.OnItemClickListener itemClickListener;
    RelativeLayout lastLayout;
    /**
     * Static and replaced with a new list before each load; the adapter and the click handler both
     * use this same list, so grid positions and list indices always match.
     */
    public static ArrayList<String> wallpaperPaths;

    private void loadWallpaperPaths() {
        this.folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Krishna Wallpaper/wall/";
        this.files = new File(this.folderPath).listFiles();
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read; the list then stays
        // empty and showWallpapers shows the empty layout.
        if (this.files == null) {
            Log.e("no data", "nooo");
            return;
        }
        for (int i = 0; i < this.files.length; i++) {
            paths.add(this.files[i].getAbsolutePath());
        }
        // Appends rather than replaces, so callers reset wallpaperPaths first; otherwise a second
        // load would duplicate every entry.
        wallpaperPaths.addAll(paths);
    }

    private void loadNativeAd(Activity activity, RelativeLayout container) {
        // Empties the container at once, so no earlier ad stays visible while the new one loads.
        container.removeAllViews();
        AdLoader loader = new AdLoader.Builder(activity, Utils.nativeAdId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                View adView = DownloadActivity.this.getLayoutInflater().inflate(R.layout.google_native_banner_small, null);
                NativeAdView nativeAdView = adView.findViewById(R.id.google_native_banner);
                populateNativeAd(nativeAd, nativeAdView);
                // Cleared again right before adding, so the container never holds more than one ad
                // view.
                container.removeAllViews();
                container.addView(adView);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    private void showWallpapers() {
        // Reverses in place; for example, a listing [a, b, c] is shown as c, b, a, and position 0
        // in the click handler refers to c.
        Collections.reverse(wallpaperPaths);
        adapter = new DownloadAdapter(activity, wallpaperPaths, itemClickListener);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // An empty list shows the empty layout and hides lastLayout, and no adapter is attached.
        if (wallpaperPaths.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            lastLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    private void initItemClickListener() {
        itemClickListener = new DownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes the same reversed list, so the path matches the
                // tapped cell.
                Utils.selectedWallpaperPath = DownloadActivity.wallpaperPaths.get(position);
                startActivity(new Intent(DownloadActivity.this.activity, SetWallpaperActivity.class));
            }
        };
    }

    private void requestStoragePermission() {
        // TIRAMISU is API level 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withContext(this.activity).withPermissions("android.permission.READ_MEDIA_IMAGES").withListener(new MultiplePermissionsListener() {

                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    // Clearing the flag while the dialog is pending lets onPermissionsChecked fill
                    // the grid once the user grants access.
                    Utils.permissionGranted = false;
                    permissionToken.continuePermissionRequest();
                }

                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        // When the flag is already true, onCreate has filled the grid, and
                        // skipping here avoids a second load that would reverse the list back.
                        if (!Utils.permissionGranted) {
                            // Granted in the dialog, after onCreate: the list is shown here.
                            wallpaperPaths = new ArrayList<>();
                            loadWallpaperPaths();
                            initItemClickListener();
                            showWallpapers();
                        }
                        Utils.permissionGranted = true;
                        return;
                    }
                    // A denial only shows a toast and leaves the flag as it was.
                    Toast.makeText(DownloadActivity.this.activity, "Please Give This Permission", Toast.LENGTH_SHORT).show();
                }
            }).check();
        } else {
            Dexter.withContext(this.activity).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {

                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    Utils.permissionGranted = false;
                    permissionToken.continuePermissionRequest();
                }

                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        // Same rule as on the API 33 path: fill the grid only if onCreate has not
                        // done so already.
                        if (!Utils.permissionGranted) {
                            wallpaperPaths = new ArrayList<>();
                            loadWallpaperPaths();
                            initItemClickListener();
                            showWallpapers();
                        }
                        Utils.permissionGranted = true;
                        return;
                    }
                    Toast.makeText(DownloadActivity.this.activity, "Please Give This Permission", Toast.LENGTH_SHORT).show();
                }
            }).check();
        }
    }

    /**
     * Binds the ad's media, headline, body and call-to-action into the inflated layout;
     * setNativeAd comes last, after every asset view has been registered.
     */
    public static void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() == null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        activity = this;
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.linearbackoff);
        lastLayout = findViewById(R.id.linearbackLast);
        findViewById(R.id.backact).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DownloadActivity.this.finish();
            }
        });
        adsLayout = findViewById(R.id.rl_adds);
        // The result may arrive later through the listener, which is why the list is also built in
        // the permission callback.
        requestStoragePermission();
        // Reset before loading, because loadWallpaperPaths appends to whatever the list already
        // holds.
        wallpaperPaths = new ArrayList<>();
        // True only when an earlier permission check in this process has already succeeded.
        if (Utils.permissionGranted) {
            loadWallpaperPaths();
            initItemClickListener();
            showWallpapers();
        } else {
            Toast.makeText(activity, "Please Give First Permission", Toast.LENGTH_SHORT).show();
            requestStoragePermission();
        }
        loadNativeAd(this, findViewById(R.id.google_native));
    }
}
