package ir.galmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import ir.galmenex.app.fragment.ListFragment;
import ir.galmenex.app.fragment.WaitingFragment;
import ir.galmenex.app.other.Data;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class WebServiceTest extends AppTest {

    private MockResponse refusal(String error) {
        return new MockResponse().setResponseCode(400).setBody("{\"error\":\"" + error + "\"}");
    }

    private void sendAndWaitFor(int message) throws Exception {
        click(R.id.constraintSearch);
        waitFor(() -> string(message).equals(toast()));
    }

    @Test
    public void requestCarriesProfileAndFormThenOpensTheWait() throws Exception {
        Data data = savedProfile();
        data.setLocation("35.7,51.4");
        start();
        type(R.id.edtPassword, "pw");
        this.<Spinner>view(R.id.spinner).setSelection(28);
        idle();
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        click(R.id.constraintSearch);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/storeQuestion", request.getPath());
        assertEquals("token=YOUR_API_TOKEN&name=Ali&phone=09120000000&code=42&address=Main%20St%201"
                + "&location=35.7%2C51.4&state=Tehran&password=pw", request.getBody().readUtf8());
        waitFor(() -> screen() instanceof WaitingFragment);
        assertEquals("pw", data.getPassword());
        assertEquals("42", data.getLastCode());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(data.getTimeSend())) < 5);
        idleFor(1000);
        assertEquals("04", this.<TextView>view(R.id.txtMinute).getText().toString());
    }

    @Test
    public void replyAfterLeavingTheAppStillOpensTheWait() throws Exception {
        savedProfile().setLocation("35.7,51.4");
        start();
        type(R.id.edtPassword, "pw");
        this.<Spinner>view(R.id.spinner).setSelection(1);
        idle();
        server.enqueue(new MockResponse().setBody("{}").setBodyDelay(300, TimeUnit.MILLISECONDS));
        click(R.id.constraintSearch);
        controller.pause().stop();
        waitFor(() -> screen() instanceof WaitingFragment);
    }

    @Test
    public void missingFieldsRefusalsAndFailureShowTheirToasts() throws Exception {
        Data data = savedProfile();
        start();
        type(R.id.edtPassword, "pw");
        click(R.id.constraintSearch);
        assertEquals(string(R.string.fill_all_fields), toast());
        this.<Spinner>view(R.id.spinner).setSelection(1);
        idle();
        click(R.id.constraintSearch);
        assertEquals(string(R.string.select_your_location), toast());

        data.setLocation("35.7,51.4");
        server.enqueue(refusal("invalid"));
        sendAndWaitFor(R.string.mistake_values);
        server.enqueue(refusal("require"));
        sendAndWaitFor(R.string.fill_all_fields);
        server.shutdown();
        sendAndWaitFor(R.string.error_connection);
        assertTrue(view(R.id.constraintSearch).isEnabled());
        assertEquals("", data.getLastCode());
    }

    @Test
    public void listShowsEachAnswerOrNothingOrTheRefusal() throws Exception {
        Data data = savedProfile();
        data.setLastCode("42");
        data.setPassword("pw");
        data.setTimeSend(Long.toString(System.currentTimeMillis() / 1000 - 6 * 60));
        server.enqueue(new MockResponse().setBody("{\"data\":[{\"name\":\"Shop A\",\"phone\":\"021\",\"description\":\"In stock\"},"
                + "{\"name\":\"Shop B\",\"phone\":\"026\",\"description\":\"Tomorrow\"}]}"));
        start();
        click(R.id.last);
        assertTrue(screen() instanceof ListFragment);
        assertEquals("token=API_PERMISSION_PLACEHOLDER&code=42&password=pw", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        RecyclerView list = view(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Tomorrow", ((TextView) list.getChildAt(1).findViewById(R.id.txtDescription)).getText().toString());

        server.enqueue(new MockResponse().setBody("{\"data\":[]}"));
        click(R.id.imgBack);
        click(R.id.last);
        waitFor(() -> view(R.id.txtNothing).getVisibility() == View.VISIBLE);

        server.enqueue(refusal("invalid"));
        click(R.id.imgBack);
        click(R.id.last);
        waitFor(() -> string(R.string.finish_request_time).equals(toast()));
    }
}
