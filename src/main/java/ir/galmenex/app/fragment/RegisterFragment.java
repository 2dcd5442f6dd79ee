/*
 * Collects name, mobile, address and code, saves them into the shared Data when the user saves,
 * and returns to the start screen after a short delay. The fields are pre-filled from Data. The
 * back image is shown only when MainActivity.edit says a profile already exists.
 */
package ir.galmenex.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ir.galmenex.app.R;
import ir.galmenex.app.activity.MainActivity;
import ir.galmenex.app.other.Data;
import ir.galmenex.app.other.Util;

public class RegisterFragment extends Fragment {
    private View view;
    private Context context;
    private Data data = Data.getInstance();
    private EditText edtName, edtMobile, edtAddress, edtCode;
    private Button btnSave;
    private ProgressBar progressBar;
    private ImageView imgBack;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register, container, false);

        context = getActivity();

        init();
        click();
        // initValue runs after init, which finds the EditText views it fills.
        initValue();

        return view;
    }

    private void init() {
        edtName = view.findViewById(R.id.edtName);
        edtMobile = view.findViewById(R.id.edtMobile);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtCode = view.findViewById(R.id.edtCode);
        btnSave = view.findViewById(R.id.btnSave);
        progressBar = view.findViewById(R.id.progressBar);
        imgBack = view.findViewById(R.id.imgBack);
    }

    private void click() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A null text becomes an empty string, so the emptiness check below works on every
                // field.
                String name = edtName.getText() != null ? edtName.getText().toString() : "";
                String mobile = edtMobile.getText() != null ? edtMobile.getText().toString() : "";
                String address = edtAddress.getText() != null ? edtAddress.getText().toString() : "";
                String code = edtCode.getText() != null ? edtCode.getText().toString() : "";

                // Values are compared without trimming, so a field of only spaces counts as
                // filled.
                if (name.equals("") || mobile.equals("") || address.equals("") || code.equals("")) {
                    Toast.makeText(context, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);

                    // Saved before the delay, so the data is stored even if the screen changes
                    // before the delay ends.
                    data.setName(name);
                    data.setPhone(mobile);
                    data.setAddress(address);
                    data.setCode(code);

                    Util.hideKeyboard((Activity) context);

                    // The 600 ms delay keeps the progress bar visible before switching to the
                    // start screen.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            setFragment(new StartFragment());
                        }
                    }, 600);
                }
            }
        });

        // edit is read once, when the view is created.
        if (MainActivity.edit) {
            imgBack.setVisibility(View.VISIBLE);

            imgBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setFragment(new StartFragment());
                }
            });
        } else {
            imgBack.setVisibility(View.GONE);
        }
    }

    private void initValue() {
        edtName.setText(data.getName());
        edtMobile.setText(data.getPhone());
        edtAddress.setText(data.getAddress());
        edtCode.setText(data.getCode());
    }

    private void setFragment(Fragment fragment) {
        // The null check covers a fragment that is no longer attached when the delayed runnable
        // fires; commitAllowingStateLoss lets the switch go ahead even after state was saved, for
        // example if the app went to the background during the delay.
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commitAllowingStateLoss();
    }
}
