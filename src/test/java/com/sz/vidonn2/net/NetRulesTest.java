package com.sz.vidonn2.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sz.vidonn2.activity.main.MainTestBase;
import com.sz.vidonn2.activity.main.NetManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.web.WebServiceStub;

/** The rules the personal and friends pages rest on, through NetManager, NetService and MyXmlPullParser against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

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
				got.add(Message.obtain(msg));
			}
		});
	}

	/** waits for the first message with this code and returns its object */
	private Object reply(int what) throws InterruptedException {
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
		got.remove(found[0]);
		return found[0].obj;
	}

	@Test
	public void alarmClocksComeBackAsSet() throws Exception {
		net.getAlarmClockData("eve@example.com");
		reply(23);
		int[][] clocks = new int[8][];
		String[] names = new String[8];
		for (int i = 0; i < 8; i++) {
			clocks[i] = new int[] { i % 2 == 0 ? 1 : 4, i % 2, 0x7f >> i, 6 + i, 5 * i };
			names[i] = "Clock" + i;
		}
		names[3] = "Run & <swim>";
		net.setAlarmClockData("eve@example.com", clocks, names);
		assertTrue((Boolean) reply(24));
		net.getAlarmClockData("eve@example.com");
		assertArrayEquals(clocks, (int[][]) reply(21));
		assertArrayEquals(names, (String[]) reply(22));
	}
}
