package ir.galmenex.app.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import ir.galmenex.app.R;
import ir.galmenex.app.other.Data;

/**
 * A map to choose the location: confirming saves the map's centre as "lat,lng". However the dialog
 * closes, the bound Refresh is told.
 */
public class MapDialog extends DialogFragment {
    private static Refresh mListener;
    private Data data = Data.getInstance();
    private MapView mapView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Configuration.getInstance().load(context, context.getSharedPreferences("osmdroid", Context.MODE_PRIVATE));
        Configuration.getInstance().setUserAgentValue(context.getPackageName());

        View view = inflater.inflate(R.layout.dialog_map, container, false);
        mapView = view.findViewById(R.id.mapView);
        mapView.setMultiTouchControls(true);
        mapView.getController().setZoom(14.0);
        mapView.getController().setCenter(savedLocation());

        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IGeoPoint center = mapView.getMapCenter();
                data.setLocation(center.getLatitude() + "," + center.getLongitude());
                dismiss();
            }
        });
        return view;
    }

    /**
     * The saved location, else Tehran.
     */
    private GeoPoint savedLocation() {
        String[] location = data.getLocation().split(",");
        if (location.length == 2) {
            return new GeoPoint(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
        }
        return new GeoPoint(35.6892, 51.3890);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null)
            mListener.close();
    }

    public static void bindListener(Refresh listener) {
        mListener = listener;
    }

    public interface Refresh {
        void close();
    }
}
