/*
 * Shows timed notification popups stacked upward from the bottom of the activity's GUI layout,
 * with at most four on screen and the rest waiting in a shared queue. show builds or reuses one
 * PopupWindow and binding per instance, styles it from the resource ordinal, then places it in the
 * lowest free slot or queues it. A one-shot global-layout listener starts the countdown once the
 * progress bar is laid out. dismiss frees the slot, shifts higher popups down, moves the queue
 * head into the top slot and repositions every shown popup. Slots, queue and count live in the
 * companion and are created by the first show, so show must run before any dismiss.
 */
package notification

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import ui.binding.RustateNotificationBinding
import com.nvidia.devtech.NvEventQueueActivity
import java.util.LinkedList
import ru.bravovex.rustate.R
import app.ui.ViewUtils

class NotificationPopup(
    private val activity: NvEventQueueActivity,
) {
    /**
     * State shared by every NotificationPopup instance, so all popups compete for the same slots
     * and queue.
     */
    companion object Factory {
        /**
         * Incremented in show for each popup that is newly shown or queued, and decremented on
         * every dismiss, even when the popup held no slot.
         */
        private var count = 0
        /**
         * Index 0 is the lowest position on screen and null marks a free slot; dismiss keeps
         * occupied slots packed toward index 0.
         */
        private var slots: Array<NotificationPopup?>? = null
        /**
         * push inserts at the head and dismiss takes the head, so the most recently queued popup
         * is shown first.
         */
        private var pendingQueue: LinkedList<NotificationPopup>? = null

        @JvmStatic
        fun create(activity: NvEventQueueActivity): NotificationPopup =
            NotificationPopup(activity)
    }

    /**
     * Read only when the shared slot array is first created, so the instance whose show runs first
     * sets the array size.
     */
    private val slotCount = 4
    private var popup: PopupWindow? = null
    private var timer: CountDownTimer? = null
    private var binding: RustateNotificationBinding? = null
    /**
     * Timer length in seconds as passed to show; -1 means no countdown runs.
     */
    private var progress = -1
    private var notifyId = -1

    fun getActivity() = activity

    /**
     * show compares the resource argument with these ordinals, so reordering the entries changes
     * which style each caller's number selects.
     */
    enum class NotificationType {
        TYPE_MONEY_RED,
        TYPE_MONEY_GREEN,
        TYPE_TEXT_RED,
        TYPE_TEXT_GREEN,
        TYPE_BUTTON_VECTOR_ORANGE,
        TYPE_BUTTON_TEXT_ORANGE,
        TYPE_BUTTON_VECTOR_GREEN,
        TYPE_BUTTON_TEXT_GREEN,
        TYPE_BUTTON_VECTOR_RED,
        TYPE_BUTTON_TEXT_RED
    }

    /**
     * Cancelling first keeps onFinish from sending a second response after the user has already
     * answered.
     */
    private fun sendResponse(notifyId: Int, action: Int) {
        timer?.cancel()
        activity.sendPopupNotifyResponse(notifyId, action)
        dismiss()
    }

    /**
     * Returns the lowest null index, or -1 when every slot is taken.
     */
    private fun findFreeSlot(): Int {
        for (i in slots!!.indices) if (slots!![i] == null) return i
        return -1
    }

    /**
     * Offset from the bottom edge: with, say, 34 px height and 10 px margin, slot 0 gives 10 and
     * slot 2 gives 2*34 + 10*3 = 98.
     */
    private fun computeSlotY(slot: Int): Int {
        val slotHeight =
            activity.resources.getDimensionPixelSize(R.dimen._34sdp)
        val slotMargin =
            activity.resources.getDimensionPixelSize(R.dimen._10sdp)
        return slot * slotHeight + slotMargin * (slot + 1)
    }

    fun dismiss() {
        if (popup != null) popup!!.dismiss()
        var removedSlot = -1

        // Matched by identity, so only this instance's slot is freed.
        for (i in slots!!.indices) {
            if (slots!![i] === this) {
                slots!![i] = null
                removedSlot = i
                break
            }
        }

        // Shifts higher popups down one slot: [A, B, C, D] with B dismissed becomes [A, C, D,
        // null].
        if (removedSlot != -1) {
            for (i in removedSlot until slots!!.size - 1) {
                slots!![i] = slots!![i + 1]
            }
            slots!![slots!!.size - 1] = null

            // Only the top slot is free at this point, so the queue head goes there; its popup
            // view already exists because show inflates before queueing.
            if (pendingQueue!!.size > 0) {
                val next = pendingQueue!!.first
                val slotY = next.computeSlotY(slots!!.size - 1)
                slots!![slots!!.size - 1] = next
                pendingQueue!!.removeFirst()
                next.popup!!.showAtLocation(
                    next.activity.guiLayout, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, slotY
                )
                // A queued popup never received the layout listener, so its countdown is started
                // directly here.
                next.startCountdown()
            }
        }

        // Moves every remaining popup, including the ones shifted above, to the Y of its current
        // index.
        for (i in slots!!.indices) {
            if (slots!![i] != null) {
                slots!![i]!!.popup!!.update(0, computeSlotY(i), -1, -1)
            }
        }
        count--
    }

    /**
     * resource is a NotificationType ordinal and timerSec is in seconds, with -1 for no timer.
     */
    fun show(
        notifyId: Int, resource: Int, timerSec: Int, text: String, buttonText: String
    ) {
        // Lazy creation of the shared state on the first show by any instance.
        if (slots == null) {
            pendingQueue = LinkedList<NotificationPopup>()
            slots = arrayOfNulls(slotCount)
        }

        // The view is inflated once per instance; later shows on the same instance reuse it and
        // only restyle it.
        if (popup == null && binding == null) {

            val inflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = RustateNotificationBinding.inflate(
                inflater, null, false
            )
            val contentView = binding!!.root
            val height =
                activity.resources.getDimensionPixelSize(R.dimen._34sdp)

            popup = PopupWindow(
                contentView, ViewGroup.LayoutParams.WRAP_CONTENT, height, true,
            )

            popup!!.animationStyle = R.style.PopupWindowAnimationNotification
            popup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }

        this.notifyId = notifyId

        progress = timerSec

        // The bar works in milliseconds: 5 seconds sets both max and progress to 5000, and
        // startCountdown counts down from that value.
        if (timerSec != -1) {
            binding!!.brNotProgress.max = timerSec * 1000
            binding!!.brNotProgress.progress = timerSec * 1000
        }

        binding!!.brNotText.text = text

        // A resource matching no ordinal leaves whatever styling the view already had.
        when (resource) {
            NotificationType.TYPE_MONEY_RED.ordinal -> {
                binding!!.brNotButton.visibility = View.GONE
                binding!!.brNotRuble.visibility = View.VISIBLE
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_red
                    )
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_red)
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_red)
            }

            NotificationType.TYPE_MONEY_GREEN.ordinal -> {
                binding!!.brNotButton.visibility = View.GONE
                binding!!.brNotRuble.visibility = View.VISIBLE
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_green
                    )
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_green)
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_green)
            }

            NotificationType.TYPE_TEXT_RED.ordinal -> {
                binding!!.brNotButton.visibility = View.GONE
                binding!!.brNotRuble.visibility = View.GONE
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_red
                    )
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_red)
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_red)
            }

            NotificationType.TYPE_TEXT_GREEN.ordinal -> {
                binding!!.brNotButton.visibility = View.GONE
                binding!!.brNotRuble.visibility = View.GONE
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_green
                    )
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_green)
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_green)
            }

            NotificationType.TYPE_BUTTON_VECTOR_ORANGE.ordinal -> {
                binding!!.brNotButton.visibility = View.VISIBLE
                binding!!.brNotRuble.visibility = View.GONE
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_orange)
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_orange
                    )
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_orange)
                binding!!.brNotButton.setBackgroundResource(R.drawable.button_orange_square_vector)
                // Vector variants show only the background graphic, so any earlier button text is
                // cleared.
                binding!!.brNotButton.text = ""
            }

            NotificationType.TYPE_BUTTON_TEXT_ORANGE.ordinal -> {
                binding!!.brNotButton.visibility = View.VISIBLE
                binding!!.brNotRuble.visibility = View.GONE
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_orange)
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_orange
                    )
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_orange)
                binding!!.brNotButton.setBackgroundResource(R.drawable.button_orange_square)
                binding!!.brNotButton.text = ViewUtils.parseColorTags(buttonText)
                // Width is the measured text width plus 26 dp, so the button grows with its label.
                binding!!.brNotButton.width = (ViewUtils.measureTextWidth(binding!!.brNotButton) +
                        ViewUtils.dpToPx(26f, activity))
            }

            NotificationType.TYPE_BUTTON_VECTOR_GREEN.ordinal -> {
                binding!!.brNotButton.visibility = View.VISIBLE
                binding!!.brNotRuble.visibility = View.GONE
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_green)
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_green
                    )
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_green)
                binding!!.brNotButton.setBackgroundResource(R.drawable.button_green_square_vector)
                binding!!.brNotButton.text = ""
            }

            NotificationType.TYPE_BUTTON_TEXT_GREEN.ordinal -> {
                binding!!.brNotButton.visibility = View.VISIBLE
                binding!!.brNotRuble.visibility = View.GONE
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_green)
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_green
                    )
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_green)
                binding!!.brNotButton.setBackgroundResource(R.drawable.button_green_square)
                binding!!.brNotButton.text = ViewUtils.parseColorTags(buttonText)
                binding!!.brNotButton.width =
                    (ViewUtils.measureTextWidth(binding!!.brNotButton) + ViewUtils.dpToPx(
                        26f,
                        activity
                    ))
            }

            NotificationType.TYPE_BUTTON_VECTOR_RED.ordinal -> {
                binding!!.brNotButton.visibility = View.VISIBLE
                binding!!.brNotRuble.visibility = View.GONE
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_red)
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_red
                    )
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_red)
                binding!!.brNotButton.setBackgroundResource(R.drawable.button_red_square_vector)
                binding!!.brNotButton.text = ""
            }

            NotificationType.TYPE_BUTTON_TEXT_RED.ordinal -> {
                binding!!.brNotButton.visibility = View.VISIBLE
                binding!!.brNotRuble.visibility = View.GONE
                binding!!.rustateNot.setBackgroundResource(R.drawable.background_window_red)
                binding!!.brNotProgress.progressDrawable = ContextCompat.getDrawable(
                        activity, R.drawable.background_notification_progress_red
                    )
                binding!!.brNotView.setBackgroundResource(R.drawable.background_notification_red)
                binding!!.brNotButton.setBackgroundResource(R.drawable.button_red_square)
                binding!!.brNotButton.text = ViewUtils.parseColorTags(buttonText)
                binding!!.brNotButton.width =
                    (ViewUtils.measureTextWidth(binding!!.brNotButton) + ViewUtils.dpToPx(
                        26f,
                        activity
                    ))
            }
        }

        // The button answers with action 0, a tap on the body with action 1, and timer expiry with
        // action 2.
        binding!!.brNotButton.setOnClickListener { v ->
            ViewUtils.clickWithAnimation(v) { sendResponse(notifyId, 0) }
        }

        binding!!.root.setOnClickListener { v ->
            ViewUtils.clickWithAnimation(v) { sendResponse(notifyId, 1) }
        }

        // Touchable but not focusable, so taps reach the popup while focus stays with the
        // activity.
        popup!!.isTouchable = true
        popup!!.isFocusable = false
        popup!!.isOutsideTouchable = false
        // Shown again while on screen or queued: it keeps its slot or its place in the queue, and
        // an on-screen popup restarts its countdown at once.
        val shownAt = slots!!.indexOf(this)
        if (shownAt != -1) {
            popup!!.update(0, computeSlotY(shownAt), -1, -1)
            startCountdown()
            return
        }
        // A popup that is already queued stays queued without touching count.
        if (pendingQueue!!.contains(this)) return
        count++
        val slot = findFreeSlot()

        // All slots are taken: wait until one of the shown popups is dismissed
        if (slot == -1) {
            // The popup is built and styled but not shown; dismiss shows it later.
            pendingQueue!!.push(this)
            return
        }

        // Starting the countdown only after layout ensures it begins once the progress bar is on
        // screen and holds its new max.
        binding!!.brNotProgress.viewTreeObserver.addOnGlobalLayoutListener(
                LayoutListener(
                    binding!!, this
                )
            )
        val y = computeSlotY(slot)
        // The slot is claimed before showing so that a dismiss running in between repositions this
        // popup too.
        slots!![slot] = this
        popup!!.showAtLocation(
            activity.guiLayout,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, y
        )
    }

    /**
     * One-shot listener that starts the countdown after the first layout pass of the progress bar.
     */
    class LayoutListener(
        private val binding: RustateNotificationBinding,
        private val popup: NotificationPopup
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing itself keeps later layout passes from restarting the timer.
            binding.brNotProgress.viewTreeObserver.removeOnGlobalLayoutListener(this)
            popup.startCountdown()
        }

    }

    /**
     * Safe to call repeatedly: any running timer is cancelled before a new one is made, so only
     * one ticks per popup.
     */
    fun startCountdown() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (progress != -1) {
            // Duration is the bar's current progress in milliseconds with 100 ms ticks; show
            // resets it to the full timer, so each show restarts the whole countdown.
            timer =
                object : CountDownTimer(
                    binding!!.brNotProgress.progress.toLong(),
                    100
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                        // API 24 and later animate each step of the bar; older versions set it
                        // without animation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            binding!!.brNotProgress.setProgress(
                                millisUntilFinished.toInt(), true
                            )
                        } else {
                            binding!!.brNotProgress.progress =
                                millisUntilFinished.toInt()
                        }
                    }

                    // Expiry zeroes the bar and answers with action 2, which also dismisses the
                    // popup and frees its slot.
                    override fun onFinish() {
                        binding!!.brNotProgress.progress = 0
                        sendResponse(notifyId, 2)
                    }
                }
            timer!!.start()
        }
    }
}
