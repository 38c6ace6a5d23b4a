/*
 * Runs on a background thread. It walks the drawable XML list and keeps each item whose drawable
 * name resolves to a resource. It then replaces the whole icons table in one transaction, and only
 * after that publishes the list to IconRepository.
 */
package summer.icons.theme.ddt.core.icon;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import summer.icons.theme.ddt.R;
import summer.icons.theme.ddt.ThemeApp;
import summer.icons.theme.ddt.fragment.adapters.IconItem;

/**
 * Reads the pack's icon list (res/xml/drawable.xml) into IconRepository.icons and the search
 * database.
 */
public class IconLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Must be assigned before the task runs, because doInBackground uses it without a null check.
     */
    public Context context;

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList<IconItem> icons = new ArrayList<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.drawable);
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "item".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "drawable");
                    int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, so such items are
                    // skipped instead of being stored with a bad id.
                    if (id != 0) {
                        icons.add(new IconItem(name, id));
                    }
                }
            }
            parser.close();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        SQLiteDatabase db = ThemeApp.getIconDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            // Clearing first means a rerun replaces the rows instead of duplicating them. The
            // transaction keeps the table from being seen half-filled.
            db.delete(IconDatabase.TABLE, null, null);
            for (IconItem icon : icons) {
                ContentValues values = new ContentValues();
                values.put(IconDatabase.NAME, icon.name);
                values.put(IconDatabase.DRAWABLE, icon.drawableId);
                db.insert(IconDatabase.TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Assigned last, after the database is written, so readers only ever get a fully built
        // list.
        IconRepository.icons = icons;
        return null;
    }
}
