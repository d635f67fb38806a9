package com.landenor.shashashot.version

object AppVersion {
    fun isNewVersionExist(currVer: String, latestVer: String): Boolean {
        val cmp = compareVersion(currVer, latestVer)
        return cmp < 0
    }

    /**
     * Returns the difference at the first unequal part, so only the sign matters: "2.4.11" vs
     * "2.3.20" gives 4 - 3 = 1. Every part must parse as an Int; a missing part counts as 0, so
     * "1.3" equals "1.3.0".
     */
    fun compareVersion(version1: String, version2: String): Int {
        val vals1 = version1.split(".").toTypedArray()
        val vals2 = version2.split(".").toTypedArray()
        var i = 0
        // return the difference at the first non-equal ordinal
        while (i < maxOf(vals1.size, vals2.size)) {
            val num1 = vals1.getOrNull(i)?.toInt() ?: 0
            val num2 = vals2.getOrNull(i)?.toInt() ?: 0
            if (num1 != num2) {
                return num1 - num2
            }
            i++
        }
        return 0
    }
}
