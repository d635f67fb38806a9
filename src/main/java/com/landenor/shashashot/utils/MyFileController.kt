/*
 * Writes Bitmaps as lossless PNG files to three places: a public Pictures/Screenshots folder, the
 * MediaStore, and a private folder under filesDir that holds only the latest sample background.
 * Folders come from createDirectory, which returns null when one is missing and cannot be made.
 * Each saver handles that null differently: it throws, returns null or returns silently.
 * Screenshot names use the current date-time, and a numeric suffix is added when a file of that
 * name exists.
 */
package com.landenor.shashashot.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.landenor.shashashot.C
import java.io.File
import java.io.FileOutputStream

class MyFileController(private val context: Context) {

    /**
     * Besides the explicit throw, opening or writing the stream in writeToFile can throw, and that
     * is not caught here.
     */
    @Throws(RuntimeException::class)
    fun saveBitmapToAlbum(image: Bitmap): File {
        val dir = prepareScreenshotsDir()
            ?: throw RuntimeException("Screenshots 폴더를 생성할 수 없습니다.")

        // The stamp has one-second resolution, so two saves in the same second give
        // Screenshot_X.png and then Screenshot_X_1.png.
        val file = getUniqueScreenshotFile(dir, C.getFormattedCurrentDateTime("yyyyMMdd-HHmmss"))
        writeToFile(image, file, true)
        return file
    }

    fun saveScreenshotBitmap(image: Bitmap) : File? {
        val displayName = "Screenshot_${C.getFormattedCurrentDateTime("yyyyMMdd-HHmmss")}.png"
        val mime = "image/png"
        val folder = "Pictures/샤샤샷"
        // IS_PENDING 1 keeps the new row hidden from other apps until the write finishes and the
        // flag is set back to 0 below.
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, mime)
            put(MediaStore.Images.Media.RELATIVE_PATH, folder)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return null
        context.contentResolver.openOutputStream(uri)?.use { fos ->
            image.compress(Bitmap.CompressFormat.PNG, 100, fos)
        }
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        context.contentResolver.update(uri, values, null, null)
        // The File is built from the content URI's path segment, such as
        // /external/images/media/42, not from a path on disk.
        return uri.path?.let { File(it) }
    }


    /**
     * Keeps at most one image: the folder is emptied first, and emptied again if writing fails, so
     * no partial file is left for MySampleBk to pick up.
     */
    fun saveBitmapToSampleBk(image: Bitmap) {
        val dir = prepareLocalStorage(C.SAMPLE_BK_IMG_PATH) ?: return

        // 폴더 안 파일이 있으면 삭제
        emptyDirectory(dir)

        val file = File(dir, "${System.currentTimeMillis()}.png")

        try {
            writeToFile(image, file, false)
        } catch (e: Exception) {
            emptyDirectory(dir)
        }
    }

    fun prepareLocalStorage(subDir: String) : File? {
        val dir = context.filesDir
        return createDirectory(dir, subDir)
    }

    private fun prepareScreenshotsDir() : File? {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return createDirectory(dir, "Screenshots")
    }

    /**
     * An existing entry of that name is returned as is, even if it is a plain file; mkdirs also
     * creates missing parents.
     */
    private fun createDirectory(parentDir: File, subDir: String) : File? {
        val file = File(parentDir, subDir)
        if (!(file.exists()) && !file.mkdirs())
            return null
        return file
    }

    /**
     * Tries Screenshot_X.png, then Screenshot_X_1.png, Screenshot_X_2.png and so on, and returns
     * the first name not taken.
     */
    private fun getUniqueScreenshotFile(subDir: File, dateTimeStr: String) : File {
        val filenamePrefix = "Screenshot_$dateTimeStr"
        var targetFile = File(subDir, "$filenamePrefix.png")

        // 중복되는 파일이 있는 경우
        if (targetFile.exists()) {
            var num = 1
            while (true) {
                val filename = "${filenamePrefix}_$num.png"
                targetFile = File(subDir, filename)
                if (!(targetFile.exists()))
                    break
                num++
            }
        }

        return targetFile
    }

    private fun writeToFile(bmp: Bitmap, outFile: File, needBroadcast: Boolean): String {
        val format = Bitmap.CompressFormat.PNG
        val quality = 100
        val stream = FileOutputStream(outFile)
        val fileName = outFile.absolutePath
        bmp.compress(format, quality, stream)
        stream.flush()
        stream.close()
        // The media scan broadcast lets gallery apps see the new file; the private sample folder
        // skips it.
        if (needBroadcast) {
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)))
        }
        return fileName
    }

    /**
     * Deletes only direct children; File.delete fails on a subdirectory that still holds files, so
     * that subdirectory stays.
     */
    private fun emptyDirectory(dir: File) {
        if (dir.exists() && dir.isDirectory) {
            dir.listFiles()?.forEach { it.delete() }
        }
    }
}
