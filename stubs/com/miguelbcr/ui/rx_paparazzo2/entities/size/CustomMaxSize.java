// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo2): a plain stand-in written for this
// project, with only the members the app calls.
package com.miguelbcr.ui.rx_paparazzo2.entities.size;

/** At most maxImageSize pixels on the longer side (kept; the stand-in does not resize). */
public final class CustomMaxSize extends Size {
    private final int maxImageSize;

    public CustomMaxSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public int getMaxImageSize() {
        return maxImageSize;
    }
}
