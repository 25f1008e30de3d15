/*
 * Shows a full-screen list of text lines stored in Prefs under "BINDER_LINES", where each row can
 * be tapped, edited or removed. createView inflates the layout once, attaches it hidden to the
 * activity's GUI layout and allocates the list. show then picks a random background video and
 * rebuilds the rows through refreshLines. Each add, edit or remove writes the whole list back to
 * Prefs and rebuilds every row, so the rows always match what is stored. After release the list is
 * null and editLine refuses changes.
 */
package ui.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.nvidia.devtech.NvEventQueueActivity
import java.nio.charset.Charset
import java.util.Random
import ru.bravovex.rustate.Prefs
import ru.bravovex.rustate.R
import ui.binding.BinderLinesBinding
import ui.binding.LineItemBinding
import ui.overlay.BaseOverlay

class BinderLinesOverlay(private val activity: NvEventQueueActivity) : BaseOverlay(activity) {
    private lateinit var binding: BinderLinesBinding

    /**
     * Null until createView runs and again after release; most methods read it with !!, so they
     * need createView to have run first.
     */
    private var linesList: ArrayList<String>? = null

    /**
     * show picks one of these videos uniformly at random each time it opens.
     */
    private val backgroundResIds = intArrayOf(
        R.raw.fire_bg,
        R.raw.snow_bg
    )

    private fun refreshLines() {
        // binding is lateinit and used just below, so nothing is rebuilt unless isCreated()
        // reports the view built.
        if (!isCreated()) return
        binding.linesLayout.removeAllViews()
        linesList!!.clear()

        if (Prefs.getList(activity, "BINDER_LINES") != null) {
            linesList!!.addAll(Prefs.getList(activity, "BINDER_LINES")!!)
            // Each row's click lambdas capture its index i, so those indexes hold only until the
            // next rebuild renumbers the rows.
            for (i in linesList!!.indices) {
                val lineBinding = LineItemBinding.inflate(
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, null, false
                )
                val lineParams = LinearLayout.LayoutParams(
                    activity.resources.getDimensionPixelSize(R.dimen._270sdp), LinearLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topMargin = activity.resources.getDimensionPixelSize(R.dimen._5sdp)
                }
                binding.linesLayout.addView(lineBinding.root, lineParams)
                lineBinding.lineMarker.visibility = View.GONE
                lineBinding.lineText.text = linesList!![i]
                // Tapping the row body sends its line out; the edit and remove buttons act on the
                // same index.
                lineBinding.root.setOnClickListener { ViewUtils.clickWithAnimation(it) { view: View? -> onLineClick(i) } }
                lineBinding.editButton.setOnClickListener { ViewUtils.clickWithAnimation(it) { view: View? -> onEditClick(i) } }
                lineBinding.removeButton.setOnClickListener { ViewUtils.clickWithAnimation(it) { view: View? -> scheduleRemoval(i, lineBinding) } }
            }
        } else {
            // Nothing stored yet: save a single empty line and rebuild from it
            linesList!!.add("пустая строка")
            Prefs.putList(activity, "BINDER_LINES", linesList)
            refreshLines()
        }
        // Runs after either branch, so the spinner is hidden once the rows are built.
        binding.loadingProgress.visibility = View.GONE
    }

    private fun scheduleRemoval(index: Int, lineBinding: LineItemBinding) {
        // Removal runs 500 ms after the tap, for the text the row showed when tapped, as an
        // earlier removal may rebuild the rows and shift the indexes meanwhile. A row is removed
        // once, however often it is tapped.
        lineBinding.removeButton.setOnClickListener(null)
        val text = linesList!![index]
        binding.linesLayout.postDelayed(
            { removeLine(text, lineBinding) }, 500
        )
    }

    private fun removeLine(text: String, lineBinding: LineItemBinding) {
        binding.linesLayout.removeView(lineBinding.root)
        // Removes the first entry equal to the row's text, not the slot itself, so with
        // duplicate texts the earliest copy is the one dropped.
        linesList!!.remove(text)
        Prefs.putList(activity, "BINDER_LINES", linesList)
        refreshLines()
    }

    private fun onLineClick(index: Int) {
        hideBinder()
        // The flag is true if "/" appears anywhere in the line, e.g. "/help" or "a/b" give true
        // and "hello" gives false. hideBinder runs first, so the overlay is hidden before the
        // line's windows-1251 bytes reach the activity.
        if (linesList!![index].contains("/")) {
            NvEventQueueActivity.getInstance().onBinderClicked(
                true, linesList!![index].toByteArray(
                    Charset.forName("windows-1251")
                )
            )
        } else {
            NvEventQueueActivity.getInstance().onBinderClicked(
                false, linesList!![index].toByteArray(
                    Charset.forName("windows-1251")
                )
            )
        }
    }

    private fun onEditClick(index: Int) {
        // The activity's dialog gets the row index and its current text; the edited text comes
        // back through editLine with that index.
        NvEventQueueActivity.getInstance().showBinderEditDialog(index, linesList!![index])
    }

    private fun addEmptyLine() {
        linesList!!.add("пустая строка")
        Prefs.putList(activity, "BINDER_LINES", linesList)
        refreshLines()
    }

    fun editLine(index: Int, text: String) {
        // A null list means release has run, so a snackbar is shown and nothing is written to
        // Prefs.
        if (linesList == null) {
            Snackbar.make(
                activity.getGUILayout(),
                "После выхода из биндера, менять текст нельзя.",
                Snackbar.LENGTH_LONG
            ).show()
            return
        }
        // Replaces the slot in place, so the row keeps its position and only its text changes.
        linesList!![index] = text
        Prefs.putList(activity, "BINDER_LINES", linesList)
        refreshLines()
    }

    fun show()
    {
        showBase()
        // nextInt(size) returns 0 or 1 for the two backgrounds.
        val randomIndex = Random().nextInt(backgroundResIds.size)
        ViewUtils.setVideoResource(binding.backgroundVideo, backgroundResIds[randomIndex])
        refreshLines()
    }

    override fun createView()
    {
        // The isCreated() check means repeat calls neither inflate a second copy nor reset the
        // list.
        if (!isCreated()) {
            linesList = ArrayList()
            val inflater = NvEventQueueActivity.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = BinderLinesBinding.inflate(inflater, null, false)
            view = binding.root
            NvEventQueueActivity.getInstance().getGUILayout().addView(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.closeButton.setOnClickListener { view -> ViewUtils.clickWithAnimation(view) { view: View? -> hideBinder() } }
            binding.addButton.setOnClickListener { view -> ViewUtils.clickWithAnimation(view) { view: View? -> addEmptyLine() } }
            // The view starts hidden, and the list is only filled later when show calls
            // refreshLines.
            view.visibility = View.GONE
        }
    }

    override fun release() {
        super.release()
        // Clearing the list is what makes a later editLine call show its warning.
        linesList = null
    }

    fun getActivity(): NvEventQueueActivity {
        return activity
    }

    fun hideBinder() {
        // The background video is stopped here before hideBase, on every close path including row
        // taps.
        binding.backgroundVideo.stopPlayback()
        hideBase()
    }
}
