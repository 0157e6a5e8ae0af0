/*
 * Plays Bird Cave through the PhoneTest harness, one test per behaviour, from the launch form to a
 * restart after Close. Each test sets a scene by writing BCAnimationCanvas fields and then polls
 * them with waitFor, because the game moves on its own timer and key events arrive on the
 * emulator's thread. Saved scores are read back through scoreStore, one int per record.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.*;

/** One test for each job in JOBS.md. */
public class BirdCaveTest extends PhoneTest {

	@Test
	public void launchShowsTheFormWithLogoInstructionsStartAndExit() {
		Form form = (Form) phone.getCurrent();
		assertEquals("Bird Cave ", form.getTitle());
		assertNotNull(((ImageItem) form.get(0)).getImage());
		assertTrue(((StringItem) form.get(1)).getText().contains("**Instructions**"));
		String commands = "";
		// Each label gets a trailing space, and with the count of 2 below this shows the commands
		// are exactly Start and Exit.
		for (Object ui : phone.getCurrentUI().getCommandsUI())
			commands += ((CommandUI) ui).getCommand().getLabel() + " ";
		assertEquals(2, phone.getCurrentUI().getCommandsUI().size());
		assertTrue(commands.contains("Start ") && commands.contains("Exit "));
	}

	@Test
	public void exitEndsTheMIDlet() {
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof BirdCave);
		command("Exit");
		waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof BirdCave));
	}

	@Test
	public void startShowsThePlayAreaAndCreatesTheScoreStore() throws Exception {
		// The form is kept from before Start because afterwards its logo and instructions give way
		// to one item containing "presents".
		Form form = (Form) phone.getCurrent();
		start();
		assertNotNull(game.bck);
		assertEquals(game.userStand, game.user);
		assertEquals(4, game.theLife);
		assertEquals("9", game.bombsLeftString);
		// 0 and 10, or 20 and 9 where the first diamond fell on the player
		assertEquals(Integer.toString(freshScore()), game.stringTheScore);
		assertEquals(Integer.toString(game.diamondCountInt), game.diamondCountString);
		// Start writes three records, each holding 1, before any score is saved.
		assertArrayEquals(new int[] {1, 1, 1}, scoreStore());
		assertEquals(1, form.size());
		assertTrue(((StringItem) form.get(0)).getText().contains("presents"));
	}

	@Test
	public void leftWalksWithTwoFramesAndAHeldKeyRepeats() {
		start();
		int x = game.userX;
		press(Canvas.LEFT);
		waitFor(() -> game.userX == x - 4);
		waitFor(() -> game.user == game.userLeft2);
		waitFor(() -> game.userX <= x - 12);
		release(Canvas.LEFT);
		// One frame lets a step under way finish, then three more frames (350 ms) must bring no
		// movement; every step is 4 px, so the distance walked is a multiple of 4.
		frames(1);
		int stopped = game.userX;
		frames(3);
		assertEquals(stopped, game.userX);
		assertEquals(0, (x - stopped) % 4);
	}

	@Test
	public void diamondsScoreAndTheLastOneStartsTheNextWave() {
		start();
		placePlayer(1, 104); // out of reach of the random diamonds
		int score = game.theScore;
		int left = game.diamondCountInt;
		placeDiamondOnPlayer();
		waitFor(() -> game.theScore == score + 20);
		assertEquals(Integer.toString(left - 1), game.diamondCountString);

		// One diamond and two bombs left, so the next catch ends the wave and the refill to 9
		// bombs can be seen.
		game.diamondCountInt = 1;
		game.bombsLeftInt = 2;
		int delay = game.targetDelayCount;
		waitFor(() -> game.displayDiamond);
		placeDiamondOnPlayer();
		// 140 is 20 for the first catch plus 120 for the last one.
		waitFor(() -> game.theScore == score + 140);
		assertTrue(game.nextLevelImage);
		assertEquals(15, game.diamondCountInt);
		assertEquals(9, game.bombsLeftInt);
		assertTrue(game.targetDelayCount < delay);
	}

	/** A new game's score: 20 for each diamond that the random ones dropped on the player. */
	int freshScore() {
		return 20 * (10 - game.diamondCountInt);
	}

	/**
	 * The diamond takes the player's platform and position, with timerDiamondCount zeroed.
	 */
	void placeDiamondOnPlayer() {
		game.timerDiamondCount = 0;
		game.diamondPlatform = game.whichLevel;
		game.diamondX = game.userX;
		game.diamondY = game.userY;
	}

	@Test
	public void theBirdHurtsThePlayerUntilTheGameIsOver() {
		start();
		int bar = game.movingLifeBarImageX;
		waitFor(() -> game.targetAcquired);
		assertEquals(game.userX, game.targetPointX);
		waitFor(() -> game.userDizzy);
		waitFor(() -> game.theLife == 3);
		assertEquals(bar - 5, game.movingLifeBarImageX);

		// With one life left and the player where the bird returns, the next hit ends the game,
		// and timerDiamondCount then stops advancing.
		game.theLife = 1;
		placePlayer(4, 10); // where the bird comes back
		waitFor(() -> game.gameOver);
		frames(1); // the game-over frame ends
		int frame = game.timerDiamondCount;
		frames(5);
		assertEquals(frame, game.timerDiamondCount);
	}

	@Test
	public void aBombDetonatedBesideTheBirdDestroysItAndHurtsThePlayer() {
		start();
		game.resetDiamond = false; // no more diamonds
		game.displayDiamond = false;
		placePlayer(4, 14);
		int score = game.theScore;
		// Press shows the bomb, release arms it and a second press detonates it beside the bird's
		// path on platform 4.
		press(Canvas.GAME_A);
		waitFor(() -> game.displayBomb);
		release(Canvas.GAME_A);
		waitFor(() -> game.bombArmed);
		press(Canvas.GAME_A);
		release(Canvas.GAME_A);
		waitFor(() -> game.theScore == score + 100);
		assertEquals(8, game.bombsLeftInt);
		assertTrue(game.displayExplosion || game.displayEnEx);
		assertTrue(game.userDizzy);
		waitFor(() -> game.displayEnemy1);
		assertTrue(game.userDizzy); // back before the player's dizziness ends
	}

	@Test
	public void closeSavesTheScoreAndShowsItThenTheForm() throws Exception {
		start();
		// The Alert shows this score, the last saved one (1, from the records Start wrote) and the
		// best.
		game.theScore = 60;
		close();
		assertEquals("\nScore:\n60\nLast Score:\n1\nBest Score\n60", ((Alert) phone.getCurrent()).getString());
		assertArrayEquals(new int[] {60, 60, 60}, scoreStore());
		dismiss();
	}

	@Test
	public void startAfterCloseStartsAFreshGame() throws Exception {
		start();
		int x = game.userX;
		game.theScore = 60;
		// These values are changed so the interruption can be shown to keep them and a later Start
		// to reset them.
		game.theLife = 2;
		key(Canvas.LEFT);
		game.enemyX = game.leftX + 50;
		interrupt(); // the game goes on where it was
		assertSame(game, phone.getCurrent());
		assertEquals(x - 4, game.userX);
		assertTrue(game.theScore >= 60);
		close();
		dismiss();
		start();
		assertEquals(freshScore(), game.theScore);
		assertEquals(4, game.theLife);
		assertEquals(x, game.userX);
		assertEquals(game.leftX + 10, game.enemyX);
		assertEquals(game.userStand, game.user);
		int frame = game.timerDiamondCount;
		// Ten frames take 1050 ms, so more than 12 ticks would mean a second timer is running.
		frames(10);
		assertTrue("one timer runs the game", game.timerDiamondCount - frame <= 12);
	}
}
