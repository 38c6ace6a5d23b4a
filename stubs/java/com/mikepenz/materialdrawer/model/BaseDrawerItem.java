/* Stand-in for MaterialDrawer's base drawer item: a named, optionally tinted icon row with an identifier. */
package com.mikepenz.materialdrawer.model;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public abstract class BaseDrawerItem<T> implements IDrawerItem {
    public int name, icon, color;
    public boolean tint, selectable = true;
    public long id = -1;

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }
    public T b(int res) { name = res; return self(); }
    public T a(int res) { icon = res; return self(); }
    public T c(int res) { color = res; return self(); }
    public T j() { tint = true; return self(); }
    public T a(long identifier) { id = identifier; return self(); }
    public T d(boolean on) { selectable = on; return self(); }

    @Override
    public long c() { return id; }
}
