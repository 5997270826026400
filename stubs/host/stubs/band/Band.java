// Stand-in for the fitness band (a Bluetooth LE device): its state and its answers to the phone's commands.
package stubs.band;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One band. Commands arrive as written bytes (first byte = command code); answers are notification packets.
 * Codes: 1 battery, 2 current sport, 3 history (56 packets: 7 days x 8 packets x 3 hours), 4 read alarms (8 packets),
 * 5 write 2 alarms, 6 write clock, 7 read clock, 8 write profile, 9 read profile, 10 notice, 11 MAC + serial, 12 firmware.
 * Years are sent as year - 2000, multi-byte numbers big-endian. Tests use the static API.
 */
public class Band {

	public static final String ADDRESS = "D0:39:72:A1:B2:C3";
	public static final String NAME = "Band-B2C3";

	private static int battery;
	private static long clockOffset;
	private static int[] clockWritten;
	private static int[][] steps;
	private static int[][] distance;
	private static int[][] alarms;
	private static int[] profile;
	private static String firmware;
	private static String serial;
	private static List<Integer> notices;
	private static int dropPackets;
	private static int historyReads;
	private static boolean failGatt;

	static {
		reset();
	}

	/** Back to a fresh band: 75 % battery, a week of walking (8 to 20 h), no alarms, no notices. */
	public static synchronized void reset() {
		battery = 75;
		clockOffset = 0;
		clockWritten = null;
		steps = new int[7][24];
		distance = new int[7][24];
		for (int d = 0; d < 7; d++) {
			for (int h = 8; h <= 20; h++) {
				setSteps(d, h, 300 + 50 * d + h, (300 + 50 * d + h) * 7 / 10);
			}
		}
		alarms = new int[8][5];
		for (int i = 0; i < 8; i++) {
			alarms[i][0] = 1;
		}
		profile = new int[] { 170, 65, 0, 30, 8000 };
		firmware = "V2.0.1";
		serial = "SN2014000123";
		notices = new ArrayList<Integer>();
		dropPackets = 0;
		historyReads = 0;
		failGatt = false;
	}

	public static synchronized void setBattery(int percent) {
		battery = percent;
	}

	/** day 0 = six days ago ... 6 = today (band clock), hour 0-23 */
	public static synchronized void setSteps(int day, int hour, int stepCount, int metres) {
		steps[day][hour] = stepCount;
		distance[day][hour] = metres;
	}

	/** The next history read leaves out this many packets. */
	public static synchronized void dropPackets(int count) {
		dropPackets = count;
	}

	/** Connections to the band fail with a GATT error while set. */
	public static synchronized void failGatt(boolean fail) {
		failGatt = fail;
	}

	public static synchronized boolean isFailGatt() {
		return failGatt;
	}

	public static synchronized int[][] getAlarms() {
		int[][] copy = new int[8][];
		for (int i = 0; i < 8; i++) {
			copy[i] = alarms[i].clone();
		}
		return copy;
	}

	public static synchronized List<Integer> getNotices() {
		return new ArrayList<Integer>(notices);
	}

	/** {height cm, weight kg, sex, age, goal steps} */
	public static synchronized int[] getProfile() {
		return profile.clone();
	}

	/** The last time written to the band {y, m, d, h, min, s}, or null. */
	public static synchronized int[] getClockWritten() {
		return clockWritten;
	}

	/** How many history reads the band has answered. */
	public static synchronized int getHistoryReads() {
		return historyReads;
	}

	private static Calendar now() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(c.getTimeInMillis() + clockOffset);
		return c;
	}

	private static int u(byte[] b, int i) {
		return b[i] & 0xff;
	}

	private static byte[] time(int code, Calendar c) {
		return new byte[] { (byte) code, (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
				(byte) c.get(Calendar.SECOND) };
	}

	private static byte[] put(byte[] b, int start, int len, int value) {
		for (int i = len - 1; i >= 0; i--) {
			b[start + i] = (byte) value;
			value >>= 8;
		}
		return b;
	}

	/** Handles one written command, returns the packets the band notifies back. */
	static synchronized List<byte[]> answer(byte[] cmd) {
		List<byte[]> out = new ArrayList<byte[]>();
		switch (cmd[0]) {
		case 1:
			out.add(new byte[] { 1, (byte) battery });
			break;
		case 2:
			int stepSum = 0;
			int metres = 0;
			for (int h = 0; h < 24; h++) {
				stepSum += steps[6][h];
				metres += distance[6][h];
			}
			byte[] sport = new byte[17];
			System.arraycopy(time(2, now()), 0, sport, 0, 7);
			put(sport, 7, 4, stepSum);
			put(sport, 11, 4, metres);
			out.add(put(sport, 15, 2, profile[1] * metres / 800));
			break;
		case 3:
			historyReads++;
			int skip = dropPackets;
			dropPackets = 0;
			for (int d = 0; d < 7; d++) {
				Calendar day = now();
				day.add(Calendar.DAY_OF_MONTH, d - 6);
				for (int part = 0; part < 8; part++) {
					if (skip > 0) {
						skip--;
						continue;
					}
					byte[] p = new byte[18];
					p[0] = 3;
					p[1] = (byte) d;
					p[2] = (byte) part;
					System.arraycopy(time(3, day), 1, p, 3, 3);
					for (int i = 0; i < 3; i++) {
						put(p, 6 + i * 4, 2, steps[d][part * 3 + i]);
						put(p, 8 + i * 4, 2, distance[d][part * 3 + i]);
					}
					out.add(p);
				}
			}
			break;
		case 4:
			for (int i = 0; i < 8; i++) {
				byte[] p = new byte[7];
				p[0] = 4;
				p[1] = (byte) i;
				for (int k = 0; k < 5; k++) {
					p[2 + k] = (byte) alarms[i][k];
				}
				out.add(p);
			}
			break;
		case 5:
			for (int i = 0; i < 10; i++) {
				alarms[u(cmd, 1) + i / 5][i % 5] = u(cmd, 2 + i);
			}
			break;
		case 6:
			clockWritten = new int[] { 2000 + u(cmd, 1), u(cmd, 2), u(cmd, 3), u(cmd, 4), u(cmd, 5), u(cmd, 6) };
			Calendar set = Calendar.getInstance();
			long phone = set.getTimeInMillis();
			set.set(clockWritten[0], clockWritten[1] - 1, clockWritten[2], clockWritten[3], clockWritten[4], clockWritten[5]);
			clockOffset = set.getTimeInMillis() - phone;
			break;
		case 7:
			out.add(time(7, now()));
			break;
		case 8:
			profile = new int[] { u(cmd, 1), u(cmd, 2), u(cmd, 3), u(cmd, 4),
					u(cmd, 5) << 24 | u(cmd, 6) << 16 | u(cmd, 7) << 8 | u(cmd, 8) };
			break;
		case 9:
			byte[] p = new byte[] { 9, (byte) profile[0], (byte) profile[1], (byte) profile[2], (byte) profile[3], 0, 0, 0, 0 };
			out.add(put(p, 5, 4, profile[4]));
			break;
		case 10:
			notices.add(u(cmd, 1));
			break;
		case 11:
			byte[] s = serial.getBytes();
			byte[] m = new byte[7 + s.length];
			m[0] = 11;
			String[] hex = ADDRESS.split(":");
			for (int i = 0; i < 6; i++) {
				m[1 + i] = (byte) Integer.parseInt(hex[i], 16);
			}
			System.arraycopy(s, 0, m, 7, s.length);
			out.add(m);
			break;
		case 12:
			byte[] f = firmware.getBytes();
			byte[] v = new byte[1 + f.length];
			v[0] = 12;
			System.arraycopy(f, 0, v, 1, f.length);
			out.add(v);
			break;
		}
		return out;
	}
}
