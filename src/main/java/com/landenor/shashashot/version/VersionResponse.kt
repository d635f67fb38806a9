/*
 * Maps the server's version JSON onto Kotlin properties through Gson's SerializedName keys, and
 * decides whether a server notice is newer than the stored one.
 */
package com.landenor.shashashot.version

import com.google.gson.annotations.SerializedName

data class VersionResponse (
    @SerializedName("version") var latestVersion: String?,
    @SerializedName("minimum_version") val minUsableVersion: String?,
    @SerializedName("update_message") val updateMessage: String?,
    @SerializedName("notice_version") val noticeVersion: Int?,
    @SerializedName("notice_title") val noticeTitle: String?,
    @SerializedName("notice_message") val noticeMessage: String?,
    @SerializedName("ask_review") val askReview: Boolean
)

/**
 * A noticeVersion of null or 0 means no notice. Otherwise server 3 against stored 2 gives true,
 * and server 3 against stored 3 is true only when dsNotice is false.
 */
fun VersionResponse.hasNewNotice(dsNoticeVer: Int, dsNotice: Boolean): Boolean {
    if (this.noticeVersion != null && this.noticeVersion != 0) {
        return (this.noticeVersion > dsNoticeVer || !dsNotice)
    }
    return false
}
