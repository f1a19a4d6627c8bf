/*
 * Holds process-wide static state shared across screens: marker lists, pattern holders, controller
 * lists, a bitmap cache and the Bluetooth service reference, plus two static dialog helpers. Most
 * lists are CopyOnWriteArrayList, so they can be iterated while other threads add or remove, with
 * each iterator working on a snapshot. initiateGlobals resets part of this state by assigning
 * fresh objects rather than clearing the existing ones. showDialogLocation builds a styled, partly
 * clickable explanation of location access. showDialogPair offers the connection wizard when no
 * controller is paired, at most once per process.
 */
package com.melmefen.xkchrome;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.melmefen.xkchrome.ble.BluetoothLeService;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.connection_wizard.ConnectionWizard;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.BasePattern;
import com.melmefen.xkchrome.helper.LastLocation;
import com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder;
import com.melmefen.xkchrome.helper.MusicPlayerHolder;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.style.CustomTypefaceSpan;
import com.melmefen.xkchrome.util.BitmapCache;
import com.melmefen.xkchrome.util.XKGColors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * class used to hold global resources that are shared within the application.
 */
public class AppGlobal {
    /* all volatile resources should be initialized here */
    public static List<WheelMarker> musicSingleColormarkers = new CopyOnWriteArrayList<>();
    /**
     * Each write copies the backing array, while reads and iteration take no lock.
     */
    public static List<WheelMarker> patternZoneMarkers = new CopyOnWriteArrayList<>();
    /**
     * The music and motion multi-color patterns use separate instances of the same holder type.
     */
    public static MusicMultiColorListItemHolder musicMultiColorPattern = new MusicMultiColorListItemHolder();
    public static MusicMultiColorListItemHolder motionMultiColorPattern = new MusicMultiColorListItemHolder();
    /**
     * Not touched by initiateGlobals, so it survives a reset.
     */
    public static BluetoothLeService mBluetoothLeService;
    public static MusicPlayerHolder musicPlayerHolder = null;
    public static XKGColors.WheelType lastSelectedWheelType = null;

    public static List<MelmeFenController> melmefenControllers = new CopyOnWriteArrayList<>();
    public static List<MelmeFenController> unpairedControllers = new CopyOnWriteArrayList<>();
    public static List<BasePattern> basePatterns = new CopyOnWriteArrayList<>();
    public static List<MelmeFenController> pairedControllerQueue = new CopyOnWriteArrayList<>();
    public static List<MelmeFenController> tempControllersBeforeUpdate = new CopyOnWriteArrayList<>();
    public static MelmeFenController disconnectedController = null;
    public static String disconnectedDeviceAddress = null;
    public static LastLocation lastLocation = null;

    public static boolean isMapInfoDisplayed = false;
    /**
     * Set on the first showDialogPair call and never reset in this class, which limits the pair
     * prompt to one attempt per process.
     */
    private static boolean isShowPair = false;
    public static int LOADER_ID = 1;
    public static BitmapCache bitmapCache = new BitmapCache();
    public static boolean enableAllZone = true;

    /**
     * Declared volatile so that a holder assigned on one thread is seen by readers on other
     * threads; initiateGlobals leaves it untouched.
     */
    public static volatile WavePatternHolder smartSensorPatternHolder = null;

    /**
     * Replaces the shared lists, pattern holders and bitmap cache with new empty instances, and
     * nulls the player holder, the last wheel type and the disconnected-device fields. Code that
     * kept a reference to an old list keeps seeing that list's old contents. mBluetoothLeService,
     * lastLocation, the boolean flags, LOADER_ID and smartSensorPatternHolder keep their values.
     */
    public static void initiateGlobals() {

        pairedControllerQueue = new CopyOnWriteArrayList<>();

        musicSingleColormarkers = new CopyOnWriteArrayList<>();
        musicMultiColorPattern = new MusicMultiColorListItemHolder();
        motionMultiColorPattern = new MusicMultiColorListItemHolder();
        patternZoneMarkers = new CopyOnWriteArrayList<>();
        musicPlayerHolder = null;

        lastSelectedWheelType = null;

        melmefenControllers = new CopyOnWriteArrayList<>();
        unpairedControllers = new CopyOnWriteArrayList<>();
        basePatterns = new CopyOnWriteArrayList<>();

        tempControllersBeforeUpdate = new CopyOnWriteArrayList<>();
        disconnectedController = null;
        disconnectedDeviceAddress = null;

        bitmapCache = new BitmapCache();
    }

    /**
     * Builds the message from five segments appended in order: the first location text, a link
     * that opens the BLE scan reference page in AgentWebActivity, the second location text, the
     * background-location tip, and a link to this app's settings page.
     */
    public static void showDialogLocation(final Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int size;
        Typeface mExternalFont;

        // Uses the app's regular font asset when one is configured, and otherwise the default
        // normal typeface; the same typeface is applied to both plain text and links.
        if(AppSocialGlobal.textFontRegular != null) {
            mExternalFont = Typeface.createFromAsset(context.getAssets(), AppSocialGlobal.textFontRegular);
        } else {
            mExternalFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }

        String titleText = context.getString(R.string.detail_location_service_1);
        SpannableString text = new SpannableString(titleText);
        // Read once and reused as the text size for every later segment.
        size = context.getResources().getDimensionPixelSize(R.dimen.warning_text_size);
        text.setSpan(new AbsoluteSizeSpan(size), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new CustomTypefaceSpan("", mExternalFont), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(text);

        String infoText = context.getString(R.string.see_specifications);
        SpannableString infoSpan = new SpannableString(infoText);
        infoSpan.setSpan(new AbsoluteSizeSpan(size), 0, infoText.length(), 0);
        infoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, infoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = "https://developer.android.com/reference/android/bluetooth/le/BluetoothLeScanner#startScan(android.bluetooth.le.ScanCallback)";
                AgentWebActivity.newInstance(context, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.keep_on_color));
                ds.setTypeface(mExternalFont);
                ds.setUnderlineText(false);
            }
        }, 0, infoText.length(), 0);
        spannableStringBuilder.append(infoSpan);

        titleText = context.getString(R.string.detail_location_service_2);
        text = new SpannableString(titleText);
        text.setSpan(new AbsoluteSizeSpan(size), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new CustomTypefaceSpan("", mExternalFont), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(text);

        // The leading blank lines separate the background-location tip from the paragraph above
        // it.
        titleText = "\n\n" + context.getString(R.string.xk_background_location_tips);
        text = new SpannableString(titleText);
        text.setSpan(new AbsoluteSizeSpan(size), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new CustomTypefaceSpan("", mExternalFont), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(text);

        infoText = context.getString(R.string.xk_go_to_settings);
        infoSpan = new SpannableString(infoText);
        infoSpan.setSpan(new AbsoluteSizeSpan(size), 0, infoText.length(), 0);
        infoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, infoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null)
                );
                // NEW_TASK lets the settings screen start even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // Called whenever the span is drawn, so the link color reflects the permission state
            // at draw time.
            @Override
            public void updateDrawState(TextPaint ds) {
                // Highlight in red while background location is not granted on Android 11 and above
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ds.setColor(context.getResources().getColor(R.color.red));
                }
                else {
                    ds.setColor(context.getResources().getColor(R.color.keep_on_color));
                }
                ds.setTypeface(mExternalFont);
                ds.setUnderlineText(false);
            }
        }, 0, infoText.length(), 0);
        spannableStringBuilder.append(infoSpan);

        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setCancelable(true)
                                .setMessage(spannableStringBuilder)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();

        // show() must come first, because the message TextView is fetched afterward. Setting
        // LinkMovementMethod on that view is what makes both ClickableSpans respond to taps.
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The flag is raised before the database check, so even when a controller is already paired,
     * later calls show nothing.
     */
    public static void showDialogPair(final Context context) {
        if (!isShowPair) {
            isShowPair = true;
            // A new adapter is created per call and used only for the paired-controller count.
            final MelmeFenDBAdapter db = new MelmeFenDBAdapter(context);
            if (db.getPairedControllerCount() == 0) {
                // The later setCancelable(false) overrides the earlier true, so the dialog closes
                // only through its buttons.
                Dialog dialog = new AlertDialog.Builder(context)
                        .setCancelable(true)
                        .setTitle("Pair with Controller")
                        .setMessage("If you have a controller powered on and ready to pair, please click PAIR.")
                        .setPositiveButton(R.string.pair, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                context.startActivity(new Intent(context, ConnectionWizard.class));
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create();
                dialog.show();
            }
        }
    }
}
