/*
 * Lets the player pick a game server from a list fetched over Retrofit each time the screen
 * resumes. ServersCallback renders one slot view per server on the UI thread. It then starts one
 * background thread per server, which resolves the host, queries it and posts the player counts or
 * "Недоступен" back to the main looper. Tapping a slot writes that server's address into the
 * client settings INI file, but only if the file already exists. serverSlots is cleared on each
 * render, so slot index i always matches server index i.
 */
package ru.bravovex.rustate.gui.selectserver

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import api.Server
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ui.binding.SelectServerBinding
import com.google.android.material.snackbar.Snackbar
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import ini.IniFile
import installer.ServerQuery
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import ru.bravovex.rustate.App
import ru.bravovex.rustate.R
import app.ui.ViewUtils
import app.util.HelperActivity
import app.util.ScreenNavigator

class SelectServerActivity : AppCompatActivity() {

    private lateinit var binding: SelectServerBinding
    /**
     * Holds the inflated slot views in the same order as the server list. It is rebuilt on each
     * render.
     */
    private val serverSlots: ArrayList<View> = ArrayList()

    /**
     * Holds the activity so it can reach its binding and serverSlots when the response arrives.
     */
    private class ServersCallback(private val activity: SelectServerActivity) :
        Callback<ArrayList<Server>> {
        override fun onResponse(
            call: Call<ArrayList<Server>>,
            response: Response<ArrayList<Server>>
        ) {
            // If response.body() is null, nothing is rendered and the loading indicator stays
            // visible.
            if (response.isSuccessful) {
                val serversList = response.body()
                if (serversList != null) {
                    // Rendering touches views, so it is posted to the UI thread.
                    activity.runOnUiThread {
                        renderServers(activity, serversList)
                    }
                }
            } else {
                // On an HTTP error, the code only writes a log entry, so the loading indicator
                // stays visible.
                HelperActivity.writeActivityLog(activity, 'e', "Ошибка загрузки списка серверов: ${response.message()}")
            }
        }

        override fun onFailure(call: Call<ArrayList<Server>>?, th: Throwable) {
            // The message depends on network state: no connection on the device gives the "no
            // internet" text, otherwise the server is reported as unreachable.
            HelperActivity.writeActivityLog(activity, 'e', "Ошибка загрузки списока серверов: ${th.message}")
            Snackbar.make(
                activity.binding.root, if (!HelperActivity.isNetworkAvailable(activity)) {
                    "У вас нет подключения к интернету."
                } else {
                    "Сервер недоступен."
                }, Snackbar.LENGTH_LONG
            ).show()
        }

        companion object {

            private fun renderServers(
                activity: SelectServerActivity,
                serversList: ArrayList<Server>
            ) {
                // Both the list and the layout are cleared, because loadServers runs on every
                // onResume. Without this, returning to the screen would append a second set of
                // slots.
                activity.serverSlots.clear()

                val binding = activity.binding
                binding.loadingProgress.visibility = View.GONE
                binding.serverSlotsLayout.removeAllViews()

                for (i in serversList.indices) {
                    val inflater: LayoutInflater? =
                        App.getInstance()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                    val serverSlotView: View = inflater!!.inflate(
                        R.layout.select_server_slot,
                        null,
                        false
                    )
                    activity.serverSlots.add(serverSlotView)
                    // Each slot has a fixed width and a right margin, so the slots line up in a
                    // row inside serverSlotsLayout.
                    val w: Int = activity.resources.getDimensionPixelSize(R.dimen._130sdp)
                    val margin: Int = activity.resources.getDimensionPixelSize(R.dimen._15sdp)
                    val params = LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT)
                    params.rightMargin = margin
                    binding.serverSlotsLayout.addView(serverSlotView, params)

                    // serverSlots was cleared first and gets one view per loop pass, so lastIndex
                    // always equals i.
                    val lastIndex: Int = activity.serverSlots.size - 1
                    val loading: CircularProgressBar =
                        activity.serverSlots[lastIndex].findViewById<CircularProgressBar>(R.id.cpb_server_loading)
                    val serverName = activity.serverSlots[lastIndex].findViewById<TextView>(R.id.server_name)
                    val slotsCount = activity.serverSlots[lastIndex].findViewById<TextView>(R.id.slots_count)
                    val maxSlots = activity.serverSlots[lastIndex].findViewById<TextView>(R.id.max_slots)

                    // 0x66FFFFFF is white at about 40% alpha (0x66 = 102 of 255).
                    ViewUtils.applyGradient(
                        serverName,
                        Color.WHITE,
                        0x66FFFFFF
                    )
                    ViewUtils.applyGradient(
                        slotsCount,
                        Color.WHITE,
                        0x66FFFFFF
                    )
                    ViewUtils.applyGradient(
                        maxSlots,
                        Color.WHITE,
                        0x66FFFFFF
                    )

                    serverName.text = serversList[i].name

                    // Host resolution and the server query are network calls that cannot run on
                    // the main thread, so each server gets its own thread. Slots fill in
                    // independently, in whatever order the replies arrive.
                    Thread {
                        startPing(
                            serversList,
                            i,
                            activity,
                            loading,
                            slotsCount,
                            maxSlots
                        )
                    }.start()

                    HelperActivity.bindTouchButton(
                        activity.serverSlots[lastIndex]
                            .findViewById<ImageView>(R.id.server_slot_back),
                        R.drawable.launcher_select_server_slot,
                        R.drawable.launcher_select_server_slot_en
                    ) { v ->
                        bindSlotClick(
                            serversList, lastIndex,
                            v
                        )
                    }
                }
            }

            private fun startPing(
                serversList: ArrayList<Server>, i: Int,
                activity: SelectServerActivity,
                loading: CircularProgressBar,
                slotsCount: TextView,
                maxSlots: TextView
            ) {
                // An unknown host is logged and turned into null. The elvis branch then posts the
                // unresolved-host state and ends this server's thread.
                val serverAddress: InetAddress = try {
                    InetAddress.getByName(serversList[i].host)
                } catch (e: UnknownHostException) {
                    HelperActivity.writeActivityLog(activity, 'e', "Ошибка сервера: ${e.message}")
                    null
                } ?: run {
                    Handler(Looper.getMainLooper()).post {
                        showUnresolvedHost(
                            loading,
                            slotsCount
                        )
                    }
                    return
                }
                if (serverAddress.hostAddress == null && serverAddress.hostAddress.length <= 0) {
                    Handler(Looper.getMainLooper()).post {
                        showEmptyAddress(
                            loading,
                            slotsCount
                        )
                    }
                    return
                }
                // Every view update below is posted to the main looper, because this method runs
                // on the worker thread.
                val hostAddress = serverAddress.hostAddress
                val port = serversList[i].port
                // An info reply that is lost or malformed after the ping shows the slot as
                // unavailable. The query is closed on both paths.
                val query = ServerQuery(hostAddress, port)
                if (query.isOnline) {
                    // An IOException while reading the info becomes null, which the posted block
                    // shows as unavailable.
                    val info = try { query.fetchInfo() } catch (e: IOException) { null }
                    Handler(Looper.getMainLooper()).post {
                        if (info == null) showUnavailable(loading, slotsCount) else
                        showPingResult(
                            loading,
                            slotsCount,
                            info,
                            maxSlots
                        )
                    }
                    // The close happens on the worker thread right after posting, so it does not
                    // wait for the UI update to run.
                    query.close()
                } else {
                    query.close()
                    Handler(Looper.getMainLooper()).post {
                        showUnavailable(
                            loading,
                            slotsCount
                        )
                    }
                }
            }

            private fun showPingResult(
                loading: CircularProgressBar,
                slotsCount: TextView, info: Array<String>, maxSlots: TextView
            ) {
                // info[1] fills the current-count field and info[2] the maximum. For example,
                // values "12" and "100" display as "12" and " /100".
                loading.visibility = View.GONE
                slotsCount.text = info[1]
                maxSlots.text = " /" + info[2]
            }

            /**
             * The three "Недоступен" helpers show the same state. They are kept separate, one for
             * each failure path in startPing.
             */
            private fun showUnavailable(loading: CircularProgressBar, slotsCount: TextView) {
                loading.visibility = View.GONE
                slotsCount.text = "Недоступен"
            }

            private fun showEmptyAddress(loading: CircularProgressBar, slotsCount: TextView) {
                loading.visibility = View.GONE
                slotsCount.text = "Недоступен"
            }

            private fun showUnresolvedHost(loading: CircularProgressBar, slotsCount: TextView) {
                loading.visibility = View.GONE
                slotsCount.text = "Недоступен"
            }

            private fun bindSlotClick(
                serversList: ArrayList<Server>, i: Int,
                v: View
            ) {
                // The choice is saved only after the click animation finishes.
                ViewUtils.clickWithAnimation(v) { v1 ->
                    saveServerChoice(
                        serversList, i,
                        v, v1
                    )
                }
            }

            private fun saveServerChoice(
                serversList: ArrayList<Server>, i: Int,
                v: View, v1: View
            ) {
                val iniFile =
                    File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/SAMP/client-settings.ini")
                // If the settings file does not exist, nothing is written and no message is shown.
                if (iniFile.exists()) {
                    val settings = IniFile(iniFile)
                    // Sets the server key in the client section to the slot's address. store()
                    // then writes the file back to disk.
                    settings.put("client", "server", serversList[i].address)
                    settings.store()
                    Snackbar.make(
                        v,
                        "Теперь вы будете подключаться к этому серверу!",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectServerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Gives both header texts the same white-to-translucent gradient used on the slot labels.
        for (view in listOf(binding.headerText, binding.helpText)) {
            ViewUtils.applyGradient(
                view,
                Color.WHITE,
                0x66FFFFFF
            )
        }
        binding.backButton.setOnClickListener { v -> onBackClick(this, v) }
    }

    override fun onResume() {
        super.onResume()
        // Marks this screen as current each time it comes to the front, before the list is
        // reloaded.
        ScreenNavigator.getInstance().currentScreen = ScreenNavigator.Screen.SELECT_SERVER
        // The list is fetched again on every resume, so counts and servers refresh when the player
        // comes back.
        loadServers()
    }

    override fun onStart() {
        super.onStart()
        // The video resource is set in onStart, so it is set again each time the activity becomes
        // visible.
        ViewUtils.setVideoResource(binding.backgroundVideo, R.raw.moscow_cycled)
    }

    private fun loadServers() {
        // The progress indicator stays visible until renderServers hides it. On HTTP error, null
        // body or network failure, it stays up.
        binding.loadingProgress.visibility = View.VISIBLE
        // The request is queued asynchronously, and the result arrives in ServersCallback. The
        // endpoint argument comes from the App instance.
        ApiClient.getInstance().getApi()
            .getServers(App.getInstance().serversApi).enqueue(
                ServersCallback(
                    this
                )
            )
    }

    private fun onBackClick(activity: SelectServerActivity, view: View){
        ViewUtils.clickWithAnimation(view) { v -> goBack(activity, v) }
    }

    private fun goBack(activity: SelectServerActivity, view: View){
        // Leaves through the normal back handling once the click animation is done.
        activity.onBackPressed()
    }
}
