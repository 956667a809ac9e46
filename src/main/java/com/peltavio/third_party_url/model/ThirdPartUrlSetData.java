/*
 * One third-party link entry read by Gson: a page address, a label and an icon address, held as
 * public fields under snake_case JSON keys.
 */
package com.peltavio.third_party_url.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThirdPartUrlSetData {

    @SerializedName("webview_url")
    @Expose
    public String webview_url;
    @SerializedName("display_text")
    @Expose
    public String display_text;
    @SerializedName("icon_url")
    @Expose
    public String icon_url;
}
