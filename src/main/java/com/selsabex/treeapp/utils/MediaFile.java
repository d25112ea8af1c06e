package com.selsabex.treeapp.utils;

import android.net.Uri;

/**
 * The media a screen has picked for upload: its file path, its Uri and its type ("image",
 * "video" or "audio").
 */
public class MediaFile {
    private String path;
    private Uri uri;
    private String mediaType;

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
