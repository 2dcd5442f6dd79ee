/*
 * Shows a full-screen splash, creates the shared Data instance, and after two seconds starts
 * MainActivity; the splash then finishes on its next stop.
 */
package ir.galmenex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import ir.galmenex.app.R;
import ir.galmenex.app.other.Data;

public class SplashActivity extends AppCompatActivity {
    private boolean mFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the feature request come before setContentView, which
        // requestFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // Runs before MainActivity is started, whose field initializers read Data.getInstance().
        Data.setInstance(this, new Data());

        mFinish = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFinish = true;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        }, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Finishes only once MainActivity has been launched, so a stop before the delay ends
        // leaves the splash in place.
        if (mFinish)
            finish();
    }

    /**
     * Empty body ignores back presses while the splash shows.
     */
    @Override
    public void onBackPressed() {
    }
}
