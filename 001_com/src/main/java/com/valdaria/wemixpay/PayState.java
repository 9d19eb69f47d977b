/*
 * Payment state constants, declared in the order Idle, Ready, Validation, Auth, Payment.
 */
package com.valdaria.wemixpay;

public enum PayState {
    Idle,
    Ready,
    Validation,
    Auth,
    Payment
}
