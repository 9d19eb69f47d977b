/*
 * Marker interface with no members, used as the common supertype that DeviceRegistrationFlowEvent
 * extends.
 */
package com.valdaria.wmsdk.auth.view.device.flow;

public interface FlowEvent {
}
