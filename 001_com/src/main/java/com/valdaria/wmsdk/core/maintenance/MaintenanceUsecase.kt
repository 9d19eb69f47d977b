/*
 * Passes maintenance status checks straight to the repository, with the callback unchanged.
 */
package com.valdaria.wmsdk.core.maintenance

class MaintenanceUsecase (val repository: MaintenanceRepository){
    fun checkStatus(callback: (MaintenanceInfo) -> Unit) {
        repository.checkStatus(callback)
    }
}
