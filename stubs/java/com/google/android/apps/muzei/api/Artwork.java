/* Stand-in for Muzei's Artwork: a title and an image uri. */
package com.google.android.apps.muzei.api;

import android.net.Uri;

public class Artwork {
    private String title;
    private Uri imageUri;

    public String getTitle() {
        return title;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public static class Builder {
        private final Artwork art = new Artwork();

        public Builder title(String title) {
            art.title = title;
            return this;
        }

        public Builder imageUri(Uri uri) {
            art.imageUri = uri;
            return this;
        }

        public Artwork build() {
            Artwork a = new Artwork();
            a.title = art.title;
            a.imageUri = art.imageUri;
            return a;
        }
    }
}
