package com.telredex.fingerprint;

/**
 * A hidden file as a row of Open's lists: chk is 1 while its check box is ticked, else 0.
 */
public class NestPojo1 extends NestPojo {
    private int chk;

    public NestPojo1(String sourceFile, String destFile, int chk) {
        super(sourceFile, destFile);
        this.chk = chk;
    }

    public int getChk() {
        return chk;
    }

    public void setChk(int chk) {
        this.chk = chk;
    }
}
