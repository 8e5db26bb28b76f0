package odex.co.odex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_TABLE = "CTR";
    public static final String COLUMN1 = "slno";
    public static final String CTR_NO = "ctr_no";
    public static final String CTR_SIZE = "ctr_size";
    public static final String CTR_VALID = "ctr_valid";


    private static final String SCRIPT_CREATE_DATABASE =
            "create table " + DATABASE_TABLE + " (" + COLUMN1
                    + " integer primary key autoincrement, "
                    + CTR_NO + " text not null, "
                    + CTR_SIZE + " text not null, "
                    + CTR_VALID + " text not null "
                    + ");";

    public static final String DATABASE_TABLE2 = "ATTACHMENT";
    public static final String ATT_NM = "att_name";
    public static final String ATT_UPLOAD = "att_upload";
    public static final String ATT_RMK = "att_remarks";
    public static final String ATT_BYTEARR = "att_btye_arr";

    private static final String SCRIPT_CREATE_DATABASE_ATT =
            "create table " + DATABASE_TABLE2 + " (" + COLUMN1
                    + " integer primary key autoincrement, "
                    + ATT_NM + " text not null, "
                    + ATT_UPLOAD + " text not null, "
                    + ATT_RMK + " text not null, "
                    + ATT_BYTEARR + " text not null"
                    + ");";


    public SqlDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // Called when no database exists in disk and the helper class needs
    // to create a new one.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT_CREATE_DATABASE);
        db.execSQL(SCRIPT_CREATE_DATABASE_ATT);
    }


    // Called when there is a database version mismatch meaning that
    // the version of the database on disk needs to be upgraded to
    // the current version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the old table and create a new one.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
        // Create a new one.
        onCreate(db);
    }

}
