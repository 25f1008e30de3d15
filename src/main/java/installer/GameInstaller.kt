/*
 * Downloads either the client APK or the game archive with FileDownloader, then installs or
 * unpacks it. startDownload checks free external storage, clears the downloads folder and starts a
 * task chosen by an integer id. The task's listener reports progress to the attached
 * DownloadCallback and, on completion, hands the file to installApk or unpackGame. unpackGame runs
 * UnpackTask, which extracts the archive with 7-Zip off the main thread, writes the saved nickname
 * into the game's settings.ini and reports a final state. A DownloadCallback has to be attached
 * before any download progresses or unpacking begins, since both read the lateinit field.
 */
package installer

import toast.ToastUtils
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import app.ui.ViewUtils
import app.util.HelperActivity
import app.util.ScreenNavigator
import com.hzy.libp7zip.P7ZipApi
import ru.bravovex.rustate.App
import ru.bravovex.rustate.Prefs
import ru.bravovex.rustate.R
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import ini.IniFile
import java.io.File
import java.io.IOException

class GameInstaller(private val activity: Activity) {

    /**
     * Set only through setDownloader or attachDownloader; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloaderInterface: DownloadCallback
    
    fun getActivity(): Activity {
        return activity
    }

    fun getDownloader(): DownloadCallback {
        return downloaderInterface
    }

    fun setDownloader(downloader: DownloadCallback) {
        downloaderInterface = downloader
    }
    
    fun attachDownloader(callback: DownloadCallback) {
        this.setDownloader(callback)
    }

    /**
     * Multiplies available blocks by block size and divides by 1024*1024 with integer division;
     * e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000 / 1,048,576 = 3906 MB. Any exception
     * returns a fixed large value, which passes the 3500 MB check in startDownload.
     */
    fun getAvailableStorage(): Long {
        return try {
            val statFs = StatFs(Environment.getExternalStorageDirectory().absolutePath)
            // свободное место в МБ
            (statFs.availableBlocksLong * statFs.blockSizeLong) / (1024 * 1024)
        } catch (e: Exception) {
            268435455L
        }
    }


    /**
     * Id 2 builds the client APK download and id 3 the game archive; any other id throws, and
     * startDownload logs that exception. Both files land in the same downloads folder that
     * clearDownloads empties.
     */
    private fun createDownloadTask(type: Int): BaseDownloadTask {
        val url: String
        val path: String
        when (type) {
            2 -> {
                url = App.getInstance().updateApi
                path =
                    "/storage/emulated/0/Android/data/ru.bravovex.rustate/files/downloads/client.apk"
            }
            3 -> {
                url = App.getInstance().gameUrl
                path =
                    "/storage/emulated/0/Android/data/ru.bravovex.rustate/files/downloads/game.zip"
            }
            else -> {
                throw IllegalStateException("Unexpected value: $type")
            }
        }
        
        // The false argument of setPath marks the path as a file rather than a folder; progress is
        // reported at most 300 times and speed is recomputed no more often than every 400 ms.
        return FileDownloader.getImpl().create(url).setPath(path, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setListener(object : FileDownloadSampleListener() {
            override fun completed(task: BaseDownloadTask) {
                super.completed(task)
                // Completion hands the finished file to the matching step; for the archive,
                // identity is switched back by UnpackTask.onPostExecute rather than here.
                when (type) {
                    2 -> {
                        HelperActivity.identity(false)
                        installApk("client")
                    }
                    
                    3 -> unpackGame("game")
                }

            }

            override fun connected(task: BaseDownloadTask, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes)
                // Paired with identity(false) on pause, on APK completion and at the end of
                // unpacking.
                HelperActivity.identity(true)
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                super.error(task, e)
                HelperActivity.writeActivityLog(
                    this@GameInstaller.getActivity(),
                    'e',
                    "Ошибка FileDownloader: $e"
                )
                ToastUtils.makeToast(
                    this@GameInstaller.getActivity(),
                    "При скачивании возникла ошибка. Перезайдите."
                ).show()
            }

            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                super.paused(task, soFarBytes, totalBytes)
                HelperActivity.identity(false)
            }

            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                super.pending(task, soFarBytes, totalBytes)
            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                super.progress(task, soFarBytes, totalBytes)
                // Percent is soFar / total * 100 truncated to Int, e.g. 50 of 200 bytes gives 25;
                // speed is multiplied by 1024 before formatting.
                this@GameInstaller.getDownloader().updateProgress(
                    (soFarBytes.toFloat() / totalBytes.toFloat() * 100).toInt(),
                    "${HelperActivity.formatSize(soFarBytes.toLong())} из ${HelperActivity.formatSize(totalBytes.toLong())}.\t\t\tСкорость: ${
                        HelperActivity.formatSize(
                            task.speed.toLong() * 1024
                        )
                    }"
                )
            }

            override fun warn(task: BaseDownloadTask) {
                super.warn(task)
            }
        })
    }

    private fun installApk(apkname: String) {
        try {
            // The folder matches the path used by createDownloadTask, so apkname "client" finds
            // client.apk; if the file is missing nothing is launched.
            val apk = File("/storage/emulated/0/Android/data/ru.bravovex.rustate/files/downloads/", "$apkname.apk")
            if (apk.exists()) {
                val intent: Intent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val apkUri = FileProvider.getUriForFile(
                        activity,
                        App.getInstance().packageName + ".provider", apk
                    )
                    intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.data = apkUri
                } else {
                    val apkUri = Uri.fromFile(apk)
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                    // The assignment replaces all flags, so only NEW_TASK is set on this branch.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            HelperActivity.writeActivityLog(
                activity,
                'e',
                "Ошибка установки:" + e.message
            )
        }
    }
    
    fun startDownload(currentId: Int) {
        val availableMb = getAvailableStorage()
        println(HelperActivity.formatSize(availableMb))
        // Below 3500 MB the download is refused; the dialog can't be cancelled and shows only OK,
        // which returns to the INIT screen through ScreenNavigator.
        if (availableMb < 3500) {
            val dialog = Dialog(activity)
            dialog.setContentView(R.layout.item_dialog_settings)
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawableResource(R.drawable.background_dialog_full)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val message = dialog.findViewById<TextView>(R.id.message)
            val msg =
                "На вашем устройстве осталось мало места - %d МБ. Установка невозможна.\nОсвободите место и повторите попытку."
            // %d takes the Long from getAvailableStorage.
            message.text = String.format(msg, availableMb)
            dialog.findViewById<TextView>(R.id.cancel).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.ok)
                .setOnClickListener { view: View? ->
                    ViewUtils.clickWithAnimation(
                        view
                    ) {
                        dialog.dismiss()
                        ScreenNavigator.getInstance().openClearingTask(
                            activity,
                            ScreenNavigator.Screen.INIT,
                            true
                        )
                    }
                }
            dialog.show()
            HelperActivity.writeActivityLog(
                activity,
                'i',
                "мало памяти - " + HelperActivity.formatSize(availableMb)
            )
        } else {
            try {
                // FileDownloader is set up before a task is created, and old files are removed
                // first so the new download starts from an empty target path.
                FileDownloader.setup(activity)
                
                UnpackTask.clearDownloads()
                createDownloadTask(currentId).start()
            } catch (e: Exception) {
                HelperActivity.writeActivityLog(
                    activity,
                    'e', "Ошибка startDownload: " + e.message
                )
            }
        }
    }

    //разархив
    fun unpackGame(zipname: String) {
        // State 4 is set before extraction starts; UnpackTask later sets 1 on failure or 0 on
        // success.
        getDownloader().setState(4)
        // Arguments are source folder, destination folder and archive name; doInBackground joins
        // the first and third, so the folder needs its trailing slash.
        UnpackTask(activity, getDownloader()).execute(
            "/storage/emulated/0/Android/data/ru.bravovex.rustate/files/downloads/",
            "/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/",
            "$zipname.zip"
        )
    }

    /**
     * Implemented by the caller to show progress; updateProgress takes a 0 to 100 percentage and a
     * text line, and setState receives the numeric states 4, 1 and 0 used around unpacking.
     */
    interface DownloadCallback {
        fun updateProgress(progress: Int, size: String)
        fun setState(state: Int)
    }

    /**
     * Runs extraction in doInBackground and UI work in onPostExecute; the result string is null on
     * success and an error text otherwise.
     */
    class UnpackTask(
        private val context: Activity,
        private val callback: DownloadCallback
    ) :
        AsyncTask<String, Int, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            HelperActivity.identity(true)
        }

        override fun doInBackground(vararg params: String): String? {
            val input = params[0]
            val output = params[1]
            val zip = params[2]

            // x extracts with folder structure, -o sets the destination and -aoa overwrites
            // existing files without asking; paths are single-quoted so spaces stay inside one
            // argument.
            val command = String.format("7z x '%s' '-o%s' -aoa", input + zip, output)

            // 7z's exit code: 0 is success, any other is the error that onPostExecute shows
            val exitCode = P7ZipApi.executeCommand(command)

            return if (exitCode == 0) null else "код $exitCode"
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
        }

        override fun onPostExecute(error: String?) {
            // The downloads folder is cleared after either outcome, so a failed archive must be
            // downloaded again.
            clearDownloads()
            HelperActivity.identity(false)
            if (error != null) {
                ToastUtils.makeToast(context, "Ошибка распаковки: $error").show()
                callback.setState(1)
            } else {
                val sampini = File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/SAMP/settings.ini")
                // The nickname goes into key name of section client only when the game's
                // settings.ini exists; a write failure is logged and still counts as a successful
                // install.
                if (sampini.exists()) {
                    try {
                        val ini = IniFile(sampini)
                        ini.put("client", "name", Prefs.getString(context, "NICKNAME"))
                        ini.store()
                    } catch (e: IOException) {
                        HelperActivity.writeActivityLog(
                            context,
                            'e',
                            "Ошибка: ${e.message}"
                        )
                    }
                }
                callback.setState(0)
                ToastUtils.makeToast(context, "Игра установлена!").show()
            }
        }

        companion object {
            // создаёт папку загрузок или удаляет из неё старые файлы
            fun clearDownloads() {
                val dir = File("/storage/emulated/0/Android/data/ru.bravovex.rustate/files/downloads/")
                if (!dir.exists()) {
                    dir.mkdirs()
                } else {
                    // Only the two known download files are deleted; anything else in the folder
                    // stays.
                    var file = File("/storage/emulated/0/Android/data/ru.bravovex.rustate/files/downloads/", "client.apk")
                    if (file.exists()) {
                        file.delete()
                    }
                    file = File("/storage/emulated/0/Android/data/ru.bravovex.rustate/files/downloads/", "game.zip")
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }

    }

}
