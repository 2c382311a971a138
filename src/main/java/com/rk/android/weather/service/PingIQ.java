package com.rk.android.weather.service;

import org.jivesoftware.smack.packet.IQ;

/**
 * Outgoing XMPP ping request; only its child element is defined here.
 */
class PingIQ extends IQ {
	final RKService service;

	PingIQ(RKService service) {
		this.service = service;
	}

	@Override
	public String getChildElementXML() {
		// Empty ping element in the standard XMPP ping namespace.
		return "<ping xmlns='urn:xmpp:ping'/>";
	}
}
