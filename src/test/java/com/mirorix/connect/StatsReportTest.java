/*
 * Checks what the game reports to the stats server when it starts. StatsServer listens on the port
 * read from the stats_server asset and records each message. Sending happens off the main thread,
 * so await keeps idling the main looper and sleeping until the database shows the expected state.
 * settle then gives late sends time to arrive.
 */
package com.mirorix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mirorix.bubble.GameTestBase;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.recommend.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The app's start reports to the stats server stand-in on the port the stats_server asset names. */
public class StatsReportTest extends GameTestBase {
	private StatsServer server;
	private Context app;
	private DataHelper db;

	@Before
	public void openDb() {
		app = RuntimeEnvironment.getApplication();
		db = new DataHelper(app);
	}

	private int port() {
		// The asset holds two parts separated by a colon, and only the part after the colon is
		// used.
		return Integer.parseInt(Tools.getAssetsFolderData(app, "stats_server").split(":")[1]);
	}

	private void startServer() {
		try {
			server = new StatsServer(port());
		} catch (IOException e) {
			throw new AssertionError("port " + port() + " of the stats_server asset is busy", e);
		}
		server.start();
	}

	@After
	public void stopServer() throws IOException {
		if (server != null) {
			server.close();
		}
	}

	/** Runs the main looper, in real time too, until done; then settles. */
	private void await(BooleanSupplier done) throws InterruptedException {
		// The wait fails after five seconds of real time. The 10 ms sleeps let the sending threads
		// run between looper idles.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		settle();
	}

	/** Gives the sending threads and the main looper 300 ms more. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The message as it goes on the wire: each character less 1, 2, ... 10, 1, ... */
	private static String shifted(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Position 0 loses 1, position 9 loses 10 and position 10 loses 1 again, so the
			// pattern repeats every ten characters.
			c[i] -= i % 10 + 1;
		}
		return new String(c);
	}

	@Test
	public void firstStartRegistersAndMarksTheUserSent() throws Exception {
		startServer();
		launch();
		// A first start sends a 001 message and then sets the user's sent flag to 1.
		await(() -> db.getUserInfo().getIssend() == 1);
		assertTrue(server.received.get(0).startsWith(shifted("001#bubble&1001&2001&")));
	}

	@Test
	public void laterStartSendsBillingRecordsThenTheDaysPlayerInfoEachOnce() throws Exception {
		db.addUserInfo("earlier");
		db.updateUserInfo(1);
		db.addBillingRecord("002#bubble&1001&2001&first");
		db.addBillingRecord("002#bubble&1001&2001&second");
		startServer();
		launch();
		// An existing user who was already sent skips registration. The two billing records go out
		// in insertion order, followed by one 003 player message, and both tables end empty.
		await(() -> server.received.size() >= 3 && db.getPlayerInfo() == null);
		assertEquals(3, server.received.size());
		assertEquals(shifted("002#bubble&1001&2001&first"), server.received.get(0));
		assertEquals(shifted("002#bubble&1001&2001&second"), server.received.get(1));
		assertTrue(server.received.get(2).startsWith(shifted("003#bubble&1001&2001&")));
		assertNull(db.getBillingRecord());
	}

	@Test
	public void withNoServerNothingIsLost() throws Exception {
		startServer();
		// Closing the server at once leaves nothing listening on the port, so every send fails and
		// both stored records must remain.
		server.close();
		db.addUserInfo("earlier");
		db.updateUserInfo(1);
		db.addBillingRecord("002#bubble&1001&2001&first");
		launch();
		settle();
		assertNotNull(db.getBillingRecord());
		assertNotNull(db.getPlayerInfo());
	}
}
