/*
 * One click listener serves two list popups, choosing its branch from a mode fixed by which
 * constructor ran. In mode 0 the picked string either clears and focuses the price field and keeps
 * the keyboard visible, or hides the keyboard and copies the string into that field. In mode 1 the
 * picked setting's name goes into a row's temperature input, then saveComments runs. listRest and
 * _this are stored as Any and cast back per mode, so they must match the constructor used.
 */
package app.popup

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import app.report5.TemperatureReportAdapter
import app.resources.ViewIds
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.view.CustomEditText

/**
 * Handles item clicks of the price popup in [AddSellItemActivity] (mode 0)
 * and of the temperature popup in [TemperatureReportAdapter] (mode 1).
 */
class PopupItemClickListener : AdapterView.OnItemClickListener {

    /**
     * Holds the string array in mode 0 or the adapter in mode 1.
     */
    val listRest : Any

    @Suppress("LocalVariableName")
    val _this : Any

    val popup: ListPopupWindow

    /**
     * Only 0 selects the activity branch; every other value takes the adapter branch.
     */
    val mode: Int

    constructor(
        list: Array<String>,
        _this: AddSellItemActivity,
        popup: ListPopupWindow
    ) {
        mode = 0
        this.listRest = list
        this._this = _this
        this.popup = popup

    }

    constructor(
        list: TemperatureReportAdapter,
        _this: TemperatureReportAdapter.ViewHolder,
        popup: ListPopupWindow
    ) {
        mode = 1
        this.listRest = list
        this._this = _this
        this.popup = popup

    }

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long) {

        when (mode) {
            0 -> {
                with(_this as AddSellItemActivity) {
                    popup.run {
                        // The sell entry clears the field so a price can be typed, while any other
                        // entry is copied in as the price.
                        if ((listRest as Array<String>)[position] == getString(R.string.sell)) {
                            (findCachedViewById(ViewIds.add_market_item_tv_price) as CustomEditText).setText("")
                            (findCachedViewById(ViewIds.add_market_item_tv_price) as CustomEditText).requestFocus()
                            // Resolves to the activity's window, since the popup receiver has no
                            // window of its own.
                            window.setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            )
                        } else {
                            // Names the activity, because the receiver inside run is the popup;
                            // when nothing has focus, hiding the keyboard is skipped.
                            val view = this@with.currentFocus
                            view?.let {
                                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(view.windowToken, 0)
                            }
                            (findCachedViewById(ViewIds.add_market_item_tv_price) as CustomEditText)
                                .setText((listRest as Array<String>)[position])
                        }
                        // Runs in both branches, so any pick closes the popup.
                        dismiss()
                    }
                }
            }

            else -> {
                with(listRest as TemperatureReportAdapter) {
                    // The nested receivers let members of both the adapter and the holder be used
                    // unqualified.
                    with(_this as TemperatureReportAdapter.ViewHolder) {
                        popup.let {
                            val comment = temperatureSettings[position] as SettingEntity

                            // The default entry leaves the input empty rather than showing its
                            // label.
                            if (comment?.name == context.getString(R.string.item_spn_default)) {
                                temperatureInput.setText("")
                            } else {
                                temperatureInput.setText(comment?.name)
                            }

                            it.dismiss()
                            // Runs after the input text is set and the popup is dismissed.
                            saveComments()
                        }

                    }

                }
            }
        }

    }

}
