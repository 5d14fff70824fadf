package android.app.wallpaper;

// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class: without it, WallpaperManager
// fails to load on SDK 35.
public final class WallpaperDescription {
}
