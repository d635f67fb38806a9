/*
 * Turns a date/time pattern string into a set of flags and rebuilds a normalized pattern from
 * those flags. analyzeFrom creates an instance and runs analyze, which sets the use* flags first,
 * then yearDigit and use24hour, then padding, then the two delimiter codes. Later steps read the
 * flags that earlier steps set. assembleFormatString then builds the date part and the time part
 * from the same fields and picks one or both by dialog type. For example, "yyyy-MM-dd HH:mm:ss"
 * yields DASH and COLON delimiters and rebuilds as "yyyy-MM-dd  HH:mm:ss".
 */
package com.landenor.shashashot.dialog

import java.util.Locale

class MyDateTimeFormat {
    var useYear = false
    var useMonth = false
    var useDay = false
    var useHour = false
    var useMin = false
    var useSec = false
    /**
     * Holds 4 for "yyyy", 2 for "yy", and 0 when the pattern has no year.
     */
    var yearDigit = 0
    var use24hour = false
    var use0Padding = false
    var dateDelim = DELIM_NONE   // # 년-월-일  사이 구분자.
    var timeDelim = DELIM_NONE   // # 시:분:초   사이 구분자.

    companion object {
        /**
         * Date and time delimiter codes share numbers, so 1 means point for dates but colon for
         * times; read each field only through its own getter.
         */
        private const val DELIM_NONE   = 0
        private const val DATE_DELIM_POINT  = 1 // . (30.2021)
        private const val DATE_DELIM_SLASH  = 2 // / (3/30/2021)
        private const val DATE_DELIM_DASH   = 3 // - (30-2021)
        private const val DATE_DELIM_KOR    = 4 // 년월일 (30일 2021년)
        private const val TIME_DELIM_COLON  = 1 // : (01:12:00)
        private const val TIME_DELIM_KOR    = 2 // 시분초 (18시 13분)

        fun analyzeFrom(format: String): MyDateTimeFormat {
            val instance = MyDateTimeFormat()
            instance.analyze(format)
            return instance
        }

        /**
         * Only the colon maps to a character; Korean and none both give an empty string, because
         * the Korean style is rebuilt separately.
         */
        private fun getTimeDelimChar(timeDelim: Int): String {
            return when (timeDelim) {
                TIME_DELIM_COLON -> ":"
                else -> ""
            }
        }

        private fun getDateDelimChar(dateDelim: Int): String {
            return when (dateDelim) {
                DATE_DELIM_POINT -> "."
                DATE_DELIM_SLASH -> "/"
                DATE_DELIM_DASH -> "-"
                else -> ""
            }
        }
    }

    // type: 1 - 날짜만
    //       2 - 시간만
    //       else - 시간+날짜
    fun assembleFormatString(type: Int): String {
        val dateStr = assembleDateFormatString()
        val timeStr = assembleTimeFormatString()
        // Both parts are always built; trim removes the two-space join when one part is empty.
        return when(type)
        {
            DateTimeFormatDialog.TYPE_DATE_ONLY -> dateStr
            DateTimeFormatDialog.TYPE_TIME_ONLY -> timeStr
            else -> (dateStr + "  " + timeStr).trim()
        }
    }

    private fun assembleDateFormatString(): String {
        var str = ""

        // year
        var yStr = "yyyy"
        if (yearDigit == 2) yStr = "yy"

        // month, day
        var mStr = "M"
        var dStr = "d"
        if (use0Padding) {
            mStr = "MM"
            dStr = "dd"
        }

        // 구분자 결정
        val dateDelim = getDateDelimChar(this.dateDelim)

        // 사이의 구분자를 추가해 스트링 만듦.
        if (useYear)
        {
            str += yStr
        }
        // A delimiter goes between year and month only when both are present.
        if (useYear && useMonth)
        {
            str += dateDelim
        }
        if (useMonth)
        {
            str += mStr
        }
        // A non-empty string means a year or month was written, so day gets a delimiter too, e.g.
        // month+day with slash gives "M/d".
        if (str.isNotEmpty() && useDay)
        {
            str += dateDelim
        }
        if (useDay)
        {
            str += dStr
        }

        // 한국식 년월일 포맷 처리
        if (this.dateDelim == DATE_DELIM_KOR) {
            // The Korean style throws away the delimited string and rebuilds with unit suffixes,
            // e.g. all fields padded with yyyy gives "yyyy년 MM월 dd일".
            str = ""
            if (useYear)
            {
                str += "${yStr}년 "
            }
            if (useMonth)
            {
                str += "${mStr}월 "
            }
            if (useDay)
            {
                str += "${dStr}일"
            }
        }

        return str
    }

    private fun assembleTimeFormatString(): String {
        var str = ""

        // hour
        var hStr = "h"
        // 24-hour uses H/HH; 12-hour uses h/hh and also gets the "a " AM/PM prefix below.
        if (use24hour)
        {
            hStr = "H"
            if (use0Padding)
            {
                hStr = "HH"
            }
        }
        else if (use0Padding)
        {
            hStr = "hh"
        }

        // (오전/오후) 표시
        var ampmStr = "a "
        if (use24hour)
        {
            ampmStr = ""
        }

        // min, sec
        var mStr = "m"
        var sStr = "s"
        if (use0Padding)
        {
            mStr = "mm"
            sStr = "ss"
        }

        // 구분자 결정
        val timeDelim = getTimeDelimChar(this.timeDelim)

        // 사이의 구분자를 추가해 스트링 만듦. (분/초는 항상 2자리로 표기)
        if (useHour)
        {
            str = ampmStr + hStr
        }
        if (str.isNotEmpty() && useMin)
        {
            str += timeDelim
        }
        if (useMin)
        {
            str += "mm"
        }
        if (str.isNotEmpty() && useSec)
        {
            str += timeDelim
        }
        if (useSec)
        {
            str += "ss"
        }

        // 한국식 시분초 포맷 처리
        if (this.timeDelim == TIME_DELIM_KOR) {
            // The Korean time form joins parts with no spaces, e.g. 12-hour unpadded hour+minute
            // gives "a h시m분".
            str = ""
            if (useHour)
            {
                str += ampmStr + "${hStr}시"
            }
            if (useMin)
            {
                str += "${mStr}분"
            }
            if (useSec)
            {
                str += "${sStr}초"
            }
        }

        return str
    }

    // 분석시작.
    private fun analyze(str: String) {
        // 기본적인 포맷탑재여부(년/월/일, 시/분/초):  대/소문자 구분
        useYear = str.contains("y")
        // Month and minute are told apart by case (M vs m); hour is matched case-insensitively, so
        // either h or H sets it.
        useMonth = str.contains("M")
        useDay = str.contains("d")
        useHour = str.lowercase(Locale.getDefault()).contains("h")
        useMin = str.contains("m")
        useSec = str.contains("s")

        // Must run after the flags above, since getUse0Padding, getDateDelim and getTimeDelim all
        // read them.
        yearDigit  = getYearDigit(str)
        use24hour = str.contains("H")
        use0Padding = getUse0Padding(str)
        dateDelim = getDateDelim(str)
        timeDelim = getTimeDelim(str)
    }

    // 년 포맷이 2자리(yy)인지 4자리(yyyy)인지 분석
    private fun getYearDigit(str: String): Int {
        return when {
            // "yyyy" is tested before "yy" because every "yyyy" also contains "yy"; "yyy" ends up
            // as 2.
            str.contains("yyyy") -> 4
            str.contains("yy") -> 2
            else -> 0
        }
    }

    // 월/일/시/분/초가 0padding인지 여부 분석
    private fun getUse0Padding(str: String): Boolean {
        // Only the first present field in the order month, day, hour, minute, second decides, e.g.
        // "M/dd" gives false because month is unpadded.
        return when {
            useMonth -> str.contains("MM")
            useDay -> str.contains("dd")
            useHour -> str.lowercase(Locale.getDefault()).contains("hh")
            useMin -> str.contains("mm")
            useSec -> str.contains("ss")
            else -> false
        }
    }

    // 연월일 사이에 들어가는 연결부의 타입 결정
    private fun getDateDelim(str: String): Int {
        var type = DELIM_NONE
        var index = -1

        // 연월일 데이터 2개 이상 존재해야 분석할 수 있음.
        var cnt = 0
        if (useYear) {
            cnt++
        }
        if (useMonth) {
            cnt++
        }
        if (useDay) {
            cnt++
        }
        // With fewer than two date fields there is nothing to separate, so NONE is returned.
        if (cnt < 2) {
            return type
        }

        // 연월일 자릿수 분석 (포맷 맨 앞의 연 또는 월 자릿수)
        if (useYear) {
            // The index points just past the leading year or month token, which assumes the
            // pattern starts with it; "yyyy-MM-dd" gives index 4, the '-' character.
            index = yearDigit
        } else if (useMonth) {
            index = if (use0Padding) 2 else 1
        }

        if (index != -1) {
            // 자릿수 바로 다음 문자를 가져옴.
            val delimStr = str[index].toString()
            // A letter right after the first token means the fields are adjacent, e.g. "MMdd" has
            // 'd' at index 2, giving NONE.
            if (delimStr.equals("m", true) || delimStr.equals("d", true)) {
                type = DELIM_NONE
            } else {
                // Any character other than '.', '/' or '-', such as a space or 년, is treated as
                // the Korean style.
                type = when(delimStr)
                {
                    "." -> DATE_DELIM_POINT
                    "/" -> DATE_DELIM_SLASH
                    "-" -> DATE_DELIM_DASH
                    else -> DATE_DELIM_KOR
                }
            }
        }
        return type
    }

    // 시분초 사이에 들어가는 연결부의 타입 결정
    private fun getTimeDelim(str: String): Int {
        var type = DELIM_NONE
        var index = -1

        // 시분초 2개 이상은 존재해야 분석할 수 있음.
        var cnt = 0
        if (useHour) {
            cnt++
        }
        if (useMin) {
            cnt++
        }
        if (useSec) {
            cnt++
        }
        if (cnt < 2) {
            return type
        }

        // 시분초 문자 분석
        if (useHour) {
            // The search starts at the first hour (or minute) letter; a ':' anywhere after it
            // gives COLON, otherwise any 시/분/초 gives KOR, otherwise NONE.
            index = str.lowercase(Locale.getDefault()).indexOf("h")
        } else if (useMin) {
            index = str.indexOf("m")
        }

        if (index != -1) {
            // 시분초 문자 위치 이후에 오는 구분자를 사용
            if (str.indexOf(":", index) > 0) {
                type = TIME_DELIM_COLON
            } else if (str.indexOf("시", index) > 0 || str.indexOf("분", index) > 0 || str.indexOf("초", index) > 0) {
                type = TIME_DELIM_KOR
            }
        }
        return type
    }
}
