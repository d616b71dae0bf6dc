/*
 * Creates and upgrades the local SQLite schema that the activities open by name: a single-row
 * company table, the freight-order table and a cargo catalog. onCreate builds the tables and seeds
 * company row 1, which the other code reads and updates by venemp = 1. onUpgrade drops every
 * listed table and rebuilds the schema from scratch, so stored orders and settings are lost.
 */
package app.jalvovio.loginmysql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSQLiteOpenHelper extends SQLiteOpenHelper
{
    //=====================================================================
     public AdminSQLiteOpenHelper(Context context, String nameDb,
                                 SQLiteDatabase.CursorFactory factory, int versionDb)
    {
        // The versionDb argument is not used; the schema version is fixed at 3, so callers passing
        // 1 still open version 3.
        super(context, nameDb, factory, 3);
    }
    //=====================================================================
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("Create table empresa (venemp Intiger primary key, vencam Intiger, vennomc Text, venesty Text, venfesyn Text, venhosyn Text )");
        db.execSQL("Create table taboflete1 (of_nro Intiger primary key, of_teta Text, of_clien Text," +
                "of_razon Text,of_carg Intiger, of_serie Text,of_rutrec Text, of_nomrec Text,of_obsrec" +
                " Text,of_fereci Text, of_horeci Text, of_sync Text,of_estd Text )");
        db.execSQL("Create table cargas (codcarg Intiger primary key, descarg Text, tipcarg Text )");

        db.execSQL("Insert into empresa(venemp) values (1)");
     }

    //=====================================================================
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("Drop table If Exists usuario");
        db.execSQL("Drop table If Exists mascota");
        db.execSQL("Drop table If Exists taboflete1");
        db.execSQL("Drop table If Exists cargas");
        db.execSQL("Drop table If Exists empresa");

        onCreate(db);
    }
}
