/*
 * Stand-in for the SmsVerifyCatcher SMS-reading library, which no registry serves: the callback
 * that SmsVerifyCatcher hands each incoming SMS's text to.
 */
package com.stfalcon.smsverifycatcher;

public interface OnSmsCatchListener<T> {
    void onSmsCatch(T message);
}
