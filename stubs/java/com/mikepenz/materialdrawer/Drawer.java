/* Stand-in for MaterialDrawer's Drawer: a panel over the activity's content listing the header and items. */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Drawer {
    public interface a {
        boolean a(View v, IDrawerItem item);
    }

    public interface c { }

    static final String KEY = "drawer_selected_id";
    final FrameLayout overlay;
    final IDrawerItem[] items;
    final View[] rows;
    final a listener;
    long selected = -1;

    Drawer(Activity act, AccountHeader header, IDrawerItem[] items, a listener, Long restored) {
        this.items = items;
        this.listener = listener;
        rows = new View[items.length];
        float dp = act.getResources().getDisplayMetrics().density;
        // Here the drawer is a dimmed overlay on android.R.id.content that appears and disappears
        // at once, whereas MaterialDrawer builds on DrawerLayout, which slides open and responds
        // to an edge swipe.
        overlay = new FrameLayout(act);
        overlay.setBackgroundColor(0x99000000);
        overlay.setElevation(1000 * dp);
        overlay.setVisibility(View.GONE);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { c(); }
        });
        ScrollView scroll = new ScrollView(act);
        TypedArray ta = act.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        scroll.setBackgroundColor(ta.getColor(0, Color.WHITE) | 0xFF000000);
        ta.recycle();
        scroll.setClickable(true);
        LinearLayout panel = new LinearLayout(act);
        panel.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(panel);
        overlay.addView(scroll, new FrameLayout.LayoutParams((int) (280 * dp), -1, Gravity.START));
        if (header != null) panel.addView(header.view);
        for (int i = 0; i < items.length; i++) {
            if (!(items[i] instanceof BaseDrawerItem)) {
                rows[i] = new View(act);
                rows[i].setBackgroundColor(0x1F808080);
                panel.addView(rows[i], -1, Math.max(1, (int) dp));
                continue;
            }
            BaseDrawerItem<?> item = (BaseDrawerItem<?>) items[i];
            LinearLayout row = new LinearLayout(act);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int p = (int) (4 * dp);
            row.setPadding(4 * p, 3 * p, 4 * p, 3 * p);
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(0x22808080));
            row.setBackground(bg);
            ImageView icon = new ImageView(act);
            if (item.icon != 0) icon.setImageResource(item.icon);
            if (item.tint && item.color != 0) icon.setImageTintList(ColorStateList.valueOf(act.getColor(item.color)));
            row.addView(icon, 6 * p, 6 * p);
            TextView text = new TextView(act);
            if (item.name != 0) text.setText(item.name);
            text.setPadding(8 * p, 0, 0, 0);
            row.addView(text);
            final int index = i;
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) { select(index, true); }
            };
            row.setOnClickListener(click);
            text.setOnClickListener(click);
            rows[i] = row;
            panel.addView(row);
        }
        ((ViewGroup) act.findViewById(android.R.id.content)).addView(overlay, -1, -1);
        int i = find(restored);
        if (i >= 0) select(i, false);
    }

    private int find(Long id) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof BaseDrawerItem
                    && (id == null ? ((BaseDrawerItem<?>) items[i]).selectable : items[i].c() == id)) return i;
        }
        return -1;
    }

    private void select(int i, boolean fire) {
        if (((BaseDrawerItem<?>) items[i]).selectable) {
            selected = items[i].c();
            for (int j = 0; j < rows.length; j++) rows[j].setActivated(j == i);
        }
        if (fire && (listener == null || !listener.a(rows[i], items[i]))) c();
    }

    public void b() { overlay.setVisibility(View.VISIBLE); }
    public void c() { overlay.setVisibility(View.GONE); }
    public boolean d() { return overlay.getVisibility() == View.VISIBLE; }

    public void a(long id, boolean fireListener) {
        int i = find(id);
        if (i >= 0) select(i, fireListener);
    }

    public Bundle a(Bundle out) {
        out.putLong(KEY, selected);
        return out;
    }
}
