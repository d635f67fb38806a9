/*
 * Downloads the help list in the background and reports the parsed items to a listener on the
 * observing lifecycle. run() enqueues a one-time WorkManager request, then observes that request's
 * WorkInfo. doWork() runs on a worker thread, reads the whole response body and returns it as
 * output Data under HELP_LIST_RESPONSE. When the observer sees SUCCEEDED it parses that text with
 * Gson into HelpListResponse and calls the listener with the items. When it sees FAILED it calls
 * the listener with no items.
 */
package com.landenor.shashashot.help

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

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL

import org.json.JSONObject

class HelpListLoadWorker(appContext: Context, params: WorkerParameters) : Worker(appContext, params) {

    companion object {
        /**
         * Default source of the help JSON. doWork replaces it when the system property
         * "shashashot.helpUrl" is set.
         */
        private const val HELP_LIST_URL = "https://helpserver.example/app/android/help.json"
        /**
         * Key shared by doWork, which writes the body under it, and run's observer, which reads it
         * back.
         */
        private const val HELP_LIST_RESPONSE = "help_list_response"

        fun run(appContext: Context, lifecycleOwner: LifecycleOwner, callback: HelpListLoadListener) {
            val workRequest = OneTimeWorkRequest.Builder(HelpListLoadWorker::class.java).build()

            val workManager = WorkManager.getInstance(appContext)
            workManager.enqueue(workRequest)

            try {
                val workInfoLiveData = workManager.getWorkInfoByIdLiveData(workRequest.id)

                // The observer is tied to lifecycleOwner, so it stops when that owner is
                // destroyed, and the callback may then never fire. ENQUEUED, RUNNING and other
                // states are ignored.
                workInfoLiveData.observe(lifecycleOwner, Observer { workInfo ->
                    if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                        Logger.v("HelpListLoadWorker, WorkManager job succeeded")
                        // This is null if the key is absent, and then no callback is made.
                        val httpJsonResponse = workInfo.outputData.getString(HELP_LIST_RESPONSE)

                        if (httpJsonResponse != null) {
                            // The surrounding try covers only registering the observer, so parse
                            // errors are caught here and reported as a failure.
                            try {
                                // Parsing with JSONObject first rejects text that is not a JSON
                                // object by throwing, which the catch below reports. The text is
                                // then serialized again for Gson.
                                val jsonResponse = JSONObject(httpJsonResponse)

                                val gson = Gson()
                                val helpListResponse = gson.fromJson(jsonResponse.toString(), HelpListResponse::class.java)

                                // If Gson yields null, nothing is reported to the callback.
                                helpListResponse?.let {
                                    callback.onHelpListLoadFinish(true, null, helpListResponse.listHelpItem)
                                }
                            } catch (e: Exception) {
                                CommonUtils.writeException(e)
                                callback.onHelpListLoadFinish(false, e.localizedMessage, null)
                            }
                        }
                    } else if (workInfo?.state == WorkInfo.State.FAILED) {
                        Logger.v("HelpListLoadWorker, WorkManager job FAILED!")
                        // doWork returns no output on failure, so no message is available to pass
                        // on.
                        callback.onHelpListLoadFinish(false, null, null)
                    }
                })
            } catch(e: Exception) {
                // Reached if looking up or observing the LiveData throws, for example when observe
                // is called off the main thread.
                CommonUtils.writeException(e)
                callback.onHelpListLoadFinish(false, e.localizedMessage, null)
            }
        }
    }

    override fun doWork(): Result {
        val sb = StringBuilder()
        var bufferedReader: BufferedReader? = null
        try {
            val url = URL(System.getProperty("shashashot.helpUrl", HELP_LIST_URL))
            val connection = url.openConnection()

            // Reads through a 16 KiB buffer.
            bufferedReader = BufferedReader(InputStreamReader(connection.inputStream), 16 * 1024)

            // readLine strips each line terminator and a "\n" is appended instead, so "a\r\nb"
            // becomes "a\nb\n", with a trailing newline.
            do {
                val inputLine = bufferedReader.readLine()

                if (inputLine != null) {
                    sb.append(inputLine)
                    sb.append("\n")
                }
            } while(inputLine != null)

            val httpJsonResponse = sb.toString()

            val dataOutput = Data.Builder().putString(HELP_LIST_RESPONSE, httpJsonResponse).build()

            return Result.success(dataOutput)
        } catch (e: IOException) {
            CommonUtils.writeException(e)
        } finally {
            // Closes the reader on both success and failure. It is null if the connection failed
            // before the reader was made.
            bufferedReader?.close()
        }

        return Result.failure()
    }

    /**
     * Being a fun interface, callers can pass a lambda to run().
     */
    fun interface HelpListLoadListener {
        fun onHelpListLoadFinish(isSuccess: Boolean, lastError: String?, listHelpItems: List<HelpItem>?)
    }
}
