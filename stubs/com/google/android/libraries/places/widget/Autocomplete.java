// Stand-in for the Places SDK for Android (com.google.android.libraries.places): a plain stand-in
// written for this project, with only the members the app calls. No autocomplete screen exists:
// the intent built here has an action that nothing handles, and the result is read from plain
// extras of the result intent.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    /** Action of the intent {@link IntentBuilder#build} makes; no activity handles it. */
    public static final String ACTION_AUTOCOMPLETE =
            "com.google.android.libraries.places.widget.STAND_IN_AUTOCOMPLETE";
    /** Extras of the built intent: the mode name and the requested field names. */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_FIELDS = "fields";

    /** Extras read from a result intent by {@link #getPlaceFromIntent}. */
    public static final String EXTRA_PLACE_ID = "id";
    public static final String EXTRA_PLACE_NAME = "name";
    /** Latitude and longitude in degrees: a double, float, int, long or numeric string. */
    public static final String EXTRA_PLACE_LAT = "lat";
    public static final String EXTRA_PLACE_LNG = "lng";

    private Autocomplete() {
    }

    /**
     * The place in a result intent: its "id" and "name" extras, and a LatLng when both "lat" and
     * "lng" are present (else getLatLng() is null).
     */
    @NonNull
    public static Place getPlaceFromIntent(@NonNull Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return new Place(null, null, null);
        }
        Object id = extras.get(EXTRA_PLACE_ID);
        Object name = extras.get(EXTRA_PLACE_NAME);
        Double lat = toDouble(extras.get(EXTRA_PLACE_LAT));
        Double lng = toDouble(extras.get(EXTRA_PLACE_LNG));
        LatLng latLng = lat != null && lng != null ? new LatLng(lat, lng) : null;
        return new Place(id != null ? id.toString() : null, name != null ? name.toString() : null, latLng);
    }

    private static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof CharSequence) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Builds the intent that would open the autocomplete screen. */
    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(@NonNull AutocompleteActivityMode mode, @NonNull List<Place.Field> fields) {
            this.mode = mode;
            this.fields = new ArrayList<>(fields);
        }

        @NonNull
        public Intent build(@NonNull Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) {
                fieldNames.add(field.name());
            }
            return new Intent(ACTION_AUTOCOMPLETE)
                    .putExtra(EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, fieldNames);
        }
    }
}
