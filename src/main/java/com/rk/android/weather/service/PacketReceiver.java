/*
 * Smack listener that routes incoming chat messages to RKService.onChatMessage and presence
 * changes to RKService.onPresence; null packets and all other packet types are ignored, and any
 * exception from the handlers is swallowed.
 */
package com.rk.android.weather.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class PacketReceiver implements PacketListener {
	final RKService service;

	PacketReceiver(RKService rKService) {
		this.service = rKService;
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet != null) {
			try {
				// Matching on the exact class name means a subclass of Message or Presence is not
				// routed.
				if (packet.getClass().getName().equals("org.jivesoftware.smack.packet.Message")) {
					Message msg = (Message) packet;
					RKService.onChatMessage(service, msg);// 接收聊天消息
				} else if (packet.getClass().getName().equals("org.jivesoftware.smack.packet.Presence")) {
					Presence presence = (Presence) packet;
					RKService.onPresence(service, presence);// 用户上下线时收到的消息
				}
			} catch (Exception e) {
			}
		}
	}
}
