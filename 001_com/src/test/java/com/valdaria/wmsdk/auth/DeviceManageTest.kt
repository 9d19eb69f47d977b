/*
 * Registers three devices on one account by changing CoreManager's device uuid between adds, then
 * works the device list. It checks which row is marked, renames a device through the rename screen
 * and deletes rows. Rows are addressed by their index in the list view, so after a delete the rows
 * below it move up one place. Switching the uuid back to the first device shows that the last
 * device can't be deleted.
 */
package com.valdaria.wmsdk.auth

import android.view.View
import android.view.ViewGroup
import com.evrivel.unreal.EngineConsole
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import com.valdaria.wmsdk.core.base.CoreManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A11 manage devices: the list shows the account's devices with this one marked; one is renamed
 * (the back arrow keeps the name); deleting another device goes back to the list, deleting this
 * one ends the popup with the device-deleted result, and the last device can't be deleted.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceManageTest {
    /**
     * True when the check icon in that child row of the list is visible.
     */
    private fun marked(row: Int) =
        (EngineConsole.find("device_register_list_item_rv") as ViewGroup).getChildAt(row)
            .findViewById<View>(AuthResources.id.item_registered_device_check_iv).visibility == View.VISIBLE

    @Test
    fun devicesAreListedRenamedAndDeletedButNotTheLast() {
        val activity = AuthEngine.start()
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        DeviceEngine.open(activity, "device_info_btn")
        DeviceEngine.join("Phone")
        // The first uuid is kept so the test can act as that device again at the end.
        val phone = CoreManager.instance.deviceInfo!!.uuid
        CoreManager.instance.deviceInfo!!.uuid = "tablet"
        DeviceEngine.add(activity, "Tablet")
        CoreManager.instance.deviceInfo!!.uuid = "laptop"
        DeviceEngine.add(activity, "Laptop")

        DeviceEngine.open(activity, "device_register_list_item_rv")
        val list = DeviceEngine.shows("[Laptop]")
        assertTrue(list, list.contains("[Devices: 3 of 3]") && list.contains("[Phone]") && list.contains("[Tablet]"))
        // Only row 2, the laptop added last, is marked, and the uuid is still the laptop's.
        assertEquals(listOf(false, false, true), (0..2).map { marked(it) })
        // Touching row 1's name opens the rename screen; the back arrow returns to the list with
        // Tablet unchanged.
        DeviceEngine.act("device_rename_back_iv", "touch device_register_list_item_rv 1 item_registered_device_name")
        assertTrue(DeviceEngine.shows("[Laptop]", "click device_rename_back_iv").contains("[Tablet]"))
        DeviceEngine.act("device_rename_btn", "touch device_register_list_item_rv 1 item_registered_device_name")
        assertTrue(DeviceEngine.shows("[Laptop]", "type device_rename_edit Old tablet", "click device_rename_btn").contains("[Old tablet]"))

        DeviceEngine.act("device_info_registered_name", "click device_register_list_item_rv 1 item_registered_device_delete_iv")
        DeviceEngine.act("device_delete_success_btn", "click device_info_btn")
        assertTrue(DeviceEngine.shows("[Laptop]", "click device_delete_success_btn").contains("[Devices: 2 of 3]"))
        // With Tablet deleted, row 1 now holds the laptop, which is this device, so deleting it
        // ends the popup with OnShowDeviceDeletedSuccess.
        DeviceEngine.act("device_info_registered_name", "click device_register_list_item_rv 1 item_registered_device_delete_iv")
        DeviceEngine.act("device_delete_success_btn", "click device_info_btn")
        AuthEngine.engine("OnShowDeviceDeletedSuccess") { AuthEngine.console("click device_delete_success_btn") }
        // Once this device is deleted, its status answers 1011, as a new uuid does in
        // DeviceAddTest.
        assertEquals("callback auth OnGetDeviceSecurityStatusSuccess[1011]",
            AuthEngine.engine("OnGetDeviceSecurityStatus") { PluginWrapper.getDeviceSecurityStatus() })

        CoreManager.instance.deviceInfo!!.uuid = phone
        DeviceEngine.open(activity, "device_register_list_item_rv")
        assertTrue(DeviceEngine.shows("[Phone]").contains("[Devices: 1 of 3]"))
        // Only Phone is left, 1 of 3, and deleting row 0 shows the block screen instead.
        val blocked = DeviceEngine.act("device_delete_blocked_title_main", "click device_register_list_item_rv 0 item_registered_device_delete_iv")
        assertTrue(blocked, blocked.startsWith("[Cannot delete device]"))
        AuthEngine.engine("OnShowDeviceSecurityPopupSuccess") { AuthEngine.console("click device_delete_blocked_cancel_btn") }
    }
}
