// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo2): a plain stand-in written for this
// project, with only the members the app calls.
package com.miguelbcr.ui.rx_paparazzo2.entities;

import java.io.File;

/** A picked file. */
public final class FileData {
    private final File file;
    private final String filename;
    private final String mimeType;

    public FileData(File file, String filename, String mimeType) {
        this.file = file;
        this.filename = filename;
        this.mimeType = mimeType;
    }

    public File getFile() {
        return file;
    }

    public String getFilename() {
        return filename;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return "FileData{" + file + ", " + mimeType + "}";
    }
}
