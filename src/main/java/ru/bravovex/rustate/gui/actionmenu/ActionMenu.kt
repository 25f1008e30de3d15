/*
 * Shows an in-game overlay that offers two pages of actions in a grid: a main page and a
 * communication page. Each tap stores the item id in selectedId, and the confirm handler reads
 * that field after the click animation. It then either switches page or sends the id to the
 * activity and closes the overlay. Switching page clears the shared menuItems list and hides the
 * panel. After a delay the list is refilled and a fresh adapter shows the panel again. createView
 * must run before openMenu, because binding is only assigned there.
 */
package ru.bravovex.rustate.gui.actionmenu

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.ActionMenuBinding
import com.nvidia.devtech.NvEventQueueActivity
import menu.ActionMenuAdapter
import menu.DataActionMenu
import ui.overlay.BaseOverlay
import ru.bravovex.rustate.R
import tasks.AwaitManager
import app.ui.ViewUtils

class ActionMenu(activity: Activity) :
    BaseOverlay(activity as NvEventQueueActivity) {
    private val mainPage: Int = 0
    private val ordersPage: Int = 1
    /**
     * Read by the menu button to choose between going back to the main page and closing the
     * overlay.
     */
    private var currentPage: Int = 0
    /**
     * Holds the id of the last tapped item, because the confirm callbacks get only the view, not
     * the item.
     */
    private var selectedId: Int = -1
    /**
     * Shared by both pages and cleared by showPage before each refill, so one page's items never
     * mix with the other's.
     */
    private val menuItems: ArrayList<DataActionMenu> = ArrayList<DataActionMenu>()
    private lateinit var binding: ActionMenuBinding

    /**
     * The ids here (0–7, 14, 15) and on the orders page (8–13) do not overlap, so one selectedId
     * field can serve both pages. The main page uses a grid of 4 columns.
     */
    private fun populateMainMenu(menu: ActionMenu) {
        menu.binding.titleText.setText("ДЕЙСТВИЯ")
        menu.menuItems.add(
            DataActionMenu(0, R.drawable.br_menu_compass, "Навигатор")
        )
        menu.menuItems.add(
            DataActionMenu(1, R.drawable.br_menu_taxi, "Вызов такси")
        )
        menu.menuItems.add(
            DataActionMenu(2, R.drawable.br_menu_menu, "Меню")
        )
        menu.menuItems.add(
            DataActionMenu(3, R.drawable.br_menu_chat, "Общение")
        )
        menu.menuItems.add(
            DataActionMenu(4, R.drawable.ic_radial_icon_11, "Инвентарь")
        )
        menu.menuItems.add(
            DataActionMenu(5, R.drawable.br_menu_anim, "Анимации")
        )
        menu.menuItems.add(
            DataActionMenu(6, R.drawable.br_menu_ruble, "Донат")
        )
        menu.menuItems.add(
            DataActionMenu(7, R.drawable.br_menu_car, "Автомобили")
        )
        menu.menuItems.add(
            DataActionMenu(14, R.drawable.ic_radial_icon_30, "Биндер")
        )
        menu.menuItems.add(
            DataActionMenu(15, R.drawable.ic_radial_icon_30, "Список игроков")
        )
        val itemClickListener = ActionMenuAdapter.OnItemClick { dataActionMenu, v ->
            onMainItemClick(
                menu,
                dataActionMenu,
                v
            )
        }
        menu.setDataInRV(itemClickListener, menu.menuItems, menu.binding.root, 4)

    }

    /**
     * The id is stored before the animation starts. onMainItemConfirmed reads the field, not the
     * item.
     */
    private fun onMainItemClick(menu: ActionMenu, dataActionMenu: DataActionMenu, view: View) {
        menu.selectedId = dataActionMenu.id
        ViewUtils.clickWithAnimation(view) { v ->
            onMainItemConfirmed(menu, v)
        }
    }

    /**
     * Id 3 opens the communication page and leaves the overlay open. Id 14 opens the binder, and
     * every other id goes to onMenuClicked(1, id). Both of those branches close the overlay.
     */
    private fun onMainItemConfirmed(menu: ActionMenu, v: View) {
        if (menu.selectedId == 3) {
            menu.showPage(menu.ordersPage)
        } else {
            if (menu.selectedId == 14) {
                NvEventQueueActivity.getInstance().showBinder()
            } else {
                NvEventQueueActivity.getInstance().onMenuClicked(1, menu.selectedId)
            }
            menu.hideMenu()
        }
    }

    /**
     * Id 13 is the back entry. The page uses 3 columns, so its six items fill two rows.
     */
    private fun populateOrdersMenu(menu: ActionMenu) {
        menu.binding.titleText.setText("ОБЩЕНИЕ")
        menu.menuItems.add(
            DataActionMenu(8, R.drawable.menu_passport, "Передать паспорт")
        )
        menu.menuItems.add(
            DataActionMenu(9, R.drawable.menu_med, "Передать мед.карту")
        )
        menu.menuItems.add(
            DataActionMenu(10, R.drawable.menu_lic, "Передать лицензии")
        )
        menu.menuItems.add(
            DataActionMenu(11, R.drawable.menu_paper, "Передать ПТС")
        )
        menu.menuItems.add(
            DataActionMenu(12, R.drawable.menu_exchange, "Совершить обмен")
        )
        menu.menuItems.add(
            DataActionMenu(13, R.drawable.actionmenu_back, "Назад")
        )
        val itemClickListener = ActionMenuAdapter.OnItemClick { dataActionMenu, v ->
            onOrdersItemClick(
                menu,
                dataActionMenu,
                v
            )
        }
        menu.setDataInRV(itemClickListener, menu.menuItems, menu.binding.root, 3)
    }

    private fun onOrdersItemClick(menu: ActionMenu, dataActionMenu: DataActionMenu, view: View) {
        menu.selectedId = dataActionMenu.id
        ViewUtils.clickWithAnimation(view) { v -> onOrdersItemConfirmed(menu, v) }
    }

    /**
     * Back (13) returns to the main page without closing. Every other id is sent to
     * onMenuClicked(1, id) and the overlay closes.
     */
    private fun onOrdersItemConfirmed(menu: ActionMenu, v: View) {
        if (menu.selectedId == 13) {
            menu.showPage(menu.mainPage)
        } else {
            NvEventQueueActivity.getInstance().onMenuClicked(1, menu.selectedId)
            menu.hideMenu()
        }
    }

    private fun onMenuButtonClick(menu: ActionMenu, view: View) {
        ViewUtils.clickWithAnimation(view) { v -> onMenuButtonConfirmed(menu, v) }
    }

    /**
     * The menu button goes back to the main page from the orders page and closes the menu from
     * the main page.
     */
    private fun onMenuButtonConfirmed(menu: ActionMenu, v: View) {
        if (menu.currentPage == menu.ordersPage) {
            menu.showPage(menu.mainPage)
        } else {
            menu.hideMenu()
        }
    }

    private fun setDataInRV(
        itemClickListener: ActionMenuAdapter.OnItemClick,
        list: ArrayList<DataActionMenu>,
        view: View,
        spanCount: Int
    ) {
        // Before createView, binding is not set, so touching it would throw.
        if (!isCreated()) return
        // A new adapter is built on each page change over the same shared list.
        val adapter = ActionMenuAdapter(list, itemClickListener)
        binding.recyclerView.layoutManager =
            object : GridLayoutManager(view.getContext(), spanCount) {
                // Gives every cell an equal share of the row minus a density-scaled margin
                override fun checkLayoutParams(layoutParams: RecyclerView.LayoutParams): Boolean {
                    // The margin shrinks as density grows. At density 2.0, extraSpace is 15.0, so
                    // each margin is 15 px. A 1080 px wide grid with 4 spans then gives cells
                    // 1080/4 − 15 = 255 px wide.
                    val density = view.resources.displayMetrics.density
                    val extraSpace = 30 / density
                    val numberOfExtraPixels = extraSpace.toInt()
                    layoutParams.setMarginStart(numberOfExtraPixels)
                    layoutParams.setMarginEnd(numberOfExtraPixels)
                    layoutParams.setMargins(0, numberOfExtraPixels, 0, 0)
                    layoutParams.width = (this.width / this.spanCount - extraSpace).toInt()
                    // Returning true accepts every params object after it has been resized.
                    return true
                }
            }
        binding.recyclerView.adapter = adapter
        // Makes the panel visible again after showPage hid it.
        ViewUtils.show(binding.panel, true)
    }

    /**
     * A page value other than mainPage or ordersPage leaves the list empty and the panel hidden,
     * with nothing scheduled to refill it.
     */
    private fun showPage(page: Int) {
        menuItems.clear()
        currentPage = page
        // The refill runs through the AwaitManager 500 later. The panel is hidden at once, so the
        // old grid disappears before the new one is built.
        if (page == mainPage) {
            NvEventQueueActivity.getInstance().getAwaitManager()
                .runAfter(500, AwaitManager.Task {
                    populateMainMenu(this)
                })
        } else if (page == ordersPage) {
            NvEventQueueActivity.getInstance().getAwaitManager()
                .runAfter(500, AwaitManager.Task {
                    populateOrdersMenu(this)
                })
        }
        binding.panel.setVisibility(View.GONE)
    }


    override fun createView() {
        // The guard keeps repeated calls from inflating and adding a second copy of the layout.
        if (!isCreated()) {
            val inflater =
                NvEventQueueActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = ActionMenuBinding.inflate(inflater, null, false)
            view = binding.root
            NvEventQueueActivity.getInstance().getGUILayout()
                .addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            binding.menuButton.setOnClickListener {
                this.onMenuButtonClick(
                    this,
                 it
                )
            };
            // The view starts hidden until openMenu calls showBase.
            view.setVisibility(View.GONE)
        }
    }

    override fun release() {
        // The background video is stopped before the base class releases the view.
        binding.backgroundVideo.stopPlayback()
        super.release()
    }

    /**
     * Each opening starts the video and rebuilds the main page, so currentPage is reset even if
     * the overlay was closed while on the communication page.
     */
    fun openMenu() {
        super.showBase()
        ViewUtils.setVideoResource(binding.backgroundVideo, R.raw.snow_bg)
        showPage(mainPage)
    }

    fun hideMenu() {
        binding.backgroundVideo.stopPlayback()
        super.hideBase()
    }
}
