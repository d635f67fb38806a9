/*
 * Reads and writes watermark rows in the TB_WATERMARK table of the WatermarkDB singleton, mapping
 * each row to and from a MyWatermark. Reads fetch every column in the order of TOT_WATERMARK_COLS
 * and copy them by fixed index, so that array, the cursor indexes here and the ContentValues keys
 * must stay aligned. saveWatermark chooses between insert and update from the watermark's id, and
 * callers check its result against WatermarkDB.DB_ERROR.
 */
package com.landenor.shashashot.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.landenor.shashashot.utils.toBoolean
import com.landenor.shashashot.utils.toInt
import com.landenor.shashashot.watermark.MyWatermark

class WatermarkDAO(
    private val context: Context
) {
    /**
     * Returns all stored watermarks sorted by SHOW_ORDER, ascending; an empty table yields an
     * empty list, not null.
     */
    fun getWatermarkList(): MutableList<MyWatermark> {
        val db: SQLiteDatabase = WatermarkDB.getInstance(context).readableDatabase
        val list: ArrayList<MyWatermark> = ArrayList()

        val cursor: Cursor = db.query(
            WatermarkDB.TB_WATERMARK,
            WatermarkDB.TOT_WATERMARK_COLS,
            null,
            null,
            null,
            null,
            "SHOW_ORDER"
        )
        // Index n reads the nth name in TOT_WATERMARK_COLS, so 0 is WATERMARK_ID and 13 is
        // DATE_FORMAT; reordering that array shifts every field read here.
        while (cursor.moveToNext()) {
            val watermark = MyWatermark()
            watermark.watermarkId = cursor.getLong(0)
            watermark.title = cursor.getString(1)
            watermark.order = cursor.getInt(2)
            watermark.body = cursor.getString(3)
            watermark.fontFamily = cursor.getString(4)
            watermark.textColor = cursor.getInt(5)
            watermark.size = cursor.getInt(6)
            watermark.alpha = cursor.getInt(7)
            watermark.rotation = cursor.getInt(8)
            watermark.distanceX = cursor.getInt(9)
            watermark.distanceY = cursor.getInt(10)
            watermark.twist = cursor.getInt(11)
            // ADD_DATE is stored as an integer and turned back into the flag by toBoolean, the
            // counterpart of the toInt used when writing.
            watermark.addDate = cursor.getInt(12).toBoolean()
            watermark.dateFormat = cursor.getString(13)

            list.add(watermark)
        }
        cursor.close()
        return list
    }

    /**
     * Deletes by primary key through a bound argument; an id that matches no row deletes nothing
     * and raises no error.
     */
    private fun deleteWatermarkById(db: SQLiteDatabase, watermarkId: Long) {
        db.delete(
            WatermarkDB.TB_WATERMARK,
            "WATERMARK_ID" + "=?",
            arrayOf(watermarkId.toString())
        )
    }

    /**
     * Inserts when the id equals NEW_WATERMARK_ID (-1) and returns the new row id from SQLite;
     * otherwise it updates the existing row and returns that row's own id. Either path yields
     * DB_ERROR (-1) on failure, for example when the insert fails.
     */
    fun saveWatermark(watermark: MyWatermark): Long {
        val db: SQLiteDatabase = WatermarkDB.getInstance(context).writableDatabase
        val id = if (watermark.watermarkId == NEW_WATERMARK_ID) {
            insertWatermark(db, watermark)
        } else {
            // The update result is a count of changed rows compared against DB_ERROR; an update
            // that matches no row gives 0, so the watermark's id is still returned.
            if (updateWatermark(db, watermark) != WatermarkDB.DB_ERROR) {
                watermark.watermarkId
            } else {
                WatermarkDB.DB_ERROR
            }
        }
        return if (id == WatermarkDB.DB_ERROR) {
            WatermarkDB.DB_ERROR
        } else {
            id
        }
    }

    /**
     * WATERMARK_ID is left out so the AUTOINCREMENT key assigns it; insert returns that new id, or
     * -1 on failure.
     */
    private fun insertWatermark(db: SQLiteDatabase, watermark: MyWatermark): Long {
        val values = ContentValues()
        values.put("TITLE", watermark.title)
        values.put("SHOW_ORDER", watermark.order)
        values.put("BODY", watermark.body)
        values.put("FONT_FAMILY", watermark.fontFamily)
        values.put("TEXT_COLOR", watermark.textColor)
        values.put("SIZE", watermark.size)
        values.put("ALPHA", watermark.alpha)
        values.put("ROTATION", watermark.rotation)
        values.put("X_DISTANCE", watermark.distanceX)
        values.put("Y_DISTANCE", watermark.distanceY)
        values.put("TWIST", watermark.twist)
        values.put("ADD_DATE", watermark.addDate.toInt())
        values.put("DATE_FORMAT", watermark.dateFormat)
        return db.insert(WatermarkDB.TB_WATERMARK, null, values)
    }

    /**
     * Writes the same columns as insertWatermark to the row whose WATERMARK_ID matches, and
     * returns the number of rows changed as a Long.
     */
    private fun updateWatermark(db: SQLiteDatabase, watermark: MyWatermark): Long {
        val values = ContentValues()
        values.put("TITLE", watermark.title)
        values.put("SHOW_ORDER", watermark.order)
        values.put("BODY", watermark.body)
        values.put("FONT_FAMILY", watermark.fontFamily)
        values.put("TEXT_COLOR", watermark.textColor)
        values.put("SIZE", watermark.size)
        values.put("ALPHA", watermark.alpha)
        values.put("ROTATION", watermark.rotation)
        values.put("X_DISTANCE", watermark.distanceX)
        values.put("Y_DISTANCE", watermark.distanceY)
        values.put("TWIST", watermark.twist)
        values.put("ADD_DATE", watermark.addDate.toInt())
        values.put("DATE_FORMAT", watermark.dateFormat)
        return db.update(
            WatermarkDB.TB_WATERMARK,
            values, "WATERMARK_ID" + "=?", arrayOf(
                watermark.watermarkId.toString()
            )
        ).toLong()
    }

    /**
     * Looks up one row by primary key with the limit "1" and maps it using the same index order as
     * getWatermarkList; returns null when no row has that id.
     */
    fun getWatermarkById(watermarkId: Long): MyWatermark? {
        val db: SQLiteDatabase = WatermarkDB.getInstance(context).readableDatabase
        val cursor: Cursor = db.query(
            WatermarkDB.TB_WATERMARK,
            WatermarkDB.TOT_WATERMARK_COLS,
            "WATERMARK_ID" + "=?", arrayOf(watermarkId.toString()),
            null, null, null, "1"
        )
        var watermark: MyWatermark? = null
        if (cursor.moveToNext()) {
            watermark = MyWatermark()
            watermark.watermarkId = cursor.getLong(0)
            watermark.title = cursor.getString(1)
            watermark.order = cursor.getInt(2)
            watermark.body = cursor.getString(3)
            watermark.fontFamily = cursor.getString(4)
            watermark.textColor = cursor.getInt(5)
            watermark.size = cursor.getInt(6)
            watermark.alpha = cursor.getInt(7)
            watermark.rotation = cursor.getInt(8)
            watermark.distanceX = cursor.getInt(9)
            watermark.distanceY = cursor.getInt(10)
            watermark.twist = cursor.getInt(11)
            watermark.addDate = cursor.getInt(12).toBoolean()
            watermark.dateFormat = cursor.getString(13)
        }
        cursor.close()
        return watermark
    }

    /**
     * Opens the writable database and removes the row with this id.
     */
    fun deleteWatermark(watermarkId: Long) {
        val db: SQLiteDatabase = WatermarkDB.getInstance(context).writableDatabase
        deleteWatermarkById(db, watermarkId)
    }

    companion object {
        /**
         * Marks a watermark that has never been saved; saveWatermark inserts when it sees this
         * value. It has the same value, -1, as DB_ERROR.
         */
        private const val NEW_WATERMARK_ID: Long = -1
    }
}
