/*
 * Reads and updates the player's coin balances, which are kept in the game_play table split into
 * awarded coins and bought coins. getGameData maps the first row of that table into a GameData.
 * Each balance update except clearAwardCoins first reads that row through getGameData, computes
 * the new value in Java, and then writes it back with its own execSQL call. Every query or write
 * opens the database through BaseDb's openDb and closes it in a finally block.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.database.BaseDb;
import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.db.base.DBHelper;
import veldetec.icon.pop.quiz.common.pojo.GameData;

public class GameDataDb extends BaseDb {
    static final String TAG = "GameDataDb";

    static final String TABLE_NAME = "game_play";

    /**
     * The column order here must match the positional reads in createGameData: _id, fb_name,
     * working_word_id, award_coins, buy_coins.
     */
    static final String select_cols = "select _id, fb_name, working_word_id, award_coins, buy_coins from " + TABLE_NAME;

    public GameDataDb(Context context) {
        super(context);
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper(Context context) {
        return DBHelper.getInstance(context, DBHelper.getDbVersion(context));
    }

    /**
     * Returns only the first row of game_play, or null when the table is empty; the database is
     * opened here and closed before returning.
     */
    public GameData getGameData() {
        openDb();
        GameData gd = null;
        String query_sql = select_cols;
        try {
            if (ALog.Debugable) {
                ALog.d(TAG, query_sql);
            }
            Cursor cur = mDb.rawQuery(query_sql, null);
            int resultCounts = cur.getCount();
            if (ALog.Debugable) {
                ALog.d(TAG, "query result:" + resultCounts);
            }

            if (cur != null && resultCounts > 0) {
                // The break makes this run at most once, so it only maps the row the cursor is on
                // after moveToFirst.
                for (cur.moveToFirst(); !cur.isAfterLast(); ) {
                    gd = createGameData(cur);
                    break;
                }
            }
            cur.close();

        } finally {
            closeDb();
        }
        return gd;
    }

    /**
     * Spends awarded coins first and takes any shortfall from bought coins. Example: award 30, buy
     * 100, reduce 50 gives avCoins -20, so award_coins is stored as 0 and buy_coins as 80.
     */
    public void reduceCoins(int reduceCoins) {
        GameData gd = getGameData();
        int awardCoins = gd.mAwardedCoins;
        int buyCoins = gd.mBuyCoins;
        int avCoins = awardCoins - reduceCoins;
        String sql;
        if (avCoins >= 0) {
            sql = "update game_play set award_coins=" + avCoins + " where _id=" + gd.mId;
        } else {
            //剩余的coins不够,用buyCoins来支付.这种情况下, awardCoins == 0
            buyCoins = buyCoins + avCoins; //avCoins是负的
            sql = "update game_play set award_coins=0, buy_coins=" + buyCoins + " where _id=" + gd.mId;
        }
        if (ALog.Debugable) {
            ALog.d(TAG, "reduceCoins(), sql: " + sql);
        }
        // getGameData has already closed the database, so it is reopened for the write; the read
        // and the write are separate steps.
        openDb();
        try {
            mDb.execSQL(sql);
        } finally {
            closeDb();
        }
    }

    /**
     * Subtracts from bought coins only and stores zero if the result is negative: buy 10, reduce
     * 15 stores 0.
     */
    public void reduceBuyCoins(int reduceCoins) {
        GameData gd = getGameData();
        int buyCoins = gd.mBuyCoins;
        buyCoins -= reduceCoins;
        if (buyCoins < 0) buyCoins = 0;
        String sql = "update game_play set buy_coins=" + buyCoins + " where _id=" + gd.mId;
        openDb();
        try {
            mDb.execSQL(sql);
            if (ALog.Debugable) {
                ALog.d(TAG, "reduceCoins(), sql: " + sql);
            }
        } finally {
            closeDb();
        }
    }

    public void clearAwardCoins() {
        // There is no where clause, so award_coins is set to 0 in every row of the table, not just
        // the one getGameData reads.
        String sql = "update game_play set award_coins=0";
        openDb();
        try {
            if (ALog.Debugable) {
                ALog.d(TAG, "clearAwardCoins(), sql: " + sql);
            }
            mDb.execSQL(sql);
        } finally {
            closeDb();
        }
    }

    /**
     * Adds the amount to the awarded balance read from the first row and writes the sum back to
     * that row by its _id.
     */
    public void addAwardCoins(int awardedCoins) {
        GameData gd = getGameData();
        int awardCoins = gd.mAwardedCoins;
        awardCoins += awardedCoins;
        String sql = "update game_play set award_coins=" + awardCoins + " where _id=" + gd.mId;
        openDb();
        try {
            if (ALog.Debugable) {
                ALog.d(TAG, "addAwardCoins(), sql: " + sql);
            }
            mDb.execSQL(sql);
        } finally {
            closeDb();
        }
    }

    public int addBuyCoins(int buyCoins) {
        GameData gd = getGameData();
        int buyCoinsIn = gd.mBuyCoins;
        buyCoinsIn += buyCoins;
        String sql = "update game_play set buy_coins=" + buyCoinsIn + " where _id=" + gd.mId;
        openDb();
        try {
            if (ALog.Debugable) {
                ALog.d(TAG, "addBuyCoins(), sql: " + sql);
            }
            mDb.execSQL(sql);
        } finally {
            closeDb();
        }

        // The total uses the awarded balance read before the update. Example: buy 40 plus 60 with
        // award 5 returns 105.
        return buyCoinsIn + gd.mAwardedCoins;
    }

    /**
     * Reads columns by position, so the cursor must come from a query with select_cols' column
     * order; the cursor is neither moved nor closed here.
     */
    public GameData createGameData(Cursor cur) {
        GameData gd = new GameData();
        int index = 0;
        gd.mId = cur.getInt(index++);
        gd.mFbAccountName = cur.getString(index++);
        gd.mWorkingWordId = cur.getInt(index++);
        gd.mAwardedCoins = cur.getInt(index++);
        gd.mBuyCoins = cur.getInt(index++);
        return gd;
    }
}
