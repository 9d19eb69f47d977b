/*
 * Marker interface with no members that narrows FlowEvent to its own subtype.
 */
package com.valdaria.wmsdk.auth.view.device.flow;

public interface DeviceRegistrationFlowEvent extends FlowEvent {
}
