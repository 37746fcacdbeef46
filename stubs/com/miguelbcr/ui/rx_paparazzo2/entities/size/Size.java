// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo2): a plain stand-in written for this
// project, with only the members the app calls.
package com.miguelbcr.ui.rx_paparazzo2.entities.size;

/** How large a picked image may be. */
public abstract class Size {
}
