/*
 * Provisions a Wi‑Fi device by broadcasting UDP packets whose lengths carry the network's SSID,
 * BSSID, password and the phone's IPv4 address, then collecting 11-byte replies from the devices
 * that joined. The constructor builds a Generator that turns these bytes into guide and data
 * packet arrays, and it works out the broadcast target. executeForResults opens a listening
 * socket, starts a thread running listen, and blocks in send on the calling thread. The two
 * threads share the results list, guarded by its own lock, and the volatile interrupted flag,
 * which either thread or interrupt() sets to stop the other. A task can run only once.
 */
package com.rk.android.weather.device.task;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.rk.android.weather.device.protocol.ICodeData;
import com.rk.android.weather.device.protocol.IEsptouchGenerator;
import com.rk.android.weather.entity.IEsptouchResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ESP-Touch配网：把SSID和密码编码成UDP广播包的长度，发往手机所在WIFI网段的广播地址（引导码+数据码），
 * 设备收到后连上WIFI，并向手机的18266端口应答11个字节：
 * 数据总长(1) + 设备MAC(6) + 设备IP(4)。
 */
public class EsptouchTask implements IEsptouchTask {

	/**
	 * Packets go to this port on the broadcast address; replies come back to LISTEN_PORT.
	 */
	private static final int TARGET_PORT = 7001;
	private static final int LISTEN_PORT = 18266;
	private static final int RESULT_LEN = 11;
	private static final int GUIDE_INTERVAL_MS = 8;
	private static final int DATA_INTERVAL_MS = 8;
	/**
	 * Each 6 s cycle spends its first 2 s on guide codes. Sending stops after 45 s in all, and
	 * listening may go on for up to 15 s more.
	 */
	private static final int GUIDE_TIMEOUT_MS = 2000;
	private static final int CYCLE_TIMEOUT_MS = 6000;
	private static final int SENDING_TIMEOUT_MS = 45000;
	private static final int RECEIVING_TIMEOUT_MS = 15000;
	/** 每轮发送的数据码个数（一个DataCode是3个包） */
	private static final int ONE_DATA_LEN = 3;

	/**
	 * Packet arrays are built once in the constructor and reused in every cycle.
	 */
	private final IEsptouchGenerator generator;
	/** 手机所在WIFI网段的广播地址 */
	private final InetAddress target;
	/** 设备应答的第一个字节：数据总长 */
	private final byte expectOneByte;
	/**
	 * Holds only successful replies, one per device BSSID. It is read and written under its own
	 * lock because listen adds to it from another thread.
	 */
	private final List<IEsptouchResult> results = new ArrayList<IEsptouchResult>();
	private IEsptouchListener listener;
	/**
	 * Set by executeForResults; once this many devices have replied, interrupted is set.
	 */
	private int expectCount;
	/**
	 * Set on the first run, so a second call throws.
	 */
	private boolean executed;
	/**
	 * interrupted stops the send loop, the guide loop, sendPackets and listen. cancelled records
	 * that interrupt() caused the stop and ends up in the failure Result.
	 */
	private volatile boolean interrupted;
	private volatile boolean cancelled;
	private DatagramSocket sendSocket;
	private DatagramSocket receiveSocket;

	/**
	 * @param apSsid WIFI名称
	 * @param apBssid 路由器BSSID，如"aa:bb:cc:dd:ee:ff"
	 * @param apPassword WIFI密码
	 * @param isSsidHidden WIFI是否隐藏，隐藏时SSID也要发送
	 */
	public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
		Charset utf8 = Charset.forName("UTF-8");
		byte[] ssid = apSsid.getBytes(utf8);
		byte[] password = apPassword.getBytes(utf8);
		generator = new Generator(ssid, parseBssid(apBssid), password, getLocalIp(context), isSsidHidden);
		target = getBroadcastAddress(context);
		// Equals Generator's totalLen: 5 header bytes, 4 IP bytes, the password and the SSID, so 9
		// + SSID + password. For example, a 4-byte SSID and an 8-byte password give 21. Only
		// replies that start with this byte count.
		expectOneByte = (byte) (ssid.length + password.length + 9);
	}

	@Override
	public void setEsptouchListener(IEsptouchListener listener) {
		this.listener = listener;
	}

	@Override
	public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
		if (executed) {
			throw new IllegalStateException("the Esptouch task could be executed only once");
		}
		executed = true;
		expectCount = expectTaskResultCount;
		try {
			receiveSocket = new DatagramSocket(LISTEN_PORT);
			// The timeout spans the whole 45 s send phase plus the 15 s wait, so a single receive
			// blocks for at most 60 s.
			receiveSocket.setSoTimeout(SENDING_TIMEOUT_MS + RECEIVING_TIMEOUT_MS);
			sendSocket = new DatagramSocket();
			sendSocket.setBroadcast(true);
			Thread listenThread = new Thread(new Runnable() {
				@Override
				public void run() {
					listen();
				}
			});
			listenThread.start();
			// Blocks this thread for up to about 45 s, or less if a reply count is reached or the
			// task is cancelled.
			send(target);
			// 发送超时后再等设备应答一段时间
			if (!interrupted) {
				listenThread.join(RECEIVING_TIMEOUT_MS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Setting interrupted and then closing both sockets makes listen's blocked receive
			// fail, so its loop exits instead of waiting for the timeout.
			interrupted = true;
			if (sendSocket != null) {
				sendSocket.close();
			}
			if (receiveSocket != null) {
				receiveSocket.close();
			}
		}
		// The list is copied under the lock so later adds cannot change what is returned. With no
		// replies, the list holds a single failure Result carrying the cancelled flag.
		synchronized (results) {
			List<IEsptouchResult> list = new ArrayList<IEsptouchResult>(results);
			if (list.isEmpty()) {
				list.add(new Result(false, cancelled, null, null));
			}
			return list;
		}
	}

	@Override
	public void interrupt() {
		// Closing the receive socket wakes listen at once; send sees interrupted before its next
		// packet.
		cancelled = true;
		interrupted = true;
		if (receiveSocket != null) {
			receiveSocket.close();
		}
	}

	/**
	 * 每6秒一轮：前2秒循环发引导码，其余时间每次发一个数据码，直到设备应答、取消或超时
	 */
	private void send(InetAddress target) throws IOException, InterruptedException {
		byte[][] gcBytes2 = generator.getGCBytes2();
		byte[][] dcBytes2 = generator.getDCBytes2();
		long start = System.currentTimeMillis();
		long current = start;
		// Starting last one full cycle back makes the first pass send guide codes.
		long last = current - CYCLE_TIMEOUT_MS;
		int index = 0;
		while (!interrupted && current - start <= SENDING_TIMEOUT_MS) {
			// Example: guide codes run from 0 s to about 2 s, data codes fill the rest of the
			// cycle, and at 6 s the next guide phase starts. The loop ends once 45 s have passed.
			if (current - last >= CYCLE_TIMEOUT_MS) {
				// Repeats all four guide packets for 2 s; each round takes about 32 ms at 8 ms per
				// packet.
				while (!interrupted && System.currentTimeMillis() - current < GUIDE_TIMEOUT_MS) {
					sendPackets(target, gcBytes2, 0, gcBytes2.length, GUIDE_INTERVAL_MS);
				}
				last = current;
			} else {
				// Sends one DataCode per call. dcBytes2 holds 3 packets per code, so index stays a
				// multiple of 3, offset+3 never runs past the end, and index wraps to 0 after the
				// last code.
				sendPackets(target, dcBytes2, index, ONE_DATA_LEN, DATA_INTERVAL_MS);
				index = (index + ONE_DATA_LEN) % dcBytes2.length;
			}
			current = System.currentTimeMillis();
		}
	}

	private void sendPackets(InetAddress target, byte[][] packets, int offset, int count, long interval)
			throws IOException, InterruptedException {
		for (int i = offset; i < offset + count && !interrupted; i++) {
			sendSocket.send(new DatagramPacket(packets[i], packets[i].length, target, TARGET_PORT));
			// The sleep after each packet paces the stream. An InterruptedException here ends send
			// and is caught in executeForResults.
			Thread.sleep(interval);
		}
	}

	/**
	 * 接收设备应答，第一个字节等于数据总长的才算
	 */
	private void listen() {
		// The buffer is reused for every packet, so each reply is parsed before the next receive
		// overwrites it.
		byte[] buffer = new byte[64];
		while (!interrupted) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				receiveSocket.receive(packet);
			} catch (IOException e) {
				// 超时或socket已关闭
				break;
			}
			// Example reply: 21, then MAC bytes aa bb cc dd ee ff, then 192 168 1 20. This gives
			// bssid "aabbccddeeff" and address 192.168.1.20. Packets of any other length or first
			// byte are ignored.
			if (packet.getLength() == RESULT_LEN && buffer[0] == expectOneByte) {
				StringBuilder bssid = new StringBuilder();
				for (int i = 1; i < 7; i++) {
					// Lowercase hex with no separators, unlike the colon form the constructor
					// takes.
					bssid.append(String.format("%02x", buffer[i] & 0xff));
				}
				try {
					addResult(bssid.toString(), InetAddress.getByAddress(Arrays.copyOfRange(buffer, 7, 11)));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs on the listen thread. A BSSID already in the list is dropped, so repeated replies from
	 * one device count once.
	 */
	private void addResult(String bssid, InetAddress address) {
		Result result = new Result(true, false, bssid, address);
		synchronized (results) {
			for (IEsptouchResult r : results) {
				if (r.getBssid().equals(bssid)) {
					return;
				}
			}
			results.add(result);
			// Stops both sending and listening once enough devices have replied; an expected count
			// of 0 or less stops after the first reply.
			if (results.size() >= expectCount) {
				interrupted = true;
			}
		}
		// The callback runs outside the lock, on the listen thread, and only for newly added
		// devices.
		if (listener != null) {
			listener.onEsptouchResultAdded(result);
		}
	}

	/**
	 * Each colon-separated part is read as hex, so "aa:bb:cc:dd:ee:ff" gives six bytes. A part
	 * that is not hex throws NumberFormatException out of the constructor.
	 */
	private static byte[] parseBssid(String bssid) {
		String[] parts = bssid.split(":");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return bytes;
	}

	private static byte[] getLocalIp(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return new byte[] { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24) };
	}

	/**
	 * WIFI网段的广播地址：DHCP得到的地址和掩码算出；没有DHCP信息时为255.255.255.255
	 */
	private static InetAddress getBroadcastAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifiManager.getDhcpInfo();
		int broadcast = dhcp == null ? -1 : (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] bytes = new byte[] { (byte) broadcast, (byte) (broadcast >> 8), (byte) (broadcast >> 16), (byte) (broadcast >> 24) };
		try {
			return InetAddress.getByAddress(bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** CRC-8/MAXIM（多项式0x8c，初值0） */
	private static int crc8(byte[] data) {
		// Each byte is XORed into the low bits, then the value is shifted right eight times,
		// folding in 0x8c whenever a 1 bit drops out.
		int crc = 0;
		for (byte b : data) {
			crc ^= b & 0xff;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x01) != 0 ? (crc >>> 1) ^ 0x8c : crc >>> 1;
			}
		}
		return crc;
	}

	/**
	 * 一个数据码：一个字节的数据和它的序号，连同两者的CRC拆成3个u16，每个u16加40作为一个包的长度
	 */
	private static class DataCode implements ICodeData {
		private static final int EXTRA_LEN = 40;
		private final byte[] bytes = new byte[6];

		DataCode(int u8, int index) {
			int crc = crc8(new byte[] { (byte) u8, (byte) index });
			bytes[0] = 0x00;
			bytes[1] = (byte) ((crc & 0xf0) | (u8 >> 4 & 0x0f));
			bytes[2] = 0x01;
			bytes[3] = (byte) index;
			bytes[4] = 0x00;
			bytes[5] = (byte) ((crc & 0x0f) << 4 | (u8 & 0x0f));
		}

		@Override
		public byte[] getBytes() {
			return bytes;
		}

		@Override
		public char[] getU8s() {
			// Pairs the six bytes big-endian into three u16 values and adds 40 to each. Example:
			// with a CRC of 0xC3 and u8 0x5A at index 2, the lengths are 0xC5+40=237, 0x102+40=298
			// and 0x3A+40=98. The middle length always falls in 296..551 and the outer ones in
			// 40..295.
			char[] u8s = new char[3];
			for (int i = 0; i < 3; i++) {
				u8s[i] = (char) (((bytes[i * 2] & 0xff) << 8 | (bytes[i * 2 + 1] & 0xff)) + EXTRA_LEN);
			}
			return u8s;
		}
	}

	/**
	 * 引导码为长度515、514、513、512的4个包；数据为：总长、密码长、SSID的CRC、BSSID的CRC、异或校验、
	 * 手机IP(4)、密码、（隐藏时）SSID，BSSID的6个字节从第5个起每隔4个插入。每个包的内容都是'1'。
	 */
	private static class Generator implements IEsptouchGenerator {
		private static final int EXTRA_HEAD_LEN = 5;
		private final byte[][] gcBytes2;
		private final byte[][] dcBytes2;

		Generator(byte[] ssid, byte[] bssid, byte[] password, byte[] ip, boolean ssidHidden) {
			// The guide codes are fixed, and only their lengths carry meaning.
			gcBytes2 = toPackets(new char[] { 515, 514, 513, 512 });

			int totalLen = EXTRA_HEAD_LEN + ip.length + password.length + ssid.length;
			// BSSID bytes are numbered right after the password when the SSID is not sent, and
			// right after the SSID when it is.
			int bssidStart = ssidHidden ? totalLen : totalLen - ssid.length;
			int ssidCrc = crc8(ssid);
			int bssidCrc = crc8(bssid);
			// The XOR check starts from the header values. IP, password and SSID bytes are folded
			// in below, including SSID bytes whose codes are not sent.
			int totalXor = totalLen ^ password.length ^ ssidCrc ^ bssidCrc;
			List<DataCode> codes = new ArrayList<DataCode>();
			codes.add(new DataCode(totalLen, 0));
			codes.add(new DataCode(password.length, 1));
			codes.add(new DataCode(ssidCrc, 2));
			codes.add(new DataCode(bssidCrc, 3));
			for (int i = 0; i < ip.length; i++) {
				totalXor ^= ip[i] & 0xff;
				codes.add(new DataCode(ip[i] & 0xff, EXTRA_HEAD_LEN + i));
			}
			for (int i = 0; i < password.length; i++) {
				totalXor ^= password[i] & 0xff;
				codes.add(new DataCode(password[i] & 0xff, EXTRA_HEAD_LEN + ip.length + i));
			}
			for (int i = 0; i < ssid.length; i++) {
				totalXor ^= ssid[i] & 0xff;
				if (ssidHidden) {
					codes.add(new DataCode(ssid[i] & 0xff, EXTRA_HEAD_LEN + ip.length + password.length + i));
				}
			}
			// Inserted at list position 4 once totalXor is complete, between the BSSID CRC and the
			// first IP code, which already carries index 5.
			codes.add(4, new DataCode(totalXor, 4));
			int insertIndex = EXTRA_HEAD_LEN;
			// Inserted at positions 5, 9, 13 and so on of the growing list, leaving three other
			// codes between each pair; positions past the end are appended. Example: a 4-byte SSID
			// and an 8-byte password, not hidden, give totalLen 21 and 17 codes before this loop,
			// 23 after it, so 69 data packets.
			for (int i = 0; i < bssid.length; i++) {
				DataCode code = new DataCode(bssid[i] & 0xff, bssidStart + i);
				if (insertIndex >= codes.size()) {
					codes.add(code);
				} else {
					codes.add(insertIndex, code);
				}
				insertIndex += 4;
			}

			char[] u8s = new char[codes.size() * 3];
			for (int i = 0; i < codes.size(); i++) {
				System.arraycopy(codes.get(i).getU8s(), 0, u8s, i * 3, 3);
			}
			dcBytes2 = toPackets(u8s);
		}

		private static byte[][] toPackets(char[] lengths) {
			byte[][] packets = new byte[lengths.length][];
			for (int i = 0; i < lengths.length; i++) {
				packets[i] = new byte[lengths[i]];
				// Only the length matters to the receiver; every byte is '1'.
				Arrays.fill(packets[i], (byte) '1');
			}
			return packets;
		}

		@Override
		public byte[][] getGCBytes2() {
			return gcBytes2;
		}

		@Override
		public byte[][] getDCBytes2() {
			return dcBytes2;
		}
	}

	/**
	 * Success results carry the reply's BSSID and address; the single failure result has both set
	 * to null.
	 */
	private static class Result implements IEsptouchResult {
		private final boolean suc;
		private final boolean cancelled;
		private final String bssid;
		private final InetAddress inetAddress;

		Result(boolean suc, boolean cancelled, String bssid, InetAddress inetAddress) {
			this.suc = suc;
			this.cancelled = cancelled;
			this.bssid = bssid;
			this.inetAddress = inetAddress;
		}

		@Override
		public boolean isSuc() {
			return suc;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public String getBssid() {
			return bssid;
		}

		@Override
		public InetAddress getInetAddress() {
			return inetAddress;
		}
	}
}
