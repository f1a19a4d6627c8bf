/*
 * Hosts the connection wizard and handles the location and Bluetooth permissions it needs.
 * onCreate puts either the Proximity fragment, for pairing a device named in the launching intent,
 * or the WizardHome start screen into the container, then checks permissions. When fine location
 * is missing, a non-cancelable dialog with a clickable learn-more link explains why, and pressing
 * its button requests a set of permissions chosen by API level. Permission results, including
 * those requested by the wizard fragments through this activity, arrive in
 * onRequestPermissionsResult, which may show a notice about background location.
 */
package com.melmefen.xkchrome.connection_wizard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.style.CustomTypefaceSpan;

public class ConnectionWizard  extends FragmentActivity {
    /**
     * One request code is used for every permission request here, and the result callback never
     * checks it.
     */
    public final int REQUEST_LOCATION_SERVICE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection_wizard);
        Intent intent        = getIntent();
        // The intent extras decide the first screen: with PairGivenDevice true, the tab index
        // (default 0), the device address and the flag are copied into Proximity's arguments.
        boolean pairGivenDevice    = intent.getBooleanExtra("PairGivenDevice" , false);
        Fragment fragment;
        if(pairGivenDevice)
        {
            Bundle args = new Bundle();
            args.putInt("SelectedTab", intent.getIntExtra("SelectedTab",0));
            args.putString("DeviceAddress", intent.getStringExtra("DeviceAddress"));
            args.putBoolean("PairGivenDevice", true);
            fragment = new Proximity();
            fragment.setArguments(args);
        }else
        {
            fragment = new WizardHome();
        }

        // The first fragment replaces the container without a back-stack entry, so Back from it
        // leaves the activity.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
        // This runs after the commit on every onCreate, so the permission check repeats when the
        // activity is recreated.
        checkForLocationService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (grantResults.length == 1 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showBackgroundLocationTips();
            }
        }
    }
    private void checkForLocationService() {
        // On API 23 and up with fine location missing, the explanation dialog is shown. Otherwise
        // the else branch only checks the Bluetooth permissions on API 31 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Explain why location is needed before asking for the permissions.

            SpannableStringBuilder builder =new SpannableStringBuilder();
            // The bold face falls back in order: the bold asset font, then the regular asset font
            // made bold, then the default bold face.
            Typeface boldTypeface = null;
            if (AppSocialGlobal.textFontBold != null) {
                boldTypeface = Typeface.createFromAsset(this.getAssets(), AppSocialGlobal.textFontBold);
            } else if (AppSocialGlobal.textFontRegular != null) {
                boldTypeface = Typeface.create(Typeface.createFromAsset(this.getAssets(), AppSocialGlobal.textFontRegular), Typeface.BOLD);
            } else {
                boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
            Typeface normalTypeface = null;
            if (AppSocialGlobal.textFontRegular != null) {
                normalTypeface = Typeface.createFromAsset(this.getAssets(), AppSocialGlobal.textFontRegular);
            } else {
                normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            }
            String text = getString(R.string.hint_location_service);
            SpannableString spannableString = new SpannableString(text);
            int textSize = getResources().getDimensionPixelSize(R.dimen.navigation_zone_controller_txt_size);
            // Size, black colour and the regular typeface span the whole hint so that it matches
            // the link styling.
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan("", normalTypeface), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            // The three spaces separate the hint from the learn-more link.
            builder.append("   ");

            String learnMore = getString(R.string.learn_more);
            SpannableString learnMoreSpan = new SpannableString(learnMore);
            learnMoreSpan.setSpan(new AbsoluteSizeSpan(textSize), 0, learnMore.length(), 0);
            // An effectively final copy is needed so that the anonymous span below can capture the
            // typeface.
            Typeface finalBoldTypeface = boldTypeface;
            learnMoreSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppGlobal.showDialogLocation(ConnectionWizard.this);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The link draws in the theme colour with the bold face and no underline,
                    // rather than the default link style.
                    ds.setColor(getResources().getColor(R.color.keep_on_color));
                    ds.setTypeface(finalBoldTypeface);
                    ds.setUnderlineText(false);
                }
            }, 0, learnMore.length(), 0);
            builder.append(learnMoreSpan);
            // Because the dialog is not cancelable, only its button closes it, and that button
            // always leads to a permission request.
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(builder)
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The permissions depend on API level: 31 and up ask for fine location
                            // plus Bluetooth scan and connect, 30 asks for fine location only, 29
                            // adds background location, and older levels ask for fine location
                            // only.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                ActivityCompat.requestPermissions(ConnectionWizard.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_LOCATION_SERVICE);
                            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                ActivityCompat.requestPermissions(ConnectionWizard.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_SERVICE);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                ActivityCompat.requestPermissions(ConnectionWizard.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_LOCATION_SERVICE);
                            } else {
                                ActivityCompat.requestPermissions(ConnectionWizard.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_SERVICE);
                            }
                        }
                    })
                    .create();
            alert.show();
            // The message view is looked up after show() because the dialog's views exist only
            // then. Without LinkMovementMethod the learn-more span would not respond to taps.
            TextView msg = alert.findViewById(android.R.id.message);
            msg.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Reached when location is already granted or the API is below 23; on API 31 and up it
            // requests scan and connect if either one is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(ConnectionWizard.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ConnectionWizard.this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_LOCATION_SERVICE);
                }
            }
        }
    }

    /**
     * Shows a non-cancelable notice that only closes its own dialog and requests nothing.
     */
    private void showBackgroundLocationTips() {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.xk_important_notice_title)
                .setMessage(R.string.xk_background_location_tips)
                .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alert.show();
    }


}
