/*
 * Collects a code, a password and a state from the user and submits them as a question request
 * over Retrofit, together with the name, phone, address and location held in the shared Data
 * singleton. onCreateView runs init, click and initValue in that order, because the later two use
 * the views that init finds. A successful response stores the code, password and send time in Data
 * and moves to WaitingFragment. The last-request row reopens WaitingFragment from that saved data.
 * Network callbacks check isCurrentPage before touching views, because the response may arrive
 * after the user has navigated away.
 */
package ir.galmenex.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import ir.galmenex.app.R;
import ir.galmenex.app.activity.MainActivity;
import ir.galmenex.app.fragment.dialog.MapDialog;
import ir.galmenex.app.other.Data;
import ir.galmenex.app.other.Util;
import ir.galmenex.app.webService.RetInterface;
import ir.galmenex.app.webService.RetObject;
import ir.galmenex.app.webService.model.Success;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartFragment extends Fragment {
    private View view;
    private Context context;
    private Data data = Data.getInstance();
    private ConstraintLayout constraintSearch, constraintLocation, constraintProfile;
    private LinearLayout last;
    private EditText edtCode, edtPassword;
    private ImageView imgSearch, imgMenu;
    private ProgressBar progressBar;
    private Spinner spinner;
    /**
     * Holds the selected state text; it stays empty while the spinner's first entry is chosen, and
     * the search click then reports a missing field.
     */
    private String state = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_start, container, false);
        context = getActivity();
        init();
        click();
        initValue();
        // Re-enables the location row when the map dialog closes; the row is disabled on open so a
        // second tap cannot stack another dialog.
        MapDialog.bindListener(new MapDialog.Refresh() {
            @Override
            public void close() {
                constraintLocation.setEnabled(true);
            }
        });
        return view;
    }

    private void init() {
        edtCode = view.findViewById(R.id.edtCode);
        edtPassword = view.findViewById(R.id.edtPassword);
        constraintSearch = view.findViewById(R.id.constraintSearch);
        constraintLocation = view.findViewById(R.id.constraintLocation);
        constraintProfile = view.findViewById(R.id.constraintProfile);
        imgSearch = view.findViewById(R.id.imgSearch);
        imgMenu = view.findViewById(R.id.imgMenu);
        last = view.findViewById(R.id.last);
        progressBar = view.findViewById(R.id.progressBar);
        spinner = view.findViewById(R.id.spinner);

        edtCode.setText(data.getCode());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, Util.states);
        spinner.setAdapter(adapter);
    }

    private void click() {
        constraintSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code;
                if (edtCode.getText() != null) {
                    code = edtCode.getText().toString().trim();
                } else {
                    code = "";
                }

                String password;
                if (edtPassword.getText() != null) {
                    password = edtPassword.getText().toString().trim();
                } else {
                    password = "";
                }

                // Empty fields are reported before a missing location, so the location message
                // only appears once all three fields are filled.
                if (code.equals("") || password.equals("") || state.equals("")) {
                    Toast.makeText(context, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                } else if (data.getLocation().trim().equals("")) {
                    Toast.makeText(context, getString(R.string.select_your_location), Toast.LENGTH_SHORT).show();
                } else {
                    // The state is saved before the request is sent, so initValue can restore the
                    // spinner later even if the request fails.
                    data.setState(state);
                    storeQuestion(code, password, state);
                }
            }
        });

        constraintLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until MapDialog calls close on the listener bound in
                // onCreateView.
                constraintLocation.setEnabled(false);
                new MapDialog().show(getFragmentManager(), "MAP_DIALOG");
            }
        });

        constraintProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new RegisterFragment());
            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last code and password are only written after a successful submit, so an
                // empty value means no request has been sent yet.
                if (data.getLastCode().equals("") || data.getPassword().equals("")) {
                    Toast.makeText(context, getString(R.string.not_request), Toast.LENGTH_SHORT).show();
                } else {
                    // Tells WaitingFragment to resume the countdown from the stored send time
                    // instead of starting a fresh five-minute one.
                    MainActivity.runLastWaiting = true;
                    setFragment(new WaitingFragment());
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as a placeholder rather than a real state.
                if (position == 0) {
                    state = "";
                } else {
                    state = spinner.getSelectedItem().toString().trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initValue() {
        if (data.getState() != null) {
            // Selects the entry whose trimmed text equals the saved state; with no match the
            // spinner keeps its default position 0, which leaves state empty.
            for (int i = 0; i < Util.states.length; i++) {
                if (data.getState().equals(Util.states[i].trim())) {
                    spinner.setSelection(i);
                }
            }
        }
    }

    private void showMenu() {
        PopupMenu popupMenu = new PopupMenu(context, imgMenu);
        popupMenu.inflate(R.menu.main_menu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.about:
                        setFragment(new AboutFragment());
                        break;

                    case R.id.exit:
                        // Sends the whole task to the background instead of finishing the
                        // activity.
                        getActivity().moveTaskToBack(true);
                        break;
                }
                return false;
            }
        });
    }

    private void setFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the replacement go through even after the activity has
        // saved its state, which can happen when this is reached from a network callback.
        getFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commitAllowingStateLoss();
    }

    private void storeQuestion(String code, String pass, final String state) {
        Util.hideKeyboard((Activity) context);

        // Swaps the search icon for the progress bar and disables the button, so no second request
        // is sent while one is pending.
        imgSearch.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        constraintSearch.setEnabled(false);

        Call<Success> call = RetObject.getClient().create(RetInterface.class).storeQuestion("YOUR_API_TOKEN",
                data.getName(), data.getPhone(), code, data.getAddress(), data.getLocation(), state, pass);
        call.enqueue(new Callback<Success>() {
            @Override
            public void onResponse(@NonNull Call<Success> call, @NonNull Response<Success> response) {
                // Restores the search button on every response, but only while this page is still
                // shown.
                if (isCurrentPage()) {
                    imgSearch.setVisibility(View.VISIBLE);
                    constraintSearch.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Progress is recorded only when the body is non-null; a successful
                        // response with an empty body is treated as an error.
                        data.setPassword(pass);
                        data.setLastCode(code);
                        // The send time is kept as epoch seconds in a string; for example,
                        // 1700000000123 ms becomes "1700000000", which WaitingFragment multiplies
                        // back by 1000.
                        long time = System.currentTimeMillis() / 1000;
                        data.setTimeSend(Long.toString(time));
                        if (isCurrentPage()) {
                            // False makes WaitingFragment start a full countdown for this new
                            // request.
                            MainActivity.runLastWaiting = false;
                            setFragment(new WaitingFragment());
                        }
                    } else {
                        if (isCurrentPage()) {
                            Toast.makeText(context, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (isCurrentPage()) {
                        try {
                            String errorResponse = null;
                            if (response.errorBody() != null) {
                                errorResponse = response.errorBody().string();
                            }
                            // The error body is read as JSON with an "error" field. "require" and
                            // "invalid" map to their own messages; any other value shows no toast.
                            String error = new JSONObject(errorResponse).getString("error").trim();
                            if (error.equals("require")) {
                                Toast.makeText(context, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                            } else if (error.equals("invalid")) {
                                Toast.makeText(context, getString(R.string.mistake_values), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON falls back to the generic error
                            // message, and so does a body that cannot be read.
                            e.printStackTrace();
                            if (isCurrentPage())
                                Toast.makeText(context, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (isCurrentPage())
                                Toast.makeText(context, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Success> call, @NonNull Throwable t) {
                // Covers transport failures, where no HTTP response arrived; the button is
                // restored so the user can retry.
                if (isCurrentPage()) {
                    Toast.makeText(context, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    imgSearch.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    constraintSearch.setEnabled(true);
                }
            }
        });
    }

    private boolean isCurrentPage() {
        // True only while the host is a MainActivity whose main container holds a StartFragment;
        // after detaching, getActivity returns null and the instanceof check fails.
        return getActivity() instanceof MainActivity && (getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof StartFragment);
    }
}
