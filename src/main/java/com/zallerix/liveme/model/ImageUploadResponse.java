/*
 * Gson-mapped reply to an image upload, holding a success flag, a message and the stored file
 * name.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUploadResponse {

    /**
     * The field, its JSON key and its accessors all use the spelling "sucess", so a reply that
     * carries that key fills it.
     */
    @SerializedName("sucess")
    @Expose
    public Boolean sucess;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("fileName")
    @Expose
    public String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns a Boolean wrapper that is null when the key was absent, so testing it directly in an
     * if can throw on unboxing.
     */
    public Boolean getSucess() {
        return sucess;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSucess(Boolean sucess) {
        this.sucess = sucess;
     }
}
