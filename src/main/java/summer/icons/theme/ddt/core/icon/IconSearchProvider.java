/*
 * Answers search suggestion queries with a name LIKE match over the icons table, sorted by name.
 * It answers row uris with that single row. Each result carries the drawable id as the suggestion
 * icon and a content uri pointing back at its own row, so picking a suggestion leads to a second
 * query here. Every write is refused.
 */
package summer.icons.theme.ddt.core.icon;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import summer.icons.theme.ddt.ThemeApp;

/**
 * Search suggestions over the icon database. A suggestion's row uri (icons/<id>) queries that row.
 */
public class IconSearchProvider extends ContentProvider {
    public static final String AUTHORITY = "summer.icons.theme.ddt.search";
    private static final String[] COLUMNS = {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where;
        String arg;
        // A path such as icons/7 has two segments with icons first, so it selects the row whose
        // _id is 7.
        if (uri.getPathSegments().size() == 2 && "icons".equals(uri.getPathSegments().get(0))) {
            where = "_id = ?";
            arg = uri.getLastPathSegment();
        } else {
            // The search term comes from selectionArgs when given, otherwise from the uri's last
            // segment.
            String query = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : uri.getLastPathSegment();
            where = "name LIKE ?";
            // With no term typed, the last segment is the suggest query path itself. It is
            // replaced by nothing, so the pattern %% matches every name. Example: the term ca
            // becomes %ca%.
            arg = "%" + (SearchManager.SUGGEST_URI_PATH_QUERY.equals(query) ? "" : query) + "%";
        }
        MatrixCursor result = new MatrixCursor(COLUMNS);
        Cursor rows = ThemeApp.getIconDatabase().query(IconDatabase.TABLE, new String[]{"_id", IconDatabase.NAME, IconDatabase.DRAWABLE},
                where, new String[]{arg}, null, null, IconDatabase.NAME);
        while (rows.moveToNext()) {
            long id = rows.getLong(0);
            // The row uri is built with this provider's authority and the icons segment, so
            // querying it takes the first branch.
            result.addRow(new Object[]{id, rows.getString(1), rows.getInt(2), "content://" + AUTHORITY + "/icons/" + id});
        }
        // The database cursor is closed here, and only the MatrixCursor copy goes back to the
        // caller.
        rows.close();
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
