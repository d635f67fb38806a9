package com.landenor.shashashot.utils

import com.google.android.gms.ads.AdRequest

object MyAdManager {

    // 배너 광고 요청. prepareAdmobAD() 이후에 사용
    lateinit var adRequest: AdRequest
        private set

    fun prepareAdmobAD() {
        adRequest = AdRequest.Builder().build()
    }
}
