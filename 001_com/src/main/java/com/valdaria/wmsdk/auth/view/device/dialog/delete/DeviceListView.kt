/*
 * Shows the list of registered devices. On each bind it clears the count, shows a spinning loading
 * image and asks the presenter to fetch the list. In the fetch callback it fills the title, the
 * count text and a vertical RecyclerView, then stops and hides the spinner. Cancel and my-page
 * taps go straight to the presenter.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.wmsdk.auth.AuthResources
import com.valdaria.wmsdk.auth.base.startRotateLoading
import com.valdaria.wmsdk.auth.base.stopRotateLoading
import com.valdaria.wmsdk.auth.databinding.DialogDeviceRegisterListBinding

internal class DeviceListView(context: Context) : FrameLayout(context) {
    /**
     * Inflated with attachToParent false, so the init block must add the root itself.
     */
    private val binding = DialogDeviceRegisterListBinding.inflate(LayoutInflater.from(context), this, false)
    private var deviceListRVAdapter: DeviceListRVAdapter? = null

    init {
        addView(binding.root)
    }

    fun bind(presenter: DeviceListPresenter) {
        // Stays blank until the fetch callback writes the count.
        binding.deviceRegisterListTotalDevices.text = ""
        binding.deviceRegisterListLoadingIv.visibility = VISIBLE
        startRotateLoading(binding.deviceRegisterListLoadingIv)

        presenter.getDeviceRegistrationList {
            // The pair comes back as current then maximum, the same order as the two format
            // arguments below.
            val (currentRegisteredDeviceCount, maxRegisterdDeviceCount) = presenter.setData()
            val deviceInfoList = presenter.deviceData

            binding.deviceRegisterListTitleMain.text = context.getString(AuthResources.string.device_registration_list_title_main)
            binding.deviceRegisterListTotalDevices.text = context.getString(
                AuthResources.string.device_registration_list_total_devices,
                currentRegisteredDeviceCount,
                maxRegisterdDeviceCount
            )

            // Each callback builds a new adapter, which replaces any earlier one on the
            // RecyclerView.
            deviceListRVAdapter = DeviceListRVAdapter(deviceInfoList, presenter)
            binding.deviceRegisterListItemRv.adapter = deviceListRVAdapter
            binding.deviceRegisterListItemRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // The rotation is stopped before the image is hidden.
            stopRotateLoading(binding.deviceRegisterListLoadingIv)
            binding.deviceRegisterListLoadingIv.visibility = GONE
        }

        binding.deviceRegisterListCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }

        binding.deviceRegisterListMypageLayout.setOnClickListener {
            presenter.onConfirmClicked()
        }
    }

}
