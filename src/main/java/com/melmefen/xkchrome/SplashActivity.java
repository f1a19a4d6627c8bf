package com.melmefen.xkchrome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: shows the logo for a moment, then opens MainActivity and closes itself.
 */
public class SplashActivity extends AppCompatActivity {

    private static final long SPLASH_DELAY = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable openMainRunnable = new Runnable() {
        @Override
        public void run() {
            // MainActivity is singleTask; CLEAR_TOP brings a running instance back to the front
            // through onNewIntent instead of stacking a second one.
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        handler.postDelayed(openMainRunnable, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (back key) must not open MainActivity afterwards.
        handler.removeCallbacks(openMainRunnable);
        super.onDestroy();
    }
}
