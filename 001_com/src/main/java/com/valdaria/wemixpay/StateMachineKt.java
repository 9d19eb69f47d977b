/*
 * Empty final holder class in the wemixpay package that declares no members.
 */
package com.valdaria.wemixpay;

public final class StateMachineKt {
}
