package com.telredex.fingerprint;

/**
 * One hidden file: sourceFile is where it came from (and where unhide moves it back to),
 * destFile the hidden copy.
 */
public class NestPojo {
    private String sourceFile;
    private String destFile;

    public NestPojo(String sourceFile, String destFile) {
        this.sourceFile = sourceFile;
        this.destFile = destFile;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public String getDestFile() {
        return destFile;
    }
}
