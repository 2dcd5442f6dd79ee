/*
 * Hosts the app's single fragment container and picks the first screen from whether a stored name
 * exists. A countdown started through the waiting screen's listener sends minute and second
 * strings to whatever listener was last passed to bindListener. When it finishes, it posts a
 * notification and switches to the list screen unless the activity is paused. Back presses send
 * secondary screens to the start screen and otherwise ask before moving the task to the
 * background. Resuming with a "notification" extra of "yes" also opens the list screen.
 */
package ir.galmenex.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ir.galmenex.app.R;
import ir.galmenex.app.fragment.AboutFragment;
import ir.galmenex.app.fragment.ListFragment;
import ir.galmenex.app.fragment.RegisterFragment;
import ir.galmenex.app.fragment.StartFragment;
import ir.galmenex.app.fragment.WaitingFragment;
import ir.galmenex.app.other.Data;
import ir.galmenex.app.other.Util;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so the last bound listener outlives any one activity instance; ticks are forwarded
     * only while it is non-null.
     */
    private static Listener mListener;
    public static boolean runLastWaiting;
    /**
     * Read by RegisterFragment: true when a name was already stored, so the register screen works
     * as an edit screen with a way back.
     */
    public static boolean edit;
    private Data data = Data.getInstance();
    private CountDownTimer countDownTimer = null;
    /**
     * Set in onPause and cleared in onResume, so onFinish does not replace fragments while the
     * activity is out of the foreground.
     */
    private boolean pause = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // trim makes a name made only of spaces count as missing.
        if (data.getName().trim().equals("")) {
            edit = false;
            setFragment(new RegisterFragment());
        } else {
            edit = true;
            setFragment(new StartFragment());
        }

        WaitingFragment.bindListener(new WaitingFragment.Listener() {
            @Override
            public void start(int time) {
                runTimer(time);
            }
        });
    }

    private void setFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);

        // During first-time registration (edit false) the register screen falls through to the
        // exit dialog, so registration cannot be skipped with back.
        if (fragment instanceof RegisterFragment && edit) {
            setFragment(new StartFragment());
        } else if (fragment instanceof AboutFragment) {
            setFragment(new StartFragment());
        } else if (fragment instanceof WaitingFragment) {
            setFragment(new StartFragment());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.message));
            builder.setMessage(getString(R.string.exit_message));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Moves the task to the background instead of finishing the activity.
                    moveTaskToBack(true);
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    public void runTimer(int millis) {
        // Only one countdown runs at a time; starting a new one cancels the previous one.
        if (countDownTimer != null)
            countDownTimer.cancel();

        // Captured once when the timer starts, so ticks are forwarded only if the waiting screen
        // was showing at that moment, even if the screen changes later.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);

        countDownTimer = new CountDownTimer(millis, 1000) {

            public void onTick(long millisUntilFinished) {

                // Example: 125400 ms left gives 125 seconds, so minute 2 and second 5, sent as
                // "02" and "05".
                int seconds = (int) (millisUntilFinished / 1000);

                final int minute = seconds / 60;
                final int second = seconds % 60;

                if (fragment instanceof WaitingFragment && mListener != null)

                    mListener.update(String.format("%02d", minute), String.format("%02d", second));

            }

            public void onFinish() {
                Util.sendNotif(MainActivity.this);

                if (!pause)
                    setFragment(new ListFragment());
            }

        }.start();


    }

    public interface Listener {
        void update(String minute, String second);
    }


    public static void bindListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onPause() {
        super.onPause();

        pause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        pause = false;

        if (getIntent() != null) {

            // A missing extra becomes an empty string, so the equals check below never sees null.
            String notification = getIntent().getStringExtra("notification") != null ? getIntent().getStringExtra("notification").trim() : "";

            if (notification.equals("yes")) {
                setFragment(new ListFragment());
                // Clearing the extra stops later resumes of the same intent from opening the list
                // screen again.
                getIntent().setData(null).putExtra("notification", "");
            }
        }
    }


}
