/*
 * Saves a MyWatermark to the database on a WorkManager worker thread and reports the outcome to a
 * listener supplied by the caller. The companion's run turns the watermark into JSON with Gson and
 * enqueues a one-time request that carries it as input data. It then observes that request's
 * WorkInfo for as long as the given lifecycle owner is active. doWork rebuilds the watermark,
 * pauses briefly, saves it through WatermarkDAO, and returns the new id as output data or returns
 * a failure.
 */
package com.landenor.shashashot.makeWatermark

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
import com.landenor.shashashot.R
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.dao.WatermarkDB
import com.landenor.shashashot.utils.CommonUtils
import com.landenor.shashashot.watermark.MyWatermark

class WatermarkSaveWorker(val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

	fun interface WatermarkSaveWorkListener {
		fun onWatermarkSaveFinish(isSuccess: Boolean, lastError: String?, watermarkId: Long?)
	}

	companion object {
		private const val KEY_WATERMARK_DATA = "watermark_data"
		private const val KEY_WATERMARK_ID = "watermark_id"
		private const val KEY_LAST_ERROR = "last_error"

		/**
		 * WorkManagerが管理するWorkerスレッドで実行します。
		 * @param appContext applicationContext
		 */
		fun run(appContext: Context, owner: LifecycleOwner, watermark: MyWatermark, callback: WatermarkSaveWorkListener) {

			// Data holds only primitives and strings, so the watermark travels to doWork as a JSON
			// string and is rebuilt there with Gson.
			val jsonString = Gson().toJson(watermark)

			val data = Data.Builder()
				.putString(KEY_WATERMARK_DATA, jsonString)
				.build()

			val request = OneTimeWorkRequest.Builder(WatermarkSaveWorker::class.java)
				.setInputData(data)
				.build()

			val workManager = WorkManager.getInstance(appContext)
			workManager.enqueue(request)

			try {
				val liveData = workManager.getWorkInfoByIdLiveData(request.id)
				// Only the SUCCEEDED and FAILED states reach the callback; other states, such as
				// ENQUEUED or RUNNING, pass through without any call.
				liveData.observe(owner, Observer {
					if (it?.state == WorkInfo.State.SUCCEEDED) {
						val watermarkId = it.outputData.getLong(KEY_WATERMARK_ID, -1) //見つからない場合のデフォルト値は-1
						if (watermarkId == -1L) {
							//ジョブは成功したが、WatermarkIdの取得に失敗
							Logger.v("WatermarkSaveWorker, DB insert/update FAILED")
							callback.onWatermarkSaveFinish(false, appContext.getString(R.string.msg_err_save_watermark), null)
						} else {
							Logger.v("WatermarkSaveWorker, WorkManager job succeeded")
							callback.onWatermarkSaveFinish(true, null, watermarkId)
						}
					} else if (it?.state == WorkInfo.State.FAILED) {
						// doWork returns Result.failure() with no output data, so this value is
						// null for failures that come from doWork.
						val error = it.outputData.getString(KEY_LAST_ERROR)
						Logger.v("WatermarkSaveWorker, WorkManager job FAILED: " + error)
						callback.onWatermarkSaveFinish(false, error, null)
					}
				})

			} catch (ex: Exception) {
				CommonUtils.writeException(ex)
				callback.onWatermarkSaveFinish(false, ex.localizedMessage, null)
			}

		}
	}

	override fun doWork(): Result {

		// jsonからMyWatermarkオブジェクトにデシリアライズ
		val jsonString = inputData.getString(KEY_WATERMARK_DATA)
		val watermark = Gson().fromJson(jsonString, MyWatermark::class.java)

		// 待ち時間を挟む
		try {
			Thread.sleep(600)
		} catch ( ex: Exception) {
		}

		//DBにWatermarkデータ保存
		val dao = WatermarkDAO(appContext)
		// An exception thrown here, for example by !! when the input JSON is missing, makes
		// WorkManager mark the job FAILED, just as the DB_ERROR branch does.
		val watermarkId = dao.saveWatermark(watermark!!)

		if (watermarkId == WatermarkDB.DB_ERROR) {
			//WorkerManager:ジョブ失敗
			return Result.failure()
		} else {
			//WorkerManager:ジョブ成功
			val output = Data.Builder().putLong(KEY_WATERMARK_ID, watermarkId).build()
			return Result.success(output)
		}
	}
}
