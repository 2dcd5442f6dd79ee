/*
 * Shows a five-minute countdown after a question is sent. It hands the remaining milliseconds to
 * the static Listener and receives minute and second text back through MainActivity's listener.
 * When MainActivity.runLastWaiting is set, the remaining time comes from the send time in Data,
 * and a request older than five minutes goes straight to ListFragment. The MainActivity listener
 * is cleared in onDestroyView so updates stop reaching destroyed views.
 */
package ir.galmenex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ir.galmenex.app.R;
import ir.galmenex.app.activity.MainActivity;
import ir.galmenex.app.other.Data;

public class WaitingFragment extends Fragment {
    private View view;
    private Context context;
    private Data data = Data.getInstance();
    private TextView txtMinute, txtSecond, txtDot;
    /**
     * Static, so it must be bound through bindListener before this fragment's view is created.
     */
    private static Listener mListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_waiting, container, false);
        context = getActivity();
        init();
        click();
        if (MainActivity.runLastWaiting) {
            // time sent is stored in seconds; compare in milliseconds
            long diff = System.currentTimeMillis() - (Long.parseLong(data.getTimeSend()) * 1000L);
            if (diff > 5 * 60 * 1000) {
                setFragment(new ListFragment());
            } else {
                mListener.start((int) (5 * 60 * 1000 - diff));
            }
        } else {
            mListener.start(5 * 60 * 1000);
        }

        MainActivity.bindListener(new MainActivity.Listener() {
            @Override
            public void update(String min, String sec) {
                txtMinute.setText(min);
                txtSecond.setText(sec);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.bindListener(null);
    }

    private void init() {
        txtMinute = view.findViewById(R.id.txtMinute);
        txtSecond = view.findViewById(R.id.txtSecond);
        txtDot = view.findViewById(R.id.txtDot);
    }

    private void click() {
        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new StartFragment());
            }
        });
    }

    private void setFragment(Fragment fragment) {
        try {
            // Returns without navigating when the fragment is no longer attached to a manager.
            if (getFragmentManager() == null) {
                return;
            }
            getFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void bindListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void start(int millis);
    }
}
