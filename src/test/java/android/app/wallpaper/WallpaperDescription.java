package android.app.wallpaper;

/** An API 36 class that Robolectric's wallpaper shadow refers to; SDK 35 has none. */
public class WallpaperDescription {
}
