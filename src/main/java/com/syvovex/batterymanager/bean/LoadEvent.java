package com.syvovex.batterymanager.bean;

/**
 * EventBus event: asks MainActivity to load the online config.
 */
public class LoadEvent {
}
