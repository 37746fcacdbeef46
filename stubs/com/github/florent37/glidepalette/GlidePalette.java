// Stand-in for GlidePalette (com.github.florent37.glidepalette): a plain stand-in written for this
// project, with only the members the app calls. A Glide RequestListener that makes an androidx
// Palette from the loaded image and hands it to the callback; Glide still shows the image.
package com.github.florent37.glidepalette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class GlidePalette implements RequestListener<Drawable> {

    /** Gets the palette of a loaded image; the palette is null only if none could be made. */
    public interface CallBack {
        void onPaletteLoaded(@Nullable Palette palette);
    }

    /** Longest side, in pixels, of the copy a non-bitmap drawable is drawn into. */
    private static final int MAX_DRAWN_SIZE = 200;

    private final String url;
    private final List<CallBack> callBacks = new ArrayList<>();

    protected GlidePalette(String url) {
        this.url = url;
    }

    /** A listener for loading [url] (the same model given to Glide's load()). */
    public static GlidePalette with(String url) {
        return new GlidePalette(url);
    }

    public GlidePalette intoCallBack(CallBack callBack) {
        if (callBack != null) {
            callBacks.add(callBack);
        }
        return this;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                                @NonNull Target<Drawable> target, boolean isFirstResource) {
        // No image, no palette: the callbacks are not called.
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                   Target<Drawable> target, @NonNull DataSource dataSource,
                                   boolean isFirstResource) {
        Bitmap bitmap = toBitmap(resource);
        Palette palette = bitmap == null ? null : Palette.from(bitmap).generate();
        for (CallBack callBack : callBacks) {
            callBack.onPaletteLoaded(palette);
        }
        // false: Glide goes on and puts the image into its target.
        return false;
    }

    @Nullable
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = MAX_DRAWN_SIZE;
            height = MAX_DRAWN_SIZE;
        }
        float scale = Math.min(1f, (float) MAX_DRAWN_SIZE / Math.max(width, height));
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawn into a copy, so the bounds the view set on the drawable are put back afterwards.
        android.graphics.Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }

    @Override
    public String toString() {
        return "GlidePalette{" + url + "}";
    }
}
