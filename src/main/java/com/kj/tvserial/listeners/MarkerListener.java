package com.kj.tvserial.listeners;

/**
 * An empty interface to serve as marker for fragments.
 */
public interface MarkerListener {
}
