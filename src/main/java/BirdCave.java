/*
 * Runs the game as a MIDlet with a title form, a BCAnimationCanvas for play and a record store
 * holding three int scores. Pressing Start switches to the canvas and, if the store cannot be
 * opened, creates it with three records that each hold 1. From the second press on, Start also
 * restarts the canvas game. After setScore stores a result, RMSScore reads the saved scores,
 * writes the new ones back and shows them in an alert that returns to the form.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class BirdCave extends MIDlet implements CommandListener {
	private Display display;
	private Form fmMain;
	private Command cmExit, cmStart, cmBack;
	private BCAnimationCanvas canvas;
	private RecordStore BC_rs = null;
	static final String REC_STORE = "BirdCaveScores";
	private int scoreArray[];//this variable will hold the present, last and best scores are saved in rms
	private int theScore[];// this variable is the score that[should] be read from or written to RMS
	private int bestScore;//this is the var that will read and write the bestScore from and to RMS
	private int lastScore;//this is the var that will read and write the last Score from and to RMS
	private int presentScore;// this is the var that will read and write the score from present game

	private int gameScore;
	private Alert alAlert;
	/**
	 * gameCounter counts Start presses, and im keeps the logo only until the first press.
	 */
	private boolean storeExists = true;int gameCounter=0;Image im=null;
	public BirdCave() {
		display = Display.getDisplay(this);
		canvas = new BCAnimationCanvas(this);
		
		fmMain = new Form("Bird Cave ");
		cmStart = new Command("Start", Command.SCREEN, 1);
		cmExit = new Command("Exit", Command.EXIT, 1);
		try{
		im  = Image.createImage("/smallLogo2.png");
		fmMain.append(new ImageItem(null, im, ImageItem.LAYOUT_CENTER, null));
		}
		catch(Exception e){
		System.out.println("error with image load: "+e);
		}
		fmMain.append("\nBird Cave.\nCopyright Sample Softworks 2003.\n**Instructions**\n4-Left\n6-Right\n2-Up\n8-Down\n7-Bomb\n");
		fmMain.addCommand(cmStart);
		fmMain.addCommand(cmExit);
		fmMain.setCommandListener(this);
		scoreArray = new int[3];
		theScore = new int[3];
	}

	public void startApp() {
		
		if (display.getCurrent() == null)//else the MIDlet resumes where it was paused
			display.setCurrent(fmMain);
	}

	public void CloseApp() {
		
		display.setCurrent(fmMain);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmExit) {
			destroyApp(false);
			notifyDestroyed();
		} else if (c == cmStart) {
			display.setCurrent(canvas);
			canvas.repaint();

			// openRecStore only clears storeExists when opening fails, so a missing store leads to
			// its creation with records 1 to 3.
			openRecStore();
			if (storeExists == false) {
				for (int i = 0; i < 3; i++) {
					theScore[i] = 1;
				}
				openRecStoreCreate();
				writeFirstData(theScore);
				closeRecStore();
			} else {
				closeRecStore();
			
			}if(gameCounter==0){fmMain.delete(1);fmMain.delete(0);fmMain.append("www.games.example presents Bird Cave. Copyright Sample Softworks 2003");im= null;}gameCounter ++;
			// The first game uses the canvas as built, and every later Start resets it.
			if(gameCounter>1){
			canvas.restartGame();canvas.showNotify();}
		}
	
	}
	
	public void displayScore() {
		 // lastScore is record 2 as it was read before this game's write, so it is the previous
		 // game's score. theScore[2] is the updated best.
		 alAlert = new Alert("Score", "\nScore:\n" + gameScore + "\nLast Score:\n"+lastScore+"\nBest Score\n"+ theScore[2], null, null);  //null entries = no image, no alert type
		alAlert.setTimeout(Alert.FOREVER);
		// Alert.FOREVER keeps the alert up until the user dismisses it, and then fmMain is shown.
		display.setCurrent(alAlert, fmMain);
	}

	public void openRecStoreCreate() {
		try {
			BC_rs = RecordStore.openRecordStore(REC_STORE, true);
			storeExists = true;
		} catch (Exception e) {
			storeExists = false;
			System.out.println(" there is an error in openRecStoreCreate:  "
					+ e);
		}
	}

	/**
	 * The records are added in order, so on a new store their ids are 1, 2 and 3, which matches
	 * setRecord(1 + i) in writeStream. reset empties the buffer, so each record holds only its own
	 * 4-byte int.
	 */
	public void writeFirstData(int scores[]) {
		try {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bs);
			byte b[];
			for (int i = 0; i < scores.length; i++) {

				dos.writeInt(scores[i]);
				dos.flush();
				b = bs.toByteArray();
				BC_rs.addRecord(b, 0, b.length);
				bs.reset();

			}
			bs.close();
			dos.close();
		} catch (Exception e) {
			System.out.println(" there is an error in write streams1:  " + e);
		}
	}

	public void setScore(int tScore) {
		gameScore = tScore;
	}

	/**
	 * The order matters: the old scores must be read before calculateScore overwrites the records,
	 * and writeStream needs the store to be open.
	 */
	public void RMSScore() {

		openRecStore();
		readStream();
		calculateScore();
		writeScores();
		closeRecStore();
		displayScore();

	}//RMSScore

	public void openRecStore() {
		try {
			BC_rs = RecordStore.openRecordStore(REC_STORE, false);
		} catch (Exception e) {
			storeExists = false;
		}
	}

	public void closeRecStore() {
		try {
			BC_rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println(" there is an error closing  the RMS:  " + e);
		}
	}

	public void writeScores() {
		
		theScore[0] = gameScore;
	}

	public void writeStream(int scores[]) {
		try {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bs);
			byte b[];
			for (int i = 0; i < scores.length; i++) {
				dos.writeInt(scores[i]);
				dos.flush();
				b = bs.toByteArray();
				BC_rs.setRecord(1 + i, b, 0, b.length);
				bs.reset();

			}
			bs.close();
			dos.close();
		} catch (Exception e) {
			System.out.println(" there is an error in write streams:  " + e);
		}

	}// writeStream

	public void readStream() {
		try {
			// One 50-byte buffer is reused. getRecord copies each record to offset 0, and reset
			// rewinds the stream so readInt reads that record's 4 bytes. A fourth record would
			// overrun scoreArray, and the exception would be caught and printed.
			byte b[] = new byte[50];
			ByteArrayInputStream bs = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bs);
			for (int i = 1; i <= BC_rs.getNumRecords(); i++) {
				BC_rs.getRecord(i, b, 0);
				scoreArray[i - 1] = dis.readInt();
				bs.reset();
			}
			presentScore = scoreArray[0];
			lastScore = scoreArray[1];

			bestScore = scoreArray[2];
			bs.close();
			dis.close();
		} catch (Exception e) {
			System.out.println(" there is an error in read streams1:  " + e);
		}
	}  

	/**
	 * For example, with gameScore 30 and bestScore 45, theScore becomes {30, 30, 45} and is
	 * written to records 1 to 3. Record 2 then holds 30, which the next RMSScore reads as
	 * lastScore.
	 */
	public void calculateScore() {

		presentScore = gameScore;
		theScore[0] = gameScore;
		theScore[1] = gameScore;

		if (gameScore > bestScore) {
			theScore[2] = gameScore;
		} 
		else {
			theScore[2] = bestScore;
		}
		writeStream(theScore);
	}

}
