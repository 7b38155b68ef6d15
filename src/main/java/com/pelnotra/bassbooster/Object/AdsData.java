/*
 * Gson maps a JSON response onto this class: a status code, a message and, under the "info" key, a
 * list of app entries. Each entry keeps its app id, name, package name, icon, created and send
 * values as plain strings.
 */
package com.pelnotra.bassbooster.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsData {
    public class Info{
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("app_name")
        public String app_name;
        @SerializedName("app_package_name")
        public String app_package_name;
        @SerializedName("app_icon")
        public String app_icon;
        @SerializedName("app_created")
        public String app_created;
        @SerializedName("app_send")
        public String app_send;
    }

    @SerializedName("msg")
    public String msg;
    @SerializedName("info")
    public List<Info> adsList;
    @SerializedName("status_code")
    public String status_code;
}
