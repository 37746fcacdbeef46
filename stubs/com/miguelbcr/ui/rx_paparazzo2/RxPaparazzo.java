// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo2): a plain stand-in written for this
// project, with only the members the app calls. There is no gallery screen: the "picked" image is
// the file a test or the start command put in RxPaparazzo.nextPickedFile, handed back as it is
// (not copied, not resized). With nothing set, the pick answers RESULT_CANCELED.
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;
import com.miguelbcr.ui.rx_paparazzo2.entities.size.Size;

import java.io.File;

import io.reactivex.Observable;

public final class RxPaparazzo {

    /**
     * The file the next gallery pick answers with. It is used once: a pick takes it and sets this
     * back to null. Null means the user cancels the pick (RESULT_CANCELED, no data).
     */
    @Nullable
    public static volatile File nextPickedFile;

    @Nullable
    private static volatile Application application;

    private RxPaparazzo() {
    }

    /** Keeps the application; nothing else is needed here. */
    public static void register(Application application) {
        RxPaparazzo.application = application;
    }

    /** Picks one image for [fragment]. */
    public static SingleSelectionBuilder<Fragment> single(Fragment fragment) {
        return new SingleSelectionBuilder<>(fragment);
    }

    public static final class SingleSelectionBuilder<T> {
        private final T ui;
        @Nullable
        private Size size;

        SingleSelectionBuilder(T ui) {
            this.ui = ui;
        }

        /** The largest size asked for; accepted, the picked file is not resized. */
        public SingleSelectionBuilder<T> size(Size size) {
            this.size = size;
            return this;
        }

        /**
         * One response when subscribed: RESULT_OK with the file taken from
         * {@link RxPaparazzo#nextPickedFile}, or RESULT_CANCELED (data null) when none is set.
         */
        public Observable<Response<T, FileData>> usingGallery() {
            return Observable.fromCallable(() -> {
                File picked;
                synchronized (RxPaparazzo.class) {
                    picked = nextPickedFile;
                    nextPickedFile = null;
                }
                if (picked == null) {
                    return new Response<T, FileData>(ui, null, Activity.RESULT_CANCELED);
                }
                return new Response<>(ui, new FileData(picked, picked.getName(), mimeType(picked)),
                        Activity.RESULT_OK);
            });
        }
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(java.util.Locale.ROOT);
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}
