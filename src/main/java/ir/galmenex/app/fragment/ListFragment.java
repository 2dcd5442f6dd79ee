/*
 * Shows the answers stored under the saved last code and password. On creation it sends an
 * asynchronous getAllAnswer request through Retrofit. The callback hides the progress bar and then
 * does one of three things: shows a "nothing" text for a missing or empty list, fills the
 * RecyclerView, or shows a toast for the error. Each UI change in the callback is guarded by
 * isCurrentPage, because the user may have left the screen before the reply arrives. The back
 * image returns to the start screen.
 */
package ir.galmenex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.galmenex.app.R;
import ir.galmenex.app.activity.MainActivity;
import ir.galmenex.app.adapter.CurrentAnswerRecyclerViewAdapter;
import ir.galmenex.app.other.Data;
import ir.galmenex.app.webService.RetInterface;
import ir.galmenex.app.webService.RetObject;
import ir.galmenex.app.webService.model.Answer;
import ir.galmenex.app.webService.model.ResponseAnswer;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListFragment extends Fragment {
    private View view;
    private Context context;
    private Data data = Data.getInstance();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView txtNothing;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);

        // Kept so the callbacks can show toasts and build the adapter.
        context = getActivity();

        // init must run before click and the request, because both use the views it finds.
        init();
        click();

        getAllAnswer(data.getLastCode(), data.getPassword());

        return view;
    }

    private void init() {
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        txtNothing = view.findViewById(R.id.txtNothing);
    }

    private void click() {
        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setFragment(new StartFragment());
            }
        });
    }

    private void setFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commit();
    }

    private void getAllAnswer(String code, String password) {
        // The spinner stays visible until onResponse or onFailure hides it.
        progressBar.setVisibility(View.VISIBLE);
        RetInterface api = RetObject.getClient().create(RetInterface.class);

        Call<ResponseAnswer> call = api.getAllAnswer("API_PERMISSION_PLACEHOLDER", code, password);
        call.enqueue(new Callback<ResponseAnswer>() {
            @Override
            public void onResponse(@NonNull Call<ResponseAnswer> call, @NonNull Response<ResponseAnswer> response) {
                // Hidden for any HTTP result, success or error.
                if (isCurrentPage())
                    progressBar.setVisibility(View.INVISIBLE);

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if(isCurrentPage()){
                            // A null list and an empty list are both shown as the "nothing" text.
                            if(response.body().getData() == null || response.body().getData().size() == 0){
                                txtNothing.setVisibility(View.VISIBLE);
                            }else{
                                txtNothing.setVisibility(View.GONE);
                                // A new layout manager and adapter are set on each successful
                                // reply.
                                setupRecyclerView(response.body().getData());
                            }
                        }
                    } else {
                        if (isCurrentPage())
                            Toast.makeText(context, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For non-2xx replies the error body is read as JSON with an "error" field;
                    // "require" and "invalid" get specific messages, and any other value shows
                    // nothing.
                    if (isCurrentPage()) {
                        try {
                            // errorBody().string() can throw IOException, and a body that is not
                            // JSON or lacks "error" throws JSONException; both cases end in the
                            // generic error toast.
                            JSONObject jsonObject = new JSONObject((response.errorBody() != null) ? response.errorBody().string() : null);
                            String error = jsonObject.getString("error").trim();

                            if (error.equals("require")) {
                                Toast.makeText(context, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                            } else if (error.equals("invalid")) {
                                Toast.makeText(context, getString(R.string.finish_request_time), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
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
            public void onFailure(@NonNull Call<ResponseAnswer> call, @NonNull Throwable t) {
                // Network or conversion failures show a connection error and stop the spinner.
                if (isCurrentPage()) {
                    Toast.makeText(context, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setupRecyclerView(List<Answer> answers) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        CurrentAnswerRecyclerViewAdapter adapter = new CurrentAnswerRecyclerViewAdapter(context, answers);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private boolean isCurrentPage() {
        // True only when the fragment is attached to MainActivity and is the fragment currently in
        // mainContainer; once detached, getActivity() is null and the instanceof test fails.
        return (getActivity() instanceof MainActivity) && (getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof ListFragment);
    }
}
