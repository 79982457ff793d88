/*
 * Looks up rows of the pictures table by picture name and maps each one to a Picture.
 * getPicturesByNames builds an IN list of quoted names with getInClauseByNames, runs it as a raw
 * query, and converts each row with createPicture. The database is opened before the query and
 * closed in finally.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.database.BaseDb;
import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.db.base.DBHelper;
import veldetec.icon.pop.quiz.common.pojo.Picture;

import java.util.ArrayList;

public class PicturesDb extends BaseDb {
    static final String TAG = "PicturesDb";

    static final String TABLE_NAME = "pictures";

    /**
     * The column order must match the positional reads in createPicture.
     */
    static final String select_cols = "select _id, pic_name, author, from_site, tag from " + TABLE_NAME;

    public PicturesDb(Context context) {
        super(context);
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper(Context context) {
        return DBHelper.getInstance(context, DBHelper.getDbVersion(context));
    }

    /**
     * Returns an empty list rather than null when no row matches.
     */
    public ArrayList<Picture> getPicturesByNames(ArrayList<String> names) {
        openDb();
        String whereClause = getInClauseByNames(names);
        ArrayList<Picture> pics = new ArrayList<Picture>();

        String query_sql = select_cols + " where pic_name in (" + whereClause+")";

        try {
            Cursor cur = mDb.rawQuery(query_sql, null);
            int resultCounts = cur.getCount();
            if(ALog.Debugable)
            {
                ALog.d(TAG, query_sql);
            }
            if(ALog.Debugable)
            {
                ALog.d(TAG, "query result:" + resultCounts);
            }

            if (cur != null && resultCounts > 0) {
                // Visits every matching row in cursor order; the result holds one Picture per row.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    Picture p = createPicture(cur);
                    pics.add(p);
                }
            }
            cur.close();

        } finally {
            closeDb();
        }
        return pics;
    }

    // Builds a comma separated list of quoted SQL string literals
    private static String getInClauseByNames(ArrayList<String> names) {
        String allItems = "";
        for (String name : names) {
            // String.valueOf turns a null name into the text null, and doubling single quotes
            // keeps a name such as it's as one literal, 'it''s'.
            String escaped = String.valueOf(name).replace("'", "''");
            // The empty check marks the first item. Example: names a and b give 'a', 'b'.
            if (allItems.equals("")) {
                allItems = "'" + escaped + "'";
            } else {
                allItems = allItems + ", '" + escaped + "'";
            }
        }
        return allItems;
    }

    /**
     * Reads by position, so the cursor must follow select_cols' column order.
     */
    public Picture createPicture(Cursor cur) {
        Picture p = new Picture();
        int index = 0;
        p.mId = cur.getInt(index++);
        p.mPicName = cur.getString(index++);
        p.mAuthor = cur.getString(index++);
        p.mFromSite = cur.getString(index++);
        p.mTag = cur.getString(index++);
        return p;
    }
}
