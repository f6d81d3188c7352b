package com.telredex.fingerprint;

import java.util.ArrayList;

/**
 * One folder of the vault: its name and the hidden files it holds. The list of folders is saved
 * as Gson JSON under "file" in preferences "file", so the field names are the saved keys.
 */
public class Pojo {
    private String folderName;
    private ArrayList<NestPojo> nestPojo;

    public Pojo(String folderName, ArrayList<NestPojo> nestPojo) {
        this.folderName = folderName;
        this.nestPojo = nestPojo;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<NestPojo> getNestPojo() {
        return nestPojo;
    }

    public void setNestPojo(ArrayList<NestPojo> nestPojo) {
        this.nestPojo = nestPojo;
    }
}
