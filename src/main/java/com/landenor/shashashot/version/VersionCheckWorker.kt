/*
 * Fetches a version description from a remote endpoint on a WorkManager background thread, parses
 * it into a VersionResponse and reports it to a caller callback. run enqueues a one-time request
 * for this worker and observes its WorkInfo. doWork downloads the body and returns it as output
 * Data under a key shared with that observer, which parses the body and calls the callback. A
 * missing body, an unparsable body or a failed job all report false together with the caller's
 * default data.
 */
package com.landenor.shashashot.version

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.landenor.shashashot.utils.CommonUtils
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection

class VersionCheckWorker(appContext: Context, params: WorkerParameters)
    : Worker(appContext, params) {

    companion object {
        private const val VERSION_CHECK_URL = "https://update-server.example/app/shashashot/android/version.json"
        /**
         * Key under which doWork stores the response body and from which the observer in run reads
         * it, so both sides must use this same string.
         */
        private const val VERSION_RESPONSE = "version_response"

        // 예:
        //  currVer=1.0.9, latestVer=1.1.0  , return false
        //  currVer=2.2.9, latestVer=2.2.1  , return true
        //  currVer=2.2.9, latestVer=2.3.1  , return false
        //  currVer=2.4.11, latestVer=2.3.20, return true
        //  currVer=2.4.11, latestVer=2.5.20, return false
        //  currVer=2.4.11, latestVer=2.4.20, return false
        //  currVer=2.4.11, latestVer=2.4.12, return false
        fun isCurrentHigher(currVer: String, latestVer:String): Boolean {
            val cmp = AppVersion.compareVersion(currVer, latestVer)
            // The comparison is strict, so equal versions such as "2.4.11" against "2.4.11"
            // compare to 0 and give false.
            return cmp > 0
        }

        fun run(appContext: Context, lifecycleOwner: LifecycleOwner,
                defVersion: String, callback: VersionCheckWorkerCallback) {

            // 실패 시 전달할 응답: defVersion을 latestVersion에도 넣어서 최신 버전으로 취급되게 함.
            val versionData = VersionResponse(defVersion, defVersion,
                    "", 0, "", "", false)

            // 일회성 WorkRequest를 만든다.
            val versionCheckRequest = OneTimeWorkRequest.Builder(VersionCheckWorker::class.java).build()

            // Work Manager를 사용해서 백그라운드에서 작업을 실행합니다.
            val workManager = WorkManager.getInstance(appContext)
            workManager.enqueue(versionCheckRequest)

            // 버전체크 요청한 작업의 LiveData를 얻어와서 observe()를 호출합니다.
            val workInfoLiveData = workManager.getWorkInfoByIdLiveData(versionCheckRequest.id)
            // The observer runs on each state change, but only SUCCEEDED and FAILED reach the
            // callback, so ENQUEUED, RUNNING or CANCELLED produce nothing. LiveData stops
            // delivering once the lifecycle owner is destroyed.
            workInfoLiveData.observe(lifecycleOwner, Observer { workInfo ->

                if (workInfo?.state == WorkInfo.State.SUCCEEDED) {

                    Logger.v("VersionCheckWorker, WorkManager job succeeded")

                    try {
                        val outputData = workInfo.outputData
                        val resultJsonString: String? = outputData.getString(VERSION_RESPONSE)
                        // If the output holds no string under the key, the job counts as succeeded
                        // but the callback is never called.
                        resultJsonString?.let {
                            // JSONObject throws on a body that is not a JSON object, which lands
                            // in the catch below as a failure. Only the re-serialized text is
                            // handed to Gson.
                            val jsonObject = JSONObject(resultJsonString)
                            val gson = Gson()
                            val latestVersionData = gson.fromJson(jsonObject.toString(), VersionResponse::class.java)!!
                            callback.onResult(true, latestVersionData)
                        }
                    }
                    catch (ex: Exception) {
                        CommonUtils.writeException(ex)
                        callback.onResult(false, versionData)
                    }
                }
                else if (workInfo?.state == WorkInfo.State.FAILED) {

                    Logger.v("VersionCheckWorker, WorkManager job FAILED!")

                    callback.onResult(false, versionData)
                }
            })
        }
    }

    override fun doWork(): Result {

        var urlConnection: URLConnection? = null
        var bufferedReader: BufferedReader? = null
        val stringBuffer = StringBuilder()

        try {
            // A JVM system property with this name, when set, replaces the built-in endpoint.
            val url = URL(System.getProperty("shashashot.versionUrl", VERSION_CHECK_URL))
            urlConnection = url.openConnection()
            bufferedReader = BufferedReader(InputStreamReader(urlConnection.inputStream), 16384)

            var line: String? = ""
            while (true) {
                // readLine strips line terminators, so each line is re-joined with "\n". For
                // example, the body "a\r\nb" becomes "a\nb\n".
                line = bufferedReader.readLine()
                if(line != null) {
                    stringBuffer.append(line)
                    stringBuffer.append("\n")
                }
                else {
                    break
                }
            }

            val outputData = Data.Builder()
                                    .putString(VERSION_RESPONSE, stringBuffer.toString())
                                    .build()

            return Result.success(outputData)
        }
        catch (ex: IOException) {
            // Only IOException is caught here, and it falls through to the failure result below.
            CommonUtils.writeException(ex)
        } finally {
            // The reader is still null if opening the connection or its stream threw, so there is
            // nothing to close.
            bufferedReader?.close()
        }

        return Result.failure()
    }

    interface VersionCheckWorkerCallback {
        fun onResult(isSuccess: Boolean, versionResponse: VersionResponse)
    }
}
