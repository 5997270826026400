/*
 * Exercises NetManager end to end against WebServiceStub over HTTP. setUp starts and clears the
 * stub, seeds one user, and gives NetManager a main-looper Handler that copies every reply Message
 * into got. Each test starts a request, then reply() waits for a message with the expected what
 * code, removes it, and returns its obj.
 */
package com.sz.vidonn2.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MainTestBase;
import com.sz.vidonn2.activity.main.NetManager;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.SleepData;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import stubs.web.WebServiceStub;

/** The rules the personal and friends pages rest on, through NetManager, NetService and MyXmlPullParser against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

	/**
	 * Filled by the handler below and drained by reply(); a message stays here until some reply()
	 * takes it.
	 */
	private final List<Message> got = new ArrayList<Message>();
	private NetManager net;

	@Before
	public void setUp() {
		WebServiceStub.start();
		WebServiceStub.reset();
		WebServiceStub.addUser("eve@example.com", "pw", "Nicname", "Eve", "Uweight", "60");
		net = new NetManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the Looper recycles the original Message once handleMessage
				// returns.
				got.add(Message.obtain(msg));
			}
		});
	}

	/** waits for the first message with this code and returns its object */
	private Object reply(int what) throws InterruptedException {
		// One-cell array so the lambda can pass the match out, since lambdas capture only
		// effectively final locals.
		final Message[] found = new Message[1];
		MainTestBase.waitFor(() -> {
			for (Message m : got) {
				if (m.what == what) {
					found[0] = m;
					return true;
				}
			}
			return false;
		});
		// Removing the match means a later reply() with the same code finds the next message, not
		// this one.
		got.remove(found[0]);
		return found[0].obj;
	}

	@Test
	public void alarmClocksComeBackAsSet() throws Exception {
		net.getAlarmClockData("eve@example.com");
		// Takes the first read's reply out of got so it cannot satisfy the wait after the write.
		reply(23);
		int[][] clocks = new int[8][];
		String[] names = new String[8];
		for (int i = 0; i < 8; i++) {
			// Each clock gets different values, e.g. i = 3 gives {4, 1, 15, 9, 15}, so swapped
			// clocks or fields would fail the comparison.
			clocks[i] = new int[] { i % 2 == 0 ? 1 : 4, i % 2, 0x7f >> i, 6 + i, 5 * i };
			names[i] = "Clock" + i;
		}
		// A name holding &, < and > must survive being carried inside XML and parsed back.
		names[3] = "Run & <swim>";
		net.setAlarmClockData("eve@example.com", clocks, names);
		assertTrue((Boolean) reply(24));
		net.getAlarmClockData("eve@example.com");
		// Replies 21 and 22 both come from the single read just above.
		assertArrayEquals(clocks, (int[][]) reply(21));
		assertArrayEquals(names, (String[]) reply(22));
	}

	/** a new PK and the PK invitations come back as one reply each */
	@Test
	public void pkAnswersComeOnce() throws Exception {
		WebServiceStub.addUser("fay@example.com", "pw");
		// One and two days ahead, so the stub's PKAdd sees start before end and the contest stays
		// waiting (status 0), which is what PkMessage lists.
		String from = LocalDate.now().plusDays(1) + " 08:00";
		String to = LocalDate.now().plusDays(2) + " 08:00";
		net.setPKAdd("fay@example.com", new String[] { "5", from, to, "eve@example.com", "", "1", "Walk" });
		assertTrue((Boolean) reply(15));
		net.getPKMessage("eve@example.com");
		assertEquals(1, ((MsgData) reply(25)).msgList.size());
		// Gives any repeated reply time to arrive and be handled before checking that nothing
		// beyond the two taken replies came.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(got.isEmpty());
	}

	/** a sleep reply with no new nights leaves the nights already shown */
	@Test
	public void sleepReplyWithoutNightsKeepsTheKnownOnes() throws Exception {
		SleepData known = new SleepData();
		known.sleepList.add(new SleepData.SleepItem_Day());
		// sleepData is static, so it is set before the request and put back to null at the end.
		MainActivity.sleepData = known;
		// eve has no uploaded hours, so the stub's sleep reply holds no nights at all.
		net.getSleepData("eve@example.com", LocalDate.now().toString());
		assertSame(known, reply(20));
		MainActivity.sleepData = null;
	}

	/** a cached avatar that no longer decodes is fetched again, and the friend list still comes */
	@Test
	public void unreadableCachedAvatarIsFetchedAgain() throws Exception {
		// Makes Robolectric's BitmapFactory return null for bytes that are not a real image, so
		// the three-byte file counts as unreadable.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		WebServiceStub.addUser("fay@example.com", "pw");
		WebServiceStub.addFriend("eve@example.com", "fay@example.com");
		// The stub names avatars by join order, head1.png for eve and head2.png for fay, so this
		// plants a corrupt cached copy of fay's picture.
		Files.write(new File(net.dirFile, "head2.png").toPath(), new byte[] { 1, 2, 3 });
		net.getFriendsList("eve@example.com");
		reply(9);
		MainTestBase.waitFor(() -> {
			for (Message m : got) {
				// Passes only once a code 17 message names head2.png with a decoded image, which
				// the corrupt cached file alone could not give.
				if (m.what == 17 && "head2.png".equals(((DownImag) m.obj).getImgName()) && ((DownImag) m.obj).getImag() != null) {
					return true;
				}
			}
			return false;
		});
	}
}
