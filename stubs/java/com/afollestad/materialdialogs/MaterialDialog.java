/* Stand-in for material-dialogs' MaterialDialog: a dialog with a title, content, items, a custom view and two buttons that close it after their callback. */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class MaterialDialog extends Dialog {
    View custom;

    MaterialDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public View f() { return custom; }

    public abstract static class ButtonCallback {
        public void a(MaterialDialog dialog) { }
        public void b(MaterialDialog dialog) { }
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positive, negative;
        List<?> items;
        int layout, theme;
        boolean cancelable = true;
        ButtonCallback callback;

        public Builder(Context context) { this.context = context; }
        public Builder a(CharSequence text) { title = text; return this; }
        public Builder a(int res) { return a(context.getString(res)); }
        public Builder b(CharSequence text) { content = text; return this; }
        public Builder a(List<?> list) { items = list; return this; }
        public Builder b(int res) { positive = context.getString(res); return this; }
        public Builder c(int res) { return d(context.getString(res)); }
        public Builder d(CharSequence text) { negative = text; return this; }
        public Builder d(int res) { layout = res; return this; }
        public Builder d() { cancelable = false; return this; }
        public Builder e(int t) { theme = t; return this; }
        public Builder a(ButtonCallback cb) { callback = cb; return this; }

        public MaterialDialog e() {
            MaterialDialog dialog = new MaterialDialog(context, theme == Theme.b
                    ? android.R.style.Theme_Material_Dialog : android.R.style.Theme_Material_Light_Dialog);
            Context c = dialog.getContext();
            int p = (int) (24 * c.getResources().getDisplayMetrics().density);
            LinearLayout body = new LinearLayout(c);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setPadding(p, p, p, p / 3);
            if (title != null) text(body, title, android.R.style.TextAppearance_Material_Title, p);
            if (content != null) text(body, content, android.R.style.TextAppearance_Material_Body1, p);
            // Items become plain text rows with no click handling, whereas material-dialogs shows
            // a list whose rows can be picked through an items callback.
            if (items != null) { for (Object item : items) text(body, String.valueOf(item), android.R.style.TextAppearance_Material_Subhead, p); }
            if (layout != 0) {
                dialog.custom = LayoutInflater.from(c).inflate(layout, body, false);
                body.addView(dialog.custom);
            }
            LinearLayout bar = new LinearLayout(c);
            bar.setGravity(Gravity.END);
            button(bar, negative, dialog, false);
            button(bar, positive, dialog, true);
            body.addView(bar);
            ScrollView scroll = new ScrollView(c);
            scroll.addView(body);
            dialog.setContentView(scroll);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void text(LinearLayout body, CharSequence s, int style, int p) {
            TextView t = new TextView(body.getContext());
            t.setTextAppearance(style);
            t.setText(s);
            t.setPadding(0, 0, 0, p / 2);
            body.addView(t);
        }

        private void button(LinearLayout bar, CharSequence s, final MaterialDialog dialog, final boolean pos) {
            if (s == null) return;
            Button b = new Button(bar.getContext(), null, android.R.attr.borderlessButtonStyle);
            b.setText(s);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        if (pos) callback.a(dialog);
                        else callback.b(dialog);
                    }
                    dialog.dismiss();
                }
            });
            bar.addView(b);
        }
    }
}
