package com.landenor.shashashot

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration

import com.landenor.shashashot.databinding.ActivityHelpBinding
import com.landenor.shashashot.help.HelpAdapter
import com.landenor.shashashot.help.HelpItem
import com.landenor.shashashot.help.HelpListLoadWorker
import com.landenor.shashashot.utils.CommonUtils
import com.landenor.shashashot.utils.MyAlert
import com.landenor.shashashot.utils.MyNetworkUtil

//////////////////////////////////////////////////////////////////////////
/// 도움말 페이지 (어댑터를 이용한 리스트)
//////////////////////////////////////////////////////////////////////////
class HelpActivity : CommonInsetActivity(), AdapterView.OnItemClickListener {

    /**************************
     * 상수 값
     **************************/
    companion object {
        // 화면에 오류를 보여줄 이유
        private const val  REASON_INTERNET_UNAVAILABLE: Int = 1     // 인터넷 접속 불가능한 경우
        private const val  REASON_SERVER_ERROR: Int = 2             // 서버 오류
    }

    /**************************
     * 멤버 변수
     **************************/
    // UI 컨트롤들
    private lateinit var binding: ActivityHelpBinding
    private var helpAdapter: HelpAdapter? = null    // 도움말 목록 처리를 위한 어댑터

    /**************************
     * Activity 생명주기 관련 함수
     **************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 레이아웃 처리를 바인딩 방식으로 교체
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 액션바의 홈버튼 활성화
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // 인터넷 연결이 없는 경우를 체크
        if(!MyNetworkUtil.isInternetAvailable(this)) {
            // 오류 화면으로 변경하고 함수 종료
            val errDetail = getString(R.string.label_internet_disconnect_detail)
            this.changeToDisabledUI(REASON_INTERNET_UNAVAILABLE, errDetail)
            return
        }

        // 구분선 추가
        binding.helpList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.helpList.itemAnimator = DefaultItemAnimator() // 애니메이션 설정
        // A fixed size lets RecyclerView skip re-measuring itself when items change.
        binding.helpList.setHasFixedSize(true)              // 항목 변경으로 리스트 크기가 바뀌지 않음

        // 도움말 데이터를 받아 처리
        HelpListLoadWorker.run(applicationContext, this) { isOk: Boolean, errMsg: String?, listItems: List<HelpItem>? ->
            if (!isOk || listItems.isNullOrEmpty()) {
                // A failed load and a successful but empty list both show the server-error screen.
                // A null message falls back to a fixed text.
                changeToDisabledUI(REASON_SERVER_ERROR, errMsg ?: "Unknown error.")
                return@run
            }
            // The adapter is created only on success. Otherwise helpAdapter stays null and
            // onItemClick does nothing.
            helpAdapter = HelpAdapter(listItems, this)
            binding.helpList.adapter = helpAdapter  // 어댑터 설정
        }
    }

    /**************************
     * 사용자 입력 함수
     **************************/
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar home arrow finishes this activity instead of navigating up.
        return if (item.itemId == android.R.id.home) {
            this.finish()
            true
        }
        else super.onOptionsItemSelected(item)
    }

    /**************************
     * 어댑터 리스너
     **************************/
    override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int,
                             id: Long) {
        // Adapter 에서 url 링크를 가져옴
        val url = helpAdapter?.getItem(position)?.url
        // 웹페이지로 이동
        if(url != null) goToWebSite(url)
    }

    /**************************
     * 함수
     **************************/
    // 레이아웃에 표시를 하기 위한 제어
    private fun changeToDisabledUI(reason: Int, errDetail: String) {
        // 각 뷰 비활성화
        binding.helpList.visibility = View.INVISIBLE     // 도움말 리스트 항목 감춤 (gone 처리를 하면 외곽선도 안그려 짐)

        // 에러 뷰 표시
        binding.layoutError.visibility = View.VISIBLE    // 오류 레이아웃 표시
        // Only the server-error reason makes the web button visible. For the offline reason the
        // button keeps its layout visibility.
        val bIsButtonActive = (reason == REASON_SERVER_ERROR)
        val errTitle = if(bIsButtonActive) getString(R.string.label_server_error)
                        else getString(R.string.label_internet_disconnected)

        binding.txtErrorTitle.text = errTitle
        binding.txtErrorDetail.text = errDetail
        if(bIsButtonActive) binding.btnGoToWeb.visibility = View.VISIBLE
    }

    ////////////////////////////////////////////////////////////
    // 샤샤샷 웹페이지로 이동
    ////////////////////////////////////////////////////////////
    public fun onBtnGoToWebClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val url = "https://help.example/category/%EC%83%A4%EC%83%A4%EC%83%B7"
        goToWebSite(url)
    }

    ////////////////////////////////////////////////////////////
    // 주어진 웹 페이지를 크롬 사용자 정의 탭으로 보여줌
    ////////////////////////////////////////////////////////////
    @SuppressLint("QueryPermissionsNeeded")
    private fun goToWebSite(url: String) {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        builder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left)
        builder.setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right)
        builder.setShowTitle(true)

        // decodeResource returns null when the drawable cannot be decoded into a bitmap. In that
        // case the default close icon stays.
        BitmapFactory.decodeResource(resources, R.drawable.ic_back_icon)?.let { builder.setCloseButtonIcon(it) }

        // Only ActivityNotFoundException is caught, which covers having no app that can open the
        // link. It is shown as an alert and recorded.
        try {
            val customTabsIntent = builder.build()

            val urlPage = url.substring(url.lastIndexOf('/'))
            // 리퍼러 정보로 앱 패키지와 페이지 경로를 전달
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                // EXTRA_REFERRER_NAME takes a string and exists from API 22. Earlier versions get
                // the same value as a Uri in EXTRA_REFERRER.
                customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER_NAME, "android-app://" + this.packageName + urlPage)
            else
                customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + this.packageName + urlPage))
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            // 인터넷 웹브라우저를 실행하는데 에러가 발생한 경우 오류 알림 표시
            MyAlert.showErr(this, getString(R.string.msg_err_app_execute), e.localizedMessage ?: "unknown error")
            // 오류 기록
            CommonUtils.writeException(e)
        }
    }
}
