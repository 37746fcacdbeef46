// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo2): a plain stand-in written for this
// project, with only the members the app calls.
package com.miguelbcr.ui.rx_paparazzo2.entities;

import androidx.annotation.Nullable;

/** The outcome of a pick: the screen that asked, the data (null unless RESULT_OK) and the result code. */
public final class Response<T, D> {
    private final T targetUI;
    @Nullable
    private final D data;
    private final int resultCode;

    public Response(T targetUI, @Nullable D data, int resultCode) {
        this.targetUI = targetUI;
        this.data = data;
        this.resultCode = resultCode;
    }

    public T targetUI() {
        return targetUI;
    }

    public D data() {
        return data;
    }

    /** Activity.RESULT_OK or Activity.RESULT_CANCELED. */
    public int resultCode() {
        return resultCode;
    }
}
