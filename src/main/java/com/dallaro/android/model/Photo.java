/*
 * Holds one photo's guid and direct url as read from JSON and picks which address to show:
 * getResized prefers a sized image built from the guid and falls back to the stored url, with the
 * nested enum supplying the width for each display area.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.springframework.util.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Photo implements Serializable {

    @JsonProperty("guid")
    protected String guid;

    @JsonProperty("url")
    private String url;

    /**
     * Example: guid "abc" with DETAIL_PHOTO gives the photos root plus "i/abc/w800-h-q"; a null or
     * blank guid returns getUrl() unchanged, which may itself be null.
     */
    public String getResized(listingPhotodisplayArea area){
        String photoUrl = getUrl();
        if(StringUtils.hasText(getGuid())) {
            // Resized image served by guid and requested width
            photoUrl = System.getProperty("dallaro.photos.root", "http://img1.photos.example/") + "i/" + getGuid() + "/w" + area.getSize() + "-h-q";
        }
        return photoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public enum listingPhotodisplayArea implements Serializable {
        MAP_PHOTO("180"), DETAIL_PHOTO("800");

        private String size;

        listingPhotodisplayArea(String size){
            this.size = size;
        }

        public String getSize(){
            return this.size;
        }
    }
}
