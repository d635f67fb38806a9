package com.landenor.shashashot.type

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/**
 * Fonts offered for watermarks, in the order of the font selection dialog. fileName is the R.font
 * name stored in MyWatermark.fontFamily; "default" stands for the system typeface.
 */
enum class MyFonts(val fileName: String, val dspName: String) {
    DEFAULT("default", "Default"),
    NANUM_PEN("nanum_pen", "Nanum Pen"),
    NANUM_SQUARE_R("nanum_square_r", "Nanum Square"),
    YANOLJA_YA_R("yanolja_ya_r", "Yanolja Ya"),
    GABIA_SOLMEE("gabia_solmee", "Gabia Solmee"),
    GABIA_BOMBARAM("gabia_bombaram", "Gabia Bombaram"),
    GABIA_NAPJAK_BLOCK("gabia_napjak_block", "Gabia Napjak Block"),
    BM_DOHYEON("bm_dohyeon", "BM Dohyeon"),
    BM_JUA("bm_jua", "BM Jua"),
    BM_YEONSUNG("bm_yeonsung", "BM Yeonsung"),
    BM_KIRANGHAERANG("bm_kiranghaerang", "BM Kirang Haerang"),
    SD_SWAGGER("sd_swagger", "SD Swagger"),
    TVN_ENJOY_STORIES("tvn_enjoy_stories", "tvN Enjoy Stories"),
    TMON_MONSORI("tmon_monsori", "TMON Monsori"),
    CIRCLE("circle", "Circle"),
    GYEONGGI_1000YEARS("gyeonggi_1000years", "Gyeonggi 1000 Years Title"),
    GOYANG("goyang", "Goyang"),
    YISUNSHIN_DOTUM("yisunshin_dotum", "Yi Sun-shin Dotum");

    companion object {
        fun getFontDisplayName(fileName: String): String? {
            return entries.firstOrNull { it.fileName == fileName }?.dspName
        }

        /**
         * An unknown name or "default" gives the default typeface.
         */
        fun getTypefaceFromFontName(context: Context, fileName: String): Typeface {
            val resId = context.resources.getIdentifier(fileName, "font", context.packageName)
            if (resId == 0) return Typeface.DEFAULT
            return ResourcesCompat.getFont(context, resId) ?: Typeface.DEFAULT
        }
    }
}
