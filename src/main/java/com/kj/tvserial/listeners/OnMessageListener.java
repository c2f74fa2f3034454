/*
 * Callback that delivers a single action string to its implementer.
 */
package com.kj.tvserial.listeners;

public interface OnMessageListener {

    void onMessage(String action);
}
