package ir.galmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import ir.galmenex.app.other.Data;

public class MapDialogTest extends AppTest {

    private DialogFragment openMap() {
        click(R.id.constraintLocation);
        assertFalse(view(R.id.constraintLocation).isEnabled());
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MAP_DIALOG");
    }

    @Test
    public void confirmSavesTheMapCentre() {
        Data data = savedProfile();
        start();
        DialogFragment map = openMap();
        MapView mapView = map.requireView().findViewById(R.id.mapView);
        mapView.getController().setCenter(new GeoPoint(36.2972, 59.6067));
        map.requireView().findViewById(R.id.btnConfirm).performClick();
        idle();

        String[] location = data.getLocation().split(",");
        assertEquals(36.2972, Double.parseDouble(location[0]), 1e-3);
        assertEquals(59.6067, Double.parseDouble(location[1]), 1e-3);
        assertTrue(view(R.id.constraintLocation).isEnabled());
    }

    @Test
    public void closingWithoutConfirmKeepsTheLocation() {
        Data data = savedProfile();
        data.setLocation("35.7,51.4");
        start();
        DialogFragment map = openMap();
        MapView mapView = map.requireView().findViewById(R.id.mapView);
        assertEquals(35.7, mapView.getMapCenter().getLatitude(), 1e-3);
        mapView.getController().setCenter(new GeoPoint(36.2972, 59.6067));
        map.requireDialog().cancel();
        idle();

        assertEquals("35.7,51.4", data.getLocation());
        assertTrue(view(R.id.constraintLocation).isEnabled());
    }
}
