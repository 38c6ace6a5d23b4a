/*
 * A singleton SQLite helper for icons.db. Its single table holds one row per icon: an
 * autoincrement _id, the icon name and its drawable resource id. IconLoadTask fills the table and
 * IconSearchProvider reads it.
 */
package summer.icons.theme.ddt.core.icon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pack's icons by name, for search.
 */
public class IconDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "icons";
    public static final String NAME = "name";
    public static final String DRAWABLE = "drawable";
    private static IconDatabase instance;

    private IconDatabase(Context context) {
        super(context, "icons.db", null, 1);
    }

    /**
     * Synchronized and built on the application context, so every caller shares one helper and it
     * never holds on to an activity.
     */
    public static synchronized IconDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new IconDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE icons (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, drawable INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops all rows. IconLoadTask clears and refills the table from the XML
        // list each time it runs.
        db.execSQL("DROP TABLE IF EXISTS icons");
        onCreate(db);
    }
}
