// Stand-in for the Places SDK for Android (com.google.android.libraries.places): a plain stand-in
// written for this project, with only the members the app calls.
package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/** A picked place: id, name and coordinates, each of which may be missing. */
public final class Place {

    /** The place fields an autocomplete request asks for. */
    public enum Field {
        ID,
        NAME,
        LAT_LNG
    }

    @Nullable
    private final String id;
    @Nullable
    private final String name;
    @Nullable
    private final LatLng latLng;

    public Place(@Nullable String id, @Nullable String name, @Nullable LatLng latLng) {
        this.id = id;
        this.name = name;
        this.latLng = latLng;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", latLng=" + latLng + "}";
    }
}
