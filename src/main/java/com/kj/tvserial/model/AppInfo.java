/*
 * Gson model for an app entry with a name, a photo and a package, each marked @Expose.
 */
package com.kj.tvserial.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("photo")
    String photo;

    /**
     * The JSON key is "package", a Java keyword, so the field takes another name.
     */
    @Expose
    @SerializedName("package")
    String packageName;


    public String getName() {
        return name;
    }



    public String getPhoto() {
        return photo;
    }



    public String getPackageName() {
        return packageName;
    }





}
