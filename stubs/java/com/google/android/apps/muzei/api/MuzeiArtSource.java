/* Stand-in for Muzei's art source service: handles the "next artwork" command and keeps the current artwork in preferences. */
package com.google.android.apps.muzei.api;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

public abstract class MuzeiArtSource extends Service {
    public static final String ACTION_HANDLE_COMMAND = "com.google.android.apps.muzei.api.action.HANDLE_COMMAND";
    public static final String EXTRA_COMMAND_ID = "com.google.android.apps.muzei.api.extra.COMMAND_ID";
    public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1001;
    public static final int UPDATE_REASON_USER_NEXT = 2;
    private final String name;

    public MuzeiArtSource(String name) {
        this.name = name;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_HANDLE_COMMAND.equals(intent.getAction())
                && intent.getIntExtra(EXTRA_COMMAND_ID, 0) == BUILTIN_COMMAND_ID_NEXT_ARTWORK) {
            onUpdate(UPDATE_REASON_USER_NEXT);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onUpdate(int reason);

    private SharedPreferences prefs() {
        return getSharedPreferences("muzeiartsource_" + name, 0);
    }

    /**
     * Only saved to preferences here, whereas Muzei also sends the artwork to its subscribers.
     */
    protected final void publishArtwork(Artwork artwork) {
        Uri u = artwork.getImageUri();
        prefs().edit().putString("title", artwork.getTitle())
                .putString("imageUri", u == null ? null : u.toString()).commit();
    }

    protected final Artwork getCurrentArtwork() {
        SharedPreferences p = prefs();
        if (!p.contains("title") && !p.contains("imageUri")) return null;
        String u = p.getString("imageUri", null);
        return new Artwork.Builder().title(p.getString("title", null))
                .imageUri(u == null ? null : Uri.parse(u)).build();
    }
}
