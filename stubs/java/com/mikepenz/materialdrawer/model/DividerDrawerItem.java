/* Stand-in for MaterialDrawer's DividerDrawerItem: a thin line between drawer entries. */
package com.mikepenz.materialdrawer.model;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DividerDrawerItem implements IDrawerItem {
    @Override
    public long c() { return -1; }
}
