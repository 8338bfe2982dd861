package com.misavo.abhivyakti;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder for every test (robolectric.properties). The app makes its own Geocoder and asks it
 * synchronously, which Robolectric's shadow leaves waiting a minute; here it answers at once with the places kept
 * (tests that set them clear them first).
 */
@Implements(Geocoder.class)
public class Places {
    /** What a search by name finds. */
    public static final List<Address> found = new ArrayList<>();
    /** What a search by position finds, if anything. */
    public static Address place;

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        return new ArrayList<>(found);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
        List<Address> here = new ArrayList<>();
        if (place != null) here.add(place);
        return here;
    }
}
