/* Stand-in for MaterialDrawer's IDrawerItem: an entry of the navigation drawer. */
package com.mikepenz.materialdrawer.model.interfaces;

public interface IDrawerItem {
    long c();
}
