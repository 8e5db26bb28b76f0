/*
 * Wraps the SQLite database built by SqlDbHelper. The constructor opens a writable handle.
 * executeQuery and selectQuery each close that handle and open a fresh one before running raw SQL,
 * so the shared sqlDatabase field always holds the handle used last. Failures are printed, not
 * thrown.
 */
package odex.co.odex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlHandler {

    // Database fields
    SQLiteDatabase sqlDatabase;
    SqlDbHelper dbHelper;
    Context context;

    public static final String DATABASE_NAME = "ODEX";
    public static final int DATABASE_VERSION = 1;

    public SqlHandler(Context context) {
        dbHelper = new SqlDbHelper(context, SqlHandler.DATABASE_NAME,
                null, SqlHandler.DATABASE_VERSION);
        sqlDatabase = dbHelper.getWritableDatabase();
    }

    public void executeQuery(String query) {
        try {

            if (sqlDatabase.isOpen()) {
                sqlDatabase.close();
            }
            sqlDatabase = dbHelper.getWritableDatabase();
            sqlDatabase.execSQL(query);
        } catch (Exception e) {
            System.out.println("DATABASE ERROR " + e);
        }
    }

    public Cursor selectQuery(String query) {
        Cursor cursor = null;
        try {
            if (sqlDatabase.isOpen()) {
                sqlDatabase.close();
            }
            sqlDatabase = dbHelper.getWritableDatabase();
            // The cursor stays tied to this handle, so the next executeQuery or selectQuery call
            // closes the database under it. Null is returned when opening or querying fails.
            cursor = sqlDatabase.rawQuery(query, null);
        } catch (Exception e) {
            System.out.println("DATABASE ERROR " + e);
        }
        return cursor;
    }


    /**
     * Deletes every row from both tables through the current handle without reopening it, and
     * leaves the tables in place.
     */
    public void clearTable() {
        sqlDatabase.delete(SqlDbHelper.DATABASE_TABLE, null, null);
        sqlDatabase.delete(SqlDbHelper.DATABASE_TABLE2, null, null);
    }
}
