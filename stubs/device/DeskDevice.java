/*
 * Plain stand-in for the desk air monitor (the physical device, which cannot be had). It takes its
 * Wi-Fi settings by ESP-Touch as the app's device.task.EsptouchTask sends them: it listens on the
 * loopback network's broadcast address (127.255.255.255, port 7001), where the app sends to the
 * broadcast address of the phone's Wi-Fi network, reads the settings from the lengths of the
 * datagrams (after the guide code 515..512, each data code is three lengths: 40 + 0x00xx, 40 +
 * 0x01<index>, 40 + 0x00xx, carrying one byte, its index and their CRC-8), checks them against
 * the access point it was placed by (SSID, BSSID, password: it "joins" only with the right
 * password and the checksums right), and then answers once, as a device does, to the phone's
 * address from the data on port 18266: the data's total length, its own MAC (6 bytes) and its
 * address (4 bytes). Settings it cannot join with get no answer. Start: new DeskDevice(...),
 * close() when done.
 */
package device;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DeskDevice implements Closeable {

	/** where the app's ESP-Touch datagrams go */
	public static final int PORT = 7001;
	/** where the app waits for the answer */
	static final int ANSWER_PORT = 18266;
	private static final String LISTEN_ADDRESS = "127.255.255.255";
	private static final int EXTRA_LEN = 40;
	/** data[0] total length, [1] password length, [2] SSID CRC, [3] BSSID CRC, [4] xor, [5..8] phone IP */
	private static final int HEAD_LEN = 9;

	private final byte[] ssid;
	private final byte[] bssid;
	private final byte[] password;
	private final byte[] mac;
	private final DatagramSocket socket;
	private final Thread thread;
	/** the data bytes received, by index */
	private final Map<Integer, Integer> data = new HashMap<Integer, Integer>();
	private final int[] lengths = new int[4];
	private int seen;
	private boolean synced;
	private volatile boolean joined;

	/**
	 * @param apSsid, apBssid ("aa:bb:cc:dd:ee:ff"), apPassword: the access point beside the device
	 * @param mac the device's own MAC, "a0b1c2d3e4f5"
	 */
	public DeskDevice(String apSsid, String apBssid, String apPassword, String mac) throws IOException {
		ssid = apSsid.getBytes(StandardCharsets.UTF_8);
		bssid = hex(apBssid.replace(":", ""));
		password = apPassword.getBytes(StandardCharsets.UTF_8);
		this.mac = hex(mac);
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName(LISTEN_ADDRESS), PORT));
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				listen();
			}
		}, "desk-device");
		thread.setDaemon(true);
		thread.start();
	}

	/** whether the device has joined the access point (and answered the phone) */
	public boolean joined() {
		return joined;
	}

	@Override
	public void close() {
		socket.close();
	}

	private void listen() {
		byte[] buffer = new byte[2048];
		while (!joined) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
			} catch (IOException e) {
				return;
			}
			length(packet.getLength());
		}
	}

	private void length(int length) {
		System.arraycopy(lengths, 1, lengths, 0, 3);
		lengths[3] = length;
		seen++;
		if (!synced) {
			// the guide code: 515, 514, 513, 512
			synced = seen >= 4 && lengths[0] == 515 && lengths[1] == 514 && lengths[2] == 513 && lengths[3] == 512;
			return;
		}
		int a = lengths[1] - EXTRA_LEN, b = lengths[2] - EXTRA_LEN, c = lengths[3] - EXTRA_LEN;
		if (seen < 3 || a < 0 || a > 0xff || b < 0x100 || b > 0x1ff || c < 0 || c > 0xff) {
			return;
		}
		int u8 = (a & 0x0f) << 4 | (c & 0x0f);
		int index = b & 0xff;
		int crc = (a & 0xf0) | (c >> 4);
		if (crc8(new byte[] { (byte) u8, (byte) index }) == crc) {
			data.put(index, u8);
			tryJoin();
		}
	}

	/** joins once every byte is in and matches the access point, and answers the phone */
	private void tryJoin() {
		if (!data.containsKey(0) || !data.containsKey(1)) {
			return;
		}
		int totalLen = data.get(0), passwordLen = data.get(1);
		// the SSID is not sent (not hidden): the BSSID follows the password
		int bssidStart = HEAD_LEN + passwordLen;
		for (int i = 2; i < bssidStart + bssid.length; i++) {
			if (!data.containsKey(i)) {
				return;
			}
		}
		int xor = totalLen ^ passwordLen ^ data.get(2) ^ data.get(3);
		byte[] phone = new byte[4];
		for (int i = 0; i < 4; i++) {
			phone[i] = (byte) (int) data.get(5 + i);
			xor ^= data.get(5 + i);
		}
		byte[] sent = new byte[passwordLen];
		for (int i = 0; i < passwordLen; i++) {
			sent[i] = (byte) (int) data.get(HEAD_LEN + i);
			xor ^= data.get(HEAD_LEN + i);
		}
		byte[] sentBssid = new byte[bssid.length];
		for (int i = 0; i < bssid.length; i++) {
			sentBssid[i] = (byte) (int) data.get(bssidStart + i);
		}
		for (byte b : ssid) {
			xor ^= b & 0xff;
		}
		if (totalLen != HEAD_LEN + passwordLen + ssid.length || data.get(2) != crc8(ssid)
				|| data.get(3) != crc8(sentBssid) || xor != data.get(4)
				|| !Arrays.equals(sentBssid, bssid) || !Arrays.equals(sent, password)) {
			// settings for another network or a wrong password: the device does not get on the network
			data.clear();
			return;
		}
		joined = true;
		answer(totalLen, phone);
	}

	private void answer(int totalLen, byte[] phone) {
		byte[] answer = new byte[11];
		answer[0] = (byte) totalLen;
		System.arraycopy(mac, 0, answer, 1, 6);
		System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, answer, 7, 4);
		try (DatagramSocket out = new DatagramSocket()) {
			out.send(new DatagramPacket(answer, answer.length, InetAddress.getByAddress(phone), ANSWER_PORT));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** CRC-8/MAXIM (polynomial 0x8c reflected, initial 0), as the data codes carry it */
	private static int crc8(byte[] bytes) {
		int crc = 0;
		for (byte b : bytes) {
			crc ^= b & 0xff;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x01) != 0 ? (crc >>> 1) ^ 0x8c : crc >>> 1;
			}
		}
		return crc;
	}

	private static byte[] hex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
