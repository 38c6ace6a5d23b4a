/* Stand-in for MaterialDrawer's AccountHeaderBuilder: builds a header showing the profile's name. */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

public class AccountHeaderBuilder {
    Activity activity;
    ProfileDrawerItem[] profiles = {};

    public AccountHeaderBuilder a(Activity act) { activity = act; return this; }
    /**
     * Saved state is ignored here.
     */
    public AccountHeaderBuilder a(Bundle state) { return this; }
    public AccountHeaderBuilder a(ProfileDrawerItem... p) { profiles = p; return this; }
    public AccountHeaderBuilder a() { return this; }
    public AccountHeaderBuilder b() { return this; }
    public AccountHeaderBuilder c() { return this; }
    public AccountHeaderBuilder d() { return this; }
    public AccountHeaderBuilder e() { return this; }

    /**
     * Only the first profile's name is shown, whereas MaterialDrawer's header also shows a
     * background image and profile icons.
     */
    public AccountHeader f() {
        TextView t = new TextView(activity);
        t.setTextAppearance(android.R.style.TextAppearance_Material_Title);
        t.setText(profiles.length > 0 ? profiles[0].name : null);
        int p = (int) (16 * activity.getResources().getDisplayMetrics().density);
        t.setPadding(p, 3 * p, p, p);
        return new AccountHeader(t);
    }
}
