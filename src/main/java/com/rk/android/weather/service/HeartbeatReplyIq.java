package com.rk.android.weather.service;

import org.jivesoftware.smack.packet.IQ;

/**
 * Reply to the server's heartbeat (XMPP ping); only its child element is defined here.
 */
class HeartbeatReplyIq extends IQ {
	final RKService service;

	HeartbeatReplyIq(RKService service) {
		this.service = service;
	}

	/**
	 * Smack wraps this child element in the IQ envelope carrying type, id and addresses.
	 */
	@Override
	public String getChildElementXML() {
		// Empty ping element in the standard XMPP ping namespace.
		return "<ping xmlns='urn:xmpp:ping'/>";
	}
}
