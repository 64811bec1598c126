/*
 * Static helpers the screens call directly: unit and screen measures, keyboard and toast handling,
 * OkHttp request bodies, the logged-in user read through SharedPrefUtils, device capability
 * checks, view-to-bitmap drawing and a double-tap guard. State kept between calls is limited to
 * the database helper handed in through setDBHelper and the time of the last accepted click. The
 * other methods work from their arguments, preferences and the system services they look up.
 */
package com.lanmedor.core.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanmedor.core.core.interfaces.RedirectedListener;
import com.lanmedor.core.data.model.MembersModel;
import com.lanmedor.lanmedor.GenuInApplication;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Helpers shared by the app's screens. */
public class Utility {
    /**
     * Log tag used by showLogException.
     */
    private static final String TAG = "Utility";
    /** Preference keys: the logged-in user's id, and that user as JSON (a MembersModel). */
    private static final String KEY_USER_ID = "genu_user";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final long CLICK_INTERVAL_MS = 500;

    /**
     * Holds whatever setDBHelper last stored; getDBHelper returns null until that has been called.
     */
    private static SQLiteOpenHelper dbHelper;
    /**
     * Starting at minus 500 ms makes the first call accepted. Example: at elapsedRealtime 0, 0 -
     * (-500) = 500, which is not under 500, so the call returns false.
     */
    private static long lastClickTime = -CLICK_INTERVAL_MS;

    public static SQLiteOpenHelper getDBHelper() {
        return dbHelper;
    }

    public static void setDBHelper(SQLiteOpenHelper helper) {
        dbHelper = helper;
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the display density. Example: at density 2.0, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void changeWindowStatusBarColor(Activity activity, @ColorRes int color) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
    }

    public static void displayBrandImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Opens the app's main (feed) screen. */
    public static void goToFeedActivity(Activity activity) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then nothing is started. FLAG_ACTIVITY_CLEAR_TOP closes the activities above the main
        // screen if it is already in the task.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** The loader keeps the animation its layout sets: this app holds no brand loader animation. */
    public static void setMixLoaderIfBrand(LottieAnimationView view) {
    }

    public static RequestBody getRequestBody(String json) {
        // MediaType.get throws IllegalArgumentException on a malformed type, so the fixed JSON
        // type here is always accepted.
        return RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
    }

    public static RequestBody getAvatarRequestBody(File file, String mimeType) {
        // mimeType must be a valid media type string, or MediaType.get throws. The file is read
        // when the body is written, not here.
        return RequestBody.create(file, MediaType.get(mimeType));
    }

    /**
     * Returns an empty text when nothing is stored or the context is null, which isLoggedIn reads
     * as logged out.
     */
    public static String getLoggedInUserId(Context context) {
        return SharedPrefUtils.INSTANCE.getStringPreference(context, KEY_USER_ID);
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getLoggedInUserId(context));
    }

    /** The logged-in user stored under "current_user"; an empty user when there is none. */
    public static MembersModel getCurrentUserObject(Context context, String s) {
        String json = SharedPrefUtils.INSTANCE.getStringPreference(context, KEY_CURRENT_USER);
        // An empty preference skips Gson entirely; an empty or null parse result also falls back,
        // so callers never receive null.
        MembersModel user = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, MembersModel.class);
        return user != null ? user : new MembersModel();
    }

    /** The name the app goes by, for texts such as permission prompts. */
    public static String getGlobalBrandForName() {
        Context context = GenuInApplication.getAppContext();
        // loadLabel falls back to the package name when the application has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void showLog(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showLogException(Exception e) {
        // String.valueOf turns a null exception message into the text "null", so the log line is
        // written either way.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void showToast(Context context, String message) {
        // A null context shows nothing.
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showFeatureUnavailableToast(Activity activity) {
        showToast(activity, "This feature is not available on this device.");
    }

    public static void showAvatarDeletedDialog(Activity activity, RedirectedListener listener) {
        showInfoDialog(activity, "Avatar not found", "This avatar has been deleted.", listener);
    }

    public static void showVideoUploadInProgressDialog(Context context, RedirectedListener listener) {
        showInfoDialog(context, "Upload in progress",
                "Your video is still uploading. Please try again once the upload has finished.", listener);
    }

    public static void showVideoUnavailableDialog(Context context, RedirectedListener listener) {
        showInfoDialog(context, "Video unavailable", "This video is no longer available.", listener);
    }

    /** A dialog with one OK button, or a toast where no screen can hold a dialog; then the listener's onRedirect. */
    private static void showInfoDialog(Context context, String title, String message, RedirectedListener listener) {
        // An AlertDialog needs a live activity window, so other contexts and finishing activities
        // get a toast instead. The listener is still called at once, so callers go on in both
        // cases.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showToast(context, message);
            if (listener != null) listener.onRedirect();
            return;
        }
        // The OK button has no handler of its own and just dismisses. onRedirect runs from the
        // dismiss listener, so OK, back and tapping outside all reach it once.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) listener.onRedirect();
                })
                .show();
    }

    /** True when called again within 500 ms of the last call that returned false. */
    public static boolean isMultipleTimeClicked() {
        // elapsedRealtime keeps counting and is not moved by wall-clock changes. Example: calls at
        // 1000, 1300 and 1600 ms return false, true and false. The one at 1300 does not update
        // lastClickTime, so the 1600 call is 600 ms after the last accepted one.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MS) return true;
        lastClickTime = now;
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No connectivity service or no active network both count as offline.
        return info != null && info.isConnected();
    }

    public static boolean isMicrophoneAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static boolean isCameraAvailable(Context context) {
        // FEATURE_CAMERA_ANY is true for a camera facing either way.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Whether the app's manifest asks for {@code permission}. */
    public static boolean checkPermissionDeclared(Context context, String permission) {
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled, and that array is
            // null when the manifest requests no permission.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the device's location (GPS or network) is switched on. */
    public static boolean isLocationAvailable(Context context) {
        if (context == null) return false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean checkLocationPermissionDeclared(Context context) {
        // Declaring either fine or coarse location is enough.
        return context != null && (checkPermissionDeclared(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || checkPermissionDeclared(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        // With nothing focused, the decor view still gives a window token to hide the keyboard
        // from.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        hideKeyboardFrom(activity, view);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        hideKeyboardFrom(activity, editText);
    }

    private static void hideKeyboardFrom(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        if (activity == null) return;
        // Focus is requested first because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // is a request the system may decline.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Deletes the files in the app's external files folder {@code folder}. */
    public static void clearLocalFilesDirectory(Context context, String folder) {
        // getExternalFilesDir returns null when external storage is unavailable, and then nothing
        // is deleted.
        File dir = context.getExternalFilesDir(folder);
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) return;
        for (File file : files) {
            // Only plain files are removed; subfolders and their contents stay.
            if (file.isFile()) file.delete();
        }
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenWidthHeight(Context context) {
        // Returns null for a null context, so callers must check before indexing.
        if (context == null) return null;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Draws {@code view} at its natural (wrap-content) size. */
    public static Bitmap loadBitmapFromView(View view) {
        // UNSPECIFIED on both axes lets the view take the size its content asks for.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        return drawView(view, unspecified, unspecified);
    }

    /** Draws {@code view} at the width its layout params fix (its natural width if none), wrapping its height. */
    public static Bitmap loadFixedWidthBitmapFromView(View view) {
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so they fall back to natural
        // width. Example: a width of 300 px measures at exactly 300.
        int width = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        return drawView(view, widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private static Bitmap drawView(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // A zero measured size returns null, because Bitmap.createBitmap rejects a zero width or
        // height.
        if (width <= 0 || height <= 0) return null;
        // The view keeps its current left and top, and only its size is set to the measured one.
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** "mm:ss" */
    public static String formatMinutesSeconds(int seconds) {
        // Minutes are not capped at an hour. Example: 125 gives "02:05", and 3725 gives "62:05".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void sendSeekBarScrubStarted(String screen) {
        // Only writes a debug log under the tag "Analytics"; sendSeekBarScrubEnded does the same
        // for the end of a scrub.
        showLog("Analytics", "seek bar scrub started on " + screen);
    }

    public static void sendSeekBarScrubEnded(String screen) {
        showLog("Analytics", "seek bar scrub ended on " + screen);
    }
}
