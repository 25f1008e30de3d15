/*
 * Runs the splash screen: it shows a random background, loops a logo pulse and decides where the
 * app goes next. onCreate checks permissions first; without them it opens the permissions screen,
 * with them it requests an FCM token on the first start and fetches the server config. A
 * successful config response fills the shared App fields, and routeByNickname then opens login, or
 * shows the saved nickname and opens the download screen after five seconds unless the snackbar
 * action picks login. The pulse animator and the timer belong to this activity and are stopped in
 * onDestroy.
 */
package ru.bravovex.rustate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import api.ConfigResponse
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import ui.binding.SplashScreenBinding
import permissions.Permissions
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import toast.ToastUtils
import app.ui.ViewUtils
import app.util.HelperActivity
import app.util.ScreenNavigator
import app.util.ScreenNavigator.Screen
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class InitActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate before the pulse starts, since the animator's listeners read logoImage
     * from it.
     */
    lateinit var binding: SplashScreenBinding
    private var animator: ValueAnimator? = null
    /**
     * Stays null until routeByNickname schedules the delayed jump, so that method schedules it at
     * most once.
     */
    private var timer: Timer? = null


    private val splashImages = intArrayOf(
        R.drawable.ic_splashscreen_bg_1,
        R.drawable.ic_splashscreen_bg_2,
        R.drawable.ic_splashscreen_bg_3,
        R.drawable.ic_splashscreen_bg_4
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature is requested before setContentView, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = SplashScreenBinding.inflate(layoutInflater)

        val random = Random()
        // nextInt(4) gives an index from 0 to 3, so each of the four backgrounds can be chosen.
        val imageIndex = random.nextInt(splashImages.size)
        binding.backgroundImage.setImageResource(splashImages[imageIndex])

        setContentView(binding.root)
        startPulseAnimation()

        if (EasyPermissions.hasPermissions(this, *Permissions.PERMISSIONS)) {
            // The flag is written just after the token request starts, not in its listener, so
            // once it reads true this block is skipped whether or not the request succeeded.
            if (!Prefs.getBoolean(this, "FIRST_START")) {
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            HelperActivity.writeActivityLog(
                                this,
                                'e',
                                "FCM Reg failed: " + task.exception
                            )
                        } else {
                            // The token is stored in the App-level preferences so other screens
                            // can read it later.
                            Prefs.putString(App.getInstance(), "USER_FCM_REG_KEY", task.result)
                            HelperActivity.writeActivityLog(
                                this,
                                'i',
                                "FCM reg success! Token: " + task.result
                            )
                        }
                    }
                Prefs.putBoolean(this, "FIRST_START", true)
            }
            // The config is loaded only when permissions are granted; routing happens from its
            // callback.
            loadConfig()
        } else {
            // Without the permissions the config is never loaded, and this activity is finished so
            // Back does not return to it.
            ScreenNavigator.getInstance().openClearingTask(this, Screen.PERMISSIONS, true)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        //disable navigation bar
        this.window.decorView.systemUiVisibility = (
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
    }

    /**
     * The pulse restarts itself and the jump to the download screen waits on the timer's thread,
     * so both are stopped with the activity.
     */
    override fun onDestroy() {
        // Listeners are removed before cancel, because cancel ends the animator and onAnimationEnd
        // would otherwise start a new pulse.
        animator?.removeAllListeners()
        animator?.cancel()
        timer?.cancel()
        super.onDestroy()
    }

    private fun loadConfig() {
        ApiClient.getInstance().getApi().getConfig()
            .enqueue(object : Callback<ConfigResponse?> {
                override fun onResponse(
                    call: Call<ConfigResponse?>?,
                    response: Response<ConfigResponse?>
                ) {
                    if (response.isSuccessful()) {
                        // A successful response with a null body changes nothing: no fields are
                        // set, no message is shown and the splash stays up.
                        response.body()?.let {
                            with(App.getInstance()) {
                                authApi = it.authApi
                                registerApi = it.registerApi
                                serversApi = it.serversApi
                                newsApi = it.newsApi
                                donateApi = it.donateApi
                                filesApi = it.filesApi
                                forumApi = it.forumApi
                                updateApi = it.updateApi
                                supportApi = it.supportApi
                                rulesApi = it.rulesApi
                                targetClientVersion = it.targetClientVersion
                                gameUrl = it.gameUrl
                            }
                            // Routing runs only after every App field above has been set, so later
                            // screens see the loaded endpoints.
                            runOnUiThread{routeByNickname()}
                        }
                    } else {
                        // On an HTTP error the user is told and the error is logged, but no retry
                        // is made and the splash stays open.
                        ToastUtils.makeText(
                            this@InitActivity,
                            "Не получается установить соединение с сервером NOVA PROJECT. Попробуйте позднее.",
                            Toast.LENGTH_LONG
                        ).show()
                        HelperActivity.writeActivityLog(
                            this@InitActivity,
                            'e',
                            "Ошибка загрузки списка API: " + response.message()
                        )
                    }
                }

                override fun onFailure(call: Call<ConfigResponse?>?, th: Throwable) {
                    HelperActivity.writeActivityLog(
                        this@InitActivity,
                        'e',
                        "Ошибка загрузки списока API: " + th.message
                    )
                    // The message depends on whether a network is available, to tell a missing
                    // connection apart from a server that cannot be reached.
                    val msg: String = if (!HelperActivity.isNetworkAvailable(this@InitActivity))
                        "У вас нет подключения к интернету."
                    else
                        "Ошибка подключения к серверу. Сервер недоступен."
                    ToastUtils.makeText(this@InitActivity, msg, Toast.LENGTH_LONG).show()
                }
            })
    }

    fun startPulseAnimation() {
        // cancel on a running animator also calls onAnimationEnd, so listeners are removed first
        // to stop this method from calling itself again.
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null

        // With a linear interpolator over 1600 ms, each 0.1 of value is 100 ms: the logo rests for
        // the first second, then makes two beats of 150 ms up and 150 ms down.
        animator = ValueAnimator.ofFloat(0f, 1.6f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Example: value 0.5 gives scale 1; value 1.1 gives 1.1; value 1.2 gives 1.15 -
                // 0.05 = 1.1; value 1.5 gives 1.15 - 0.05 = 1.1.
                when {
                    value <= 1f -> {
                        // Начало - нормальный размер
                        binding.logoImage.scaleX = 1f
                        binding.logoImage.scaleY = 1f
                    }

                    // The ranges share their end points, and when takes the first match, so value
                    // 1.15 gives scale 1.15 from this branch.
                    value in 1f..1.15f -> {
                        // Увеличение до 1.15
                        val scale = 1f + (value - 1f)
                        binding.logoImage.scaleX = scale
                        binding.logoImage.scaleY = scale
                    }

                    value in 1.15f..1.3f -> {
                        // Уменьшение до 1.0
                        val scale = 1.15f - (value - 1.15f)
                        binding.logoImage.scaleX = scale
                        binding.logoImage.scaleY = scale
                    }

                    value in 1.3f..1.45f -> {
                        // Увеличение до 1.15
                        val scale = 1f + (value - 1.3f)
                        binding.logoImage.scaleX = scale
                        binding.logoImage.scaleY = scale
                    }

                    value in 1.45f..1.6f -> {
                        // Уменьшение до 1.0
                        val scale = 1.15f - (value - 1.45f)
                        binding.logoImage.scaleX = scale
                        binding.logoImage.scaleY = scale
                    }
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                // Restarting here makes the pulse loop for as long as the animator is not
                // cancelled by the next call or by onDestroy.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The scale is reset so the next cycle starts at normal size even if the last
                    // frame stopped just short of 1.6.
                    binding.logoImage.scaleX = 1f
                    binding.logoImage.scaleY = 1f
                    startPulseAnimation()
                }
            })

            interpolator = LinearInterpolator()
            // The 1600 ms duration matches the 0 to 1.6 range, so value times 1000 is the elapsed
            // time in milliseconds.
            duration = 1600L
            start()
        }
    }

    fun routeByNickname() {
        val nickname = Prefs.getString(this, "NICKNAME")
        // An empty saved nickname means no login is stored, so the login screen opens at once and
        // no timer is started.
        if (nickname.isEmpty()) {
            ScreenNavigator.getInstance().openClearingTask(this, Screen.LOGIN, true)
        } else {
            val snackbar =
                Snackbar.make(
                    binding.getRoot().getRootView(),
                    "Вы вошли как " + Prefs.getString(this, "NICKNAME") + ".",
                    Snackbar.LENGTH_LONG
                )
            // The check stops a second call from scheduling a second jump to the download screen.
            if (timer == null) {
                timer = Timer()
                // The delay of 5000 ms gives the user time to tap the snackbar action before the
                // download screen opens.
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        // Cancelling inside run stops the timer's thread after this single task.
                        timer!!.cancel()
                        // run executes on the timer's own thread, so the screen change is posted
                        // to the UI thread.
                        runOnUiThread(Runnable {
                            ScreenNavigator.getInstance()
                                .openClearingTask(this@InitActivity, Screen.DOWNLOAD, true)
                        })
                    }
                }, 5000)
            }
            snackbar.setAction("Сменить") { view ->
                ViewUtils.clickWithAnimation(view) {
                    // Cancelling the timer first stops the pending jump to the download screen
                    // from opening after login.
                    timer?.cancel()
                    ScreenNavigator.getInstance().openClearingTask(this, Screen.LOGIN, true)
                }
            }
            snackbar.show()
        }
    }
}
