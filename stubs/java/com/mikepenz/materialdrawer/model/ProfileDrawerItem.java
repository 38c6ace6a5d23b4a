/* Stand-in for MaterialDrawer's ProfileDrawerItem: the profile shown in the drawer header. */
package com.mikepenz.materialdrawer.model;

public class ProfileDrawerItem {
    public String name;

    public ProfileDrawerItem a(String n) { name = n; return this; }
    public ProfileDrawerItem m() { return this; }
}
