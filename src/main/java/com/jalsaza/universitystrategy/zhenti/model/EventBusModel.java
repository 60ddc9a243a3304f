/*
 * Empty event classes posted on EventBus, where the class itself is the message.
 */
package com.jalsaza.universitystrategy.zhenti.model;

public class EventBusModel {
	public static class onSlidingMenuEvent {
	}

	public static class onUserLoginEvent {
	}
}
