/* Stand-in for MaterialDrawer's DrawerBuilder: collects the drawer's parts and builds the Drawer. */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DrawerBuilder {
    Activity activity;
    AccountHeader header;
    IDrawerItem[] items = {};
    Drawer.a listener;
    Long restored;

    public DrawerBuilder a(Activity act) { activity = act; return this; }
    /**
     * The toolbar is ignored, so no drawer toggle is added, unlike MaterialDrawer, which wires an
     * ActionBarDrawerToggle to it.
     */
    public DrawerBuilder a(Toolbar toolbar) { return this; }
    public DrawerBuilder a(AccountHeader h) { header = h; return this; }
    public DrawerBuilder a(IDrawerItem... i) { items = i; return this; }
    public DrawerBuilder a(Drawer.c c) { return this; }
    public DrawerBuilder a(Drawer.a l) { listener = l; return this; }
    public DrawerBuilder a(Bundle state) {
        restored = state != null && state.containsKey(Drawer.KEY) ? state.getLong(Drawer.KEY) : null;
        return this;
    }
    public DrawerBuilder a() { return this; }
    public DrawerBuilder b() { return this; }
    public DrawerBuilder g() { return this; }
    public Drawer h() { return new Drawer(activity, header, items, listener, restored); }
}
