/*
 * Owns the single SQLite database behind WatermarkDAO. One open-helper instance is made per
 * process on the first getInstance call, and it builds TB_WATERMARK with an AUTOINCREMENT key when
 * the database is first created. The column-name array here fixes the order that readers use to
 * index cursor columns.
 */
package com.landenor.shashashot.dao

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class WatermarkDB private constructor(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int):
    SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        createTables(sqLiteDatabase)
    }

    private fun createTables(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS TB_WATERMARK ( WATERMARK_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "TITLE       TEXT, SHOW_ORDER  INTEGER, BODY        TEXT, FONT_FAMILY TEXT, " +
                "TEXT_COLOR  INTEGER, SIZE        INTEGER, ALPHA       INTEGER, ROTATION    INTEGER, " +
                "X_DISTANCE  INTEGER, Y_DISTANCE  INTEGER, TWIST       INTEGER, ADD_DATE    INTEGER, " +
                "DATE_FORMAT TEXT)"
        )

    }

    /**
     * Drops TB_WATERMARK and recreates it empty, which removes every stored watermark; SQL errors
     * propagate as SQLException.
     */
    @Throws(SQLException::class)
    fun TRUNCATE_ALL_TABLES() {
        var sql: String = "DROP TABLE IF EXISTS " + TB_WATERMARK
        writableDatabase.execSQL(sql)
        createTables(writableDatabase)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val DB_ERROR: Long = -1

        private var instance: WatermarkDB? = null
        private const val DB_NAME = "watermark.db"
        private const val DB_VERSION = 1

        /**
         * Creates the helper on the first call and returns that same instance afterwards, whatever
         * context is passed later.
         */
        fun getInstance(context: Context): WatermarkDB {
            if (instance == null) {
                instance = WatermarkDB(context, DB_NAME, null, DB_VERSION)
            }
            return instance!!
        }

        // watermark table
        const val TB_WATERMARK = "TB_WATERMARK"
        /**
         * Order matters: WatermarkDAO reads cursor columns by their position in this array.
         */
        val TOT_WATERMARK_COLS = arrayOf(
            "WATERMARK_ID",
            "TITLE",
            "SHOW_ORDER",
            "BODY",
            "FONT_FAMILY",
            "TEXT_COLOR",
            "SIZE",
            "ALPHA",
            "ROTATION",
            "X_DISTANCE",
            "Y_DISTANCE",
            "TWIST",
            "ADD_DATE",
            "DATE_FORMAT",
        )
    }
}
