/*
 * Holds the state of the registered-device list dialog. getDeviceRegistrationList fetches the list
 * and stores the devices, the registration count and the limit, then calls onDone whether or not
 * the fetch succeeded. Taps from the list become DeleteDeviceEvent values, and the stored count
 * decides whether a delete may proceed.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import com.valdaria.wmsdk.auth.data.model.device.DeviceInfo
import com.valdaria.wmsdk.auth.data.model.device.GetDeviceRegistrationListResult
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.flow.DeleteDeviceEvent
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent

class DeviceListPresenter(
    private val repository: DeviceRegistrationRepository,
    private val onNextEvent: (DeleteDeviceEvent) -> Unit,
) {

    private var deviceList: List<DeviceInfo> = emptyList()
    /**
     * regCount and maxLimit stay -1 until a fetch succeeds. A failed fetch leaves the earlier
     * values in place, and setData returns them as they are.
     */
    private var regCount: Int = -1
    private var maxLimit: Int = -1
    val deviceData: List<DeviceInfo> get() = deviceList

    fun getDeviceRegistrationList(onDone: () -> Unit) {
        repository.getDeviceRegistrationList {
            when (it) {
                is GetDeviceRegistrationListResult.Success -> {
                    deviceList = it.devices
                    regCount = it.regCount
                    maxLimit = it.maxLimit
                }

                is GetDeviceRegistrationListResult.Failure -> {
                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(it.errorCode, it.message))
                }
            }
            onDone()
        }
    }

    fun onCancelClicked() {
        onNextEvent(DeleteDeviceEvent.Complete)
    }

    fun onConfirmClicked() {
        onNextEvent(DeleteDeviceEvent.RedirectToMyPage)
    }

    fun onDeleteClicked(id: Long, mid: String, deviceName: String) {
        // The check uses the count from the server, not deviceList.size. A regCount of 1 blocks
        // the delete, while 0 or -1 (no successful fetch) goes on to confirmation.
        if (regCount == 1) {
            // 마지막 기기는 삭제할 수 없다는 메시지 표시
            onNextEvent(DeleteDeviceEvent.LastDeviceDeleteBlocked)
        } else {
            // 남은 기기가 있으므로 삭제 확인창으로 넘어감
            onNextEvent(DeleteDeviceEvent.ConfirmDelete(id, mid, deviceName))
        }
    }

    fun onRenameClicked(id: Long, midName: String) {
        onNextEvent(DeleteDeviceEvent.ShowRenameDevice(id, midName))
    }

    fun setData(): Pair<Int, Int> = Pair(regCount, maxLimit)
}
