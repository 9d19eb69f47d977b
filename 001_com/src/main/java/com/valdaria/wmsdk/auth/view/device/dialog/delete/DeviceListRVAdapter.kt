/*
 * Binds each DeviceInfo to a registered-device row. Each row shows the name, the registration date
 * followed by the time zone, and a check mark when its mid matches the core device uuid. A tap on
 * the end drawable of the name starts a rename and a tap on the delete icon starts a delete, both
 * through the shared DeviceListPresenter. The adapter keeps the list passed at construction and
 * has no method to replace it.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.wmsdk.auth.base.getFormattedTimeZone
import com.valdaria.wmsdk.auth.base.toDateString
import com.valdaria.wmsdk.auth.data.model.device.DeviceInfo
import com.valdaria.wmsdk.auth.databinding.ItemRegisteredDeviceBinding
import com.valdaria.wmsdk.core.base.CoreManager
import com.lanririo.dc

class DeviceListRVAdapter(
    private val deviceList: List<DeviceInfo>,
    private val presenter: DeviceListPresenter,
) : RecyclerView.Adapter<DeviceListRVAdapter.DeviceListViewHolder>() {

    class DeviceListViewHolder(
        private val binding: ItemRegisteredDeviceBinding,
        private val presenter: DeviceListPresenter,
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("ClickableViewAccessibility")
        fun bind(data: DeviceInfo) {
            val date = toDateString(data.regDate) + dc.`ʔɌɑ͔`(2111788747) + getFormattedTimeZone() + ")"
            with(binding) {
                itemRegisteredDeviceName.text = data.midName
                itemRegisteredDeviceDate.text = date
                itemRegisteredDeviceName.setOnTouchListener { view, motionEvent ->
                    val textView = view as TextView
                    // Index 2 of compoundDrawablesRelative is the end drawable. Without one the
                    // touch is left unhandled.
                    val drawableEnd = textView.compoundDrawablesRelative[2] ?: return@setOnTouchListener false // 여기서 return
                    // Only ACTION_UP is checked, so a press that is released over the icon
                    // triggers a rename.
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        // The hit range runs from width minus paddingEnd minus the icon width up
                        // to width minus paddingEnd. For example, width 300, paddingEnd 16 and an
                        // icon of 24 give x from 260 to 284.
                        val drawableStart = textView.width - textView.paddingEnd - drawableEnd.intrinsicWidth
                        val drawableEnd = textView.width - textView.paddingEnd
                        if (motionEvent.x >= drawableStart && motionEvent.x <= drawableEnd) {
                            presenter.onRenameClicked(data.id, data.midName)
                            return@setOnTouchListener true
                        }
                    }
                    false
                }
                itemRegisteredDeviceDeleteIv.setOnClickListener {
                    presenter.onDeleteClicked(data.id, data.mid, data.midName)
                }
                val coreDeviceInfo = CoreManager.instance.deviceInfo
                val isCurrentDevice = coreDeviceInfo?.uuid == data.mid
                // Both branches set the visibility because recycled rows may still show the mark
                // from an earlier device.
                if(isCurrentDevice){
                    binding.itemRegisteredDeviceCheckIv.visibility = View.VISIBLE
                } else {
                    binding.itemRegisteredDeviceCheckIv.visibility = View.GONE
                }
            }
        }
    }

    override fun onBindViewHolder(holder: DeviceListViewHolder, position: Int) {
        holder.bind(deviceList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListViewHolder {
        val view = ItemRegisteredDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceListViewHolder(view, presenter)
    }

    override fun getItemCount(): Int = deviceList.size
}
