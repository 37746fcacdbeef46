// Stand-in for the Places SDK for Android (com.google.android.libraries.places): a plain stand-in
// written for this project, with only the members the app calls.
package com.google.android.libraries.places.widget.model;

/** How the autocomplete screen would be shown. */
public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
