import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertTrue;

/** Starts Bird Cave in MicroEmulator, headless in this JVM, and plays it as the phone would. */
public abstract class PhoneTest {
	DisplayAccess phone;
	BCAnimationCanvas game;

	@Before
	public void launch() throws Exception {
		// The system class loader lets the test cast to BCAnimationCanvas and read its fields. A
		// class from a separate loader would fail the cast.
		Headless.main(new String[] {"--appclassloader", "system", "BirdCave"});
		phone = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// Headless returns before the first screen is set.
		waitFor(() -> phone.getCurrent() != null);
	}

	/** Chooses the command with this label on the screen shown now. */
	void command(String label) {
		Displayable shown = phone.getCurrent();
		for (Object ui : phone.getCurrentUI().getCommandsUI()) {
			Command c = ((CommandUI) ui).getCommand();
			if (c.getLabel().equals(label)) {
				phone.commandAction(c, shown);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + shown);
	}

	void start() {
		command("Start");
		waitFor(() -> phone.getCurrent() instanceof BCAnimationCanvas);
		game = (BCAnimationCanvas) phone.getCurrent();
		waitFor(() -> game.displayDiamond); // the first frame has run
	}

	/** Close on the game, then its Score alert. */
	void close() {
		command("Close");
		waitFor(() -> phone.getCurrent() instanceof Alert);
	}

	void dismiss() {
		command(Alert.DISMISS_COMMAND.getLabel());
		waitFor(() -> phone.getCurrent() instanceof Form);
	}

	void press(int gameAction) {
		// Key codes come from the game, so the test holds no device-specific codes.
		phone.keyPressed(game.getKeyCode(gameAction));
	}

	void release(int gameAction) {
		phone.keyReleased(game.getKeyCode(gameAction));
	}

	/** A key pressed and released, once the phone has handled both. */
	void key(int gameAction) {
		press(gameAction);
		release(gameAction);
		settle();
	}

	/** The game hidden and shown again, as a call does: by another screen, then by the phone pausing the MIDlet. */
	void interrupt() throws Exception {
		// Another screen hides the game, then the pause and start follow as they would on a call.
		phone.getDisplay().setCurrent(new Alert("Call"));
		phone.getDisplay().setCurrent(game);
		MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		midlet.pauseApp();
		midlet.startApp();
		settle();
	}

	/** Waits until the phone has handled the events before this. */
	void settle() {
		// This is an array because the lambda cannot assign a local.
		boolean[] handled = {false};
		phone.getDisplay().callSerially(() -> handled[0] = true);
		waitFor(() -> handled[0]);
	}

	void frames(int n) {
		try {
			// One frame is taken as 100 ms, plus 50 ms of slack, so frames(3) sleeps 350 ms.
			Thread.sleep(100 * n + 50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void waitFor(BooleanSupplier state) {
		// The state is polled every 20 ms, and a state never reached fails as "timed out" after 20
		// s.
		long end = System.currentTimeMillis() + 20000;
		while (!state.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static int[] scoreStore() throws Exception {
		// The store must already exist, since false means it is not created here.
		RecordStore rs = RecordStore.openRecordStore(BirdCave.REC_STORE, false);
		int[] scores = new int[rs.getNumRecords()];
		for (int i = 0; i < scores.length; i++) {
			// Record IDs start at 1, and each record begins with a four-byte int.
			scores[i] = new DataInputStream(new ByteArrayInputStream(rs.getRecord(i + 1))).readInt();
		}
		rs.closeRecordStore();
		return scores;
	}

	/** The player on platform 1..5 at x px from the play area's left edge. */
	void placePlayer(int platform, int x) {
		game.userX = game.leftX + x;
		// Platform 1 is at upperY + 98 and each higher one is 22 px up, so platform 5 is at upperY
		// + 10.
		game.userY = game.upperY + 98 - 22 * (platform - 1);
		game.whichLevel = platform;
	}
}
