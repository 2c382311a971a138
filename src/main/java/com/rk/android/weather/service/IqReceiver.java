/*
 * Smack listener that passes ping packets to RKService.onIq; null packets, other packet types and
 * thrown exceptions are dropped.
 */
package com.rk.android.weather.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

class IqReceiver implements PacketListener {
	final RKService service;

	IqReceiver(RKService service) {
		this.service = service;
	}

	@Override
	public void processPacket(Packet packet) {
		try {
			if (packet != null) {
				// The class-name test is exact, so only Ping itself matches, not a subclass.
				if (packet.getClass().getName().equals("org.jivesoftware.smackx.ping.packet.Ping")) {
					IQ iq = (IQ) packet;
					RKService.onIq(service, iq);// 接受ping消息
				}
			}
		} catch (Exception e) {
		}
	}
}
