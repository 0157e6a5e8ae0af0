/*
 * Checks the movement, bomb and score-store rules that the job tests rely on, with the same
 * PhoneTest harness. Positions are set with placePlayer, whose platforms lie 22 px apart, counting
 * up from upperY + 98 for platform 1.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

/** The rules that the jobs rest on. */
public class GameRulesTest extends PhoneTest {

	@Test
	public void theEdgesOfThePlayAreaStopAWalk() {
		start();
		// From x 12 a step left stops at 8, and a second step stays there; on the right, 100 goes
		// to 104 and no further.
		placePlayer(1, 12);
		key(Canvas.LEFT);
		assertEquals(game.leftX + 8, game.userX);
		key(Canvas.LEFT);
		assertEquals(game.leftX + 8, game.userX);
		placePlayer(1, 100);
		key(Canvas.RIGHT);
		assertEquals(game.leftX + 104, game.userX);
		key(Canvas.RIGHT);
		assertEquals(game.leftX + 104, game.userX);
	}

	@Test
	public void upAndDownClimbOnlyAtALadder() {
		start();
		int y = game.userY;
		key(Canvas.UP); // the player starts away from any ladder
		assertEquals(y, game.userY);
		assertFalse(game.onLadder1);

		placePlayer(1, 50);
		// Up to 20 presses until the level changes, since one platform up is a 22 px climb.
		for (int i = 0; i < 20 && game.whichLevel == 1; i++)
			key(Canvas.UP);
		assertEquals(2, game.whichLevel);
		assertEquals(y - 22, game.userY);
		assertFalse(game.onLadder1);
		for (int i = 0; i < 20 && game.whichLevel == 2; i++)
			key(Canvas.DOWN);
		assertEquals(1, game.whichLevel);
		assertEquals(y, game.userY);
	}

	@Test
	public void walkingOverAHoleDropsThePlayerOnePlatform() {
		start();
		// Platform 2 at x 78 is beside a hole, and the fall lands at upperY + 98, the y that
		// placePlayer gives platform 1.
		placePlayer(2, 78);
		press(Canvas.LEFT);
		waitFor(() -> game.userFalling);
		release(Canvas.LEFT);
		waitFor(() -> !game.userFalling);
		assertEquals(1, game.whichLevel);
		assertEquals(game.upperY + 98, game.userY);
	}

	@Test
	public void fireJumpsOnlyWhenFacingLeftOrRight() {
		start();
		key(Canvas.FIRE);
		assertFalse(game.userJump);
		// LEFT turns the player to face left, after which the jump carries them 24 px further
		// left.
		key(Canvas.LEFT);
		int x = game.userX;
		press(Canvas.FIRE);
		release(Canvas.FIRE);
		waitFor(() -> game.userJump);
		waitFor(() -> !game.userJump);
		assertEquals(x - 24, game.userX);
	}

	@Test
	public void aBombNeedsPressReleasePressAndNoneDropsWithNoneLeft() {
		start();
		press(Canvas.GAME_A);
		waitFor(() -> game.displayBomb);
		press(Canvas.GAME_A); // still held: not armed
		frames(2);
		assertFalse(game.detonateBomb);
		assertEquals(9, game.bombsLeftInt);
		release(Canvas.GAME_A);
		key(Canvas.GAME_A);
		waitFor(() -> !game.displayBomb);
		assertEquals(8, game.bombsLeftInt);

		game.bombsLeftInt = 0;
		key(Canvas.GAME_A); // the release after the explosion makes ready for the next bomb
		key(Canvas.GAME_A);
		assertFalse(game.displayBomb);
	}

	@Test
	public void theStoreKeepsTheBestAndTheLastScoreOverGames() throws Exception {
		// After each Close, the first two records hold that game's score and the third the best,
		// so 50 beating 40 fills all three.
		play(40);
		play(20);
		assertEquals("\nScore:\n20\nLast Score:\n40\nBest Score\n40", ((Alert) phone.getCurrent()).getString());
		assertArrayEquals(new int[] {20, 20, 40}, scoreStore());
		play(50);
		assertArrayEquals(new int[] {50, 50, 50}, scoreStore());
	}

	/**
	 * A leftover Alert from the previous Close is dismissed first so that Start is on screen.
	 */
	void play(int score) {
		if (phone.getCurrent() instanceof Alert)
			dismiss();
		start();
		game.theScore = score;
		close();
	}
}
