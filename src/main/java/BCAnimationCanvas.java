import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BCAnimationCanvas extends Canvas implements CommandListener
{
	private Random random;
	private BirdCave midlet;
	private Command cmClose;
	//image declarations
	Image bck=null;
	Image points=null;
	Image gameover=null;
	Image life=null;
	Image upperBar=null;
	Image lowerBar=null;
	Image blackout=null;
	Image levelComplete=null;
	Image user=null;
	Image userLeft1=null;
	Image userLeft2=null;
	Image userRight1=null;
	Image userRight2=null;
	Image userClimb1=null;
		Image userClimb2=null;
	Image bird=null;
	Image birdLeft1=null;
	Image birdLeft2=null;
	Image birdLeft3=null;
	Image birdLeft4=null;
	Image birdRight1=null;
		Image birdRight2=null;
	Image birdRight3=null;
	Image birdRight4=null;
	Image userStand=null;
	Image userDizzy1=null;
	Image userDizzy2=null;
	Image bomb=null;
	Image ex1=null;
	Image ex2=null;
	Image ex3=null;
	Image ex4=null;
	Image ex5=null;
	Image diamond=null;
	//timer and timertask object declarations
	private Timer tm;
	private BCAnimateTimerTask tt;
	//canvas dimensions
	private int width, height;
	int gameAction;//gameAction key values assigned to this int
	//static position dimensions - used in showNotify
	private int heightDiff,widthDiff;
	int upperY,lowerY,rightX,leftX,bckgrndX,bckgrndY,actualSizeX,actualSizeY;
	int startClipX=0, xSize=0, startClipY=0, ySize=0;
	Font theFont;
	int theLife, lifeBarImageX, lifeBarImageY,movingLifeBarImageX;
	String stringTheLife;
	//score position
	int scorePosX, scorePosY, heartX, heartY,pointsX,pointsY;
	int theScore;
	String stringTheScore;
	boolean changeDisplay=false;
	//dimensions of the user
	int userX,userY;
	//Game Over test image dimensions
	int gameOverX,gameOverY;
	boolean gameOver=false;
	int userLeftLimit,userRightLimit,diamondLeftX;//the user's walking limits and the leftmost diamond position
	//for the user
	int userImageCycle;//used to switch between the two images of each animation
	boolean userMoving=false;//user is walking or climbing
	int userDirection;//stores direction the user was last moving in:left,right,climbing,
	/**
	 * 1 is the bottom platform and 5 the top. Ladders raise it and falls lower it.
	 */
	int whichLevel;//stores which platform the user is on
	//which ladder the user is on
	boolean onLadder1=false;
	boolean onLadder2=false;
	boolean onLadder3=false;
	boolean onLadder4=false;
	//horizontal bounds of each ladder
	int ladder1Left,ladder1Right,ladder2Left,ladder2Right,ladder3Left,
		ladder3Right,ladder4Left,ladder4Right;
	//store the levels of the platform lips
	int platform1Level,platform2Level,platform2LevelA,platform3Level,
		platform3LevelA,platform4Level,platform4LevelA,platform5Level;
	//store the dimensions of the enemy
	int enemyX,enemyY;
	boolean displayEnemy1=false;
	boolean resetEnemy1=true;//is the enemy ready to be reset
	int enemyDir;
	int cycleEnemyImages;
	boolean userJump=false;
	int jumpCycle;
	boolean userFalling=false;//is the user falling between platforms?
	//the ints that store the edges of the 'holes' in the platforms
	int hole1Left,hole1Right,hole2Left,hole2Right,hole3Left,hole3Right,
		hole4Left,hole4Right,hole5Left,hole5Right;
	int fallCycle;//counter for the user falling through a 'hole'
	//the following variables are to give a limited target
	//acquisition to the enemy
	int targetPointX;
	int targetPointY;
	boolean targetAcquired=false;//has a new target been acquired
	int targetDelay;//while the enemy continues to use old target position
	int targetDelayCount;//shortened each level so the enemy searches for the user sooner
	int gameLevel;
	int proxX,proxY;
	boolean userDizzy=false;
	int delayUserDizziness;
	//the following values concern the bomb
	boolean displayBomb=false;
	int bombX,bombY;
	int bombCounter;
	//status images of the bomb explosion
	int cycleEX;
	boolean displayExplosion=false;
	int exX,exY;
	boolean detonateBomb=false;//is the bomb to be detontated
	boolean bombArmed=false;//is the bomb now "armed" and ready to blow on detonation command
	boolean resetBomb=true;//is the bomb in the reset state
	int bombProxX, bombProxY;
	boolean displayEnEx=false;//is the enemy explosion to be displayed next cycle
	int enemyExCycle;
	int enExX,enExY;
	//the following variables control the behavior of the diamond
	int diamondX, diamondY;
	boolean displayDiamond=false;//if the diamond is to be displayed this cycle
	boolean resetDiamond=true;//if the diamond timer needs resetting
	int timerDiamondLimit,timerDiamondCount;
	int randDiamondLevel;//the random level the diamond may be set upon
	int diamondL1, diamondL2, diamondL3,diamondL4,diamondL5;
	int diamondProxX,diamondProxY;//the proximity of the diamond to the user
	int diamondPlatform;
	//these ints hold the positions and values of the diamonds held and bombs left
	int diamondCollectedX, diamondCollectedX2;
	String diamondCountString;
	int diamondCountInt;
	int bombsLeftX,bombsLeftX2;
	String bombsLeftString;
	int bombsLeftInt;
	boolean nextLevelImage=false;//is the 'next level' image to be displayed
	int nextLevelCounter;
	int diamondsLimit;
	boolean nextLevel=false;
	boolean resetGame=true;//is the game to be reset when the canvas is next shown
	public BCAnimationCanvas(BirdCave midlet)
	{
    this.midlet=midlet;
		width = getWidth ();
    height = getHeight ();
		random = new Random ();
    cmClose = new Command ("Close", Command.SCREEN, 1);
		addCommand (cmClose);
    setCommandListener (this);
		// The images are loaded before the timer starts, so they exist before the first scheduled
		// run.
		initialiseItems();
    tm = new Timer ();
    tt = new BCAnimateTimerTask(this);
    tm.schedule(tt, 0, 100);
	}
	protected void showNotify()
	{
		// restartGame sets resetGame, so positions, score and lives are only re-initialised when
		// the canvas is next shown.
		if(!resetGame)
			return;//shown again during a game, which goes on where it was
		resetGame=false;
		theFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		if(height<110)
		{
			heightDiff=110-height;
			heightDiff=heightDiff/2;
		}
		else
			heightDiff=0;
		if(width<110)
		{
			widthDiff=100-width;
			widthDiff=widthDiff/2;
		}
		else
			widthDiff=0;
		//centre the 110x110 play area on the canvas
		actualSizeX=(width-110)/2;
		startClipX=0+actualSizeX;//0 represents start of game canvas image drawing
		xSize=width-(actualSizeX*2);
		actualSizeY=(height-110)/2;
		startClipY=0+actualSizeY;
		ySize=height-(actualSizeY*2);
		upperY=startClipY;
		lowerY=startClipY+ySize;
		leftX=startClipX;
		rightX=startClipX+xSize;
		bckgrndX=(width/2)+widthDiff;
		bckgrndY=(height/2)-heightDiff;
		scorePosY=upperY+0+heightDiff;
		scorePosX=leftX+80-widthDiff;
		pointsX=leftX+95-widthDiff;
		pointsY=upperY+5+heightDiff;
		gameOverX=width/2;
		gameOverY=height/2;
		stringTheScore="0";
		theScore=0;
		theLife=4;
		stringTheLife="4";
		userX=leftX+60+widthDiff;
		userY=upperY+88+10-heightDiff;
		lifeBarImageX=leftX+13+widthDiff;
		lifeBarImageY=upperY+5+heightDiff;
		movingLifeBarImageX=leftX+13+widthDiff;//this is the moving red life bar
		userImageCycle=0;
		userLeftLimit=leftX+10+widthDiff;
		userRightLimit=rightX-10-widthDiff;
		// These direction codes are shared by keyPressed, the jump code and the image cycles.
		userDirection=0;//0=forward,1=left,2=right,3=climbing
		whichLevel=1;
		//these values hold the constant left and right limits of the
		//ladders
		ladder1Left=leftX+45+widthDiff;
		ladder1Right=leftX+55+widthDiff;
		ladder2Left=leftX+85+widthDiff;
		ladder2Right=leftX+95+widthDiff;
		ladder3Left=leftX+5+widthDiff;
		ladder3Right=leftX+15+widthDiff;
		ladder4Left=leftX+65+widthDiff;
		ladder4Right=leftX+75+widthDiff;
		//the following variables hold the vertical points at which the user
		//leaves a ladder onto a platform
		platform1Level=upperY+96-heightDiff;
		platform2Level=upperY+78-heightDiff;
		platform2LevelA=upperY+74-heightDiff;
		platform3Level=upperY+56-heightDiff;
		platform3LevelA=upperY+52-heightDiff;
		platform4Level=upperY+34-heightDiff;
		platform4LevelA=upperY+30-heightDiff;
		platform5Level=upperY+12-heightDiff;
		enemyDir=0;//0=left,1=right
		enemyX=leftX+10+widthDiff;
		enemyY=upperY+30+heightDiff;
		cycleEnemyImages=0;
		jumpCycle=0;
		hole1Left=leftX+65+widthDiff;
		hole1Right=leftX+75+widthDiff;
		hole2Left=leftX+100+widthDiff;
		hole2Right=leftX+110+widthDiff;
		hole3Left=leftX+40+widthDiff;
		hole3Right=leftX+50+widthDiff;
		hole4Left=leftX+0+widthDiff;
		hole4Right=leftX+10+widthDiff;
		hole5Left=leftX+90+widthDiff;
		hole5Right=leftX+110+widthDiff;
		fallCycle=0;
		targetDelayCount=50;
		targetDelay=0;
		gameLevel=1;
		delayUserDizziness=0;
		bombCounter=0;
		cycleEX=0;
		timerDiamondLimit=100;
		timerDiamondCount=0;
		diamondL1=upperY+101-heightDiff;//these are the exact levels deciding the
					//vertical position of any 'diamond' object
		diamondL2=upperY+79-heightDiff;
		diamondL3=upperY+57-heightDiff;
		diamondL4=upperY+35-heightDiff;
		diamondL5=upperY+13-heightDiff;
		diamondLeftX=leftX+10+widthDiff;
		diamondCountString="10";
		diamondCountInt=10;//this is the initial limit of diamonds per level
		//set the value of diamonds collected in "scorePosX" area
		diamondCollectedX=scorePosX-15;
		diamondCollectedX2=diamondCollectedX-10;
		bombsLeftString="9";
		bombsLeftInt=9;//the number of bombs left
		bombsLeftX=scorePosX-39;
		bombsLeftX2=bombsLeftX-8;
		diamondsLimit=10;//initial value of diamonds each level
		nextLevelCounter=5;
	}
  public void initialiseItems()
  {
		// This is built outside the try, so it exists even if a PNG fails to load.
		blackout=Image.createImage(23,4);
		Graphics g=blackout.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0,0,23,4);
		try
		{
			bck=Image.createImage("/bck.png");
			gameover=Image.createImage("/gameover.png");
			life=Image.createImage("/life.png");
			upperBar=Image.createImage("/upperBar.png");
			lowerBar=Image.createImage("/lowerBar.png");
			levelComplete=Image.createImage("/nextWave.png");
			userLeft1=Image.createImage("/userLeft1.png");
			userLeft2=Image.createImage("/userLeft2.png");
			userRight1=Image.createImage("/userRight1.png");
			userRight2=Image.createImage("/userRight2.png");
			userClimb1=Image.createImage("/userBack1.png");
			userClimb2=Image.createImage("/userBack2.png");
			userStand=Image.createImage("/userForwardStand.png");
			birdLeft1=Image.createImage("/beeL1B.png");
			birdLeft2=Image.createImage("/beeL2B.png");
			birdLeft3=Image.createImage("/beeL3B.png");
			birdLeft4=Image.createImage("/beeL4B.png");
			birdRight1=Image.createImage("/beeR1B.png");
			birdRight2=Image.createImage("/beeR2B.png");
			birdRight3=Image.createImage("/beeR3B.png");
			birdRight4=Image.createImage("/beeR4B.png");
			userDizzy1=Image.createImage("/userHurt1.png");
			userDizzy2=Image.createImage("/userHurt2.png");
			ex1=Image.createImage("/ex1.png");
			ex2=Image.createImage("/ex2.png");
			ex3=Image.createImage("/ex3.png");
			ex4=Image.createImage("/ex4.png");
			ex5=Image.createImage("/ex5.png");
			bomb=Image.createImage("/bomb3.png");
			diamond=Image.createImage("/diamond.png");
		}
		catch(Exception e){System.out.println("error with image load: "+e);}
		user=userStand;
		bird=birdLeft1;
	}//end method initialiseItems
	/**
	 * Every call advances the game by one step as well as drawing it, so game speed follows the
	 * repaint rate. The drawing order is background, explosions, user, bomb, diamond, enemy, HUD,
	 * then overlays.
	 */
	public void paint(Graphics g)
	{
		//this background colour is to black out old graphics
		g.setColor(0x000000);
		g.fillRect(0,0,width,height);
		g.setClip(startClipX,startClipY,xSize,ySize);
		g.drawImage(bck,bckgrndX,bckgrndY,Graphics.VCENTER|Graphics.HCENTER);
		// Game over still lets this frame finish, so the game over image gets drawn at the end of
		// it.
		if(theLife<=0)
		{
			gameOver=true;
			gameOver();
		}//end if
		if(diamondCountInt<=0)
		{
			nextLevel=true;
			nextLevelImage=true;
			nextLevelCounter=0;
		}//end if
		if(nextLevel==true)
		{
			// Each level needs 5 more diamonds than the last: 10, 15, 20 ...
			diamondsLimit=diamondsLimit+5;
			diamondCountInt=diamondsLimit;
			nextLevel=false;
			resetDiamond=true;
			userMoving=false;
			onLadder1=false;
			onLadder2=false;
			onLadder3=false;
			onLadder4=false;
			displayEnemy1=false;
			resetEnemy1=true;
			userJump=false;
			userFalling=false;
			targetAcquired=false;
			userDizzy=false;
			displayBomb=false;
			detonateBomb=false;
			bombArmed=false;
			resetBomb=true;
			displayExplosion=false;
			displayDiamond=false;
			userX=leftX+60+widthDiff;
			userY=upperY+88+10-heightDiff;
			userDirection=0;
			whichLevel=1;
			enemyDir=0;//0=left,1=right
			enemyX=leftX+10+widthDiff;
			enemyY=upperY+30+heightDiff;
			// Each level shortens the enemy's wait by 5 calls: 50, 45, 40 ... Once the count
			// reaches 0 or below, a new target is taken on the first call after each arrival.
			targetDelayCount=targetDelayCount-5;
			cycleEnemyImages=0;
			timerDiamondLimit=timerDiamondLimit-10;
			timerDiamondCount=0;
			bombsLeftString="9";
			bombsLeftInt=9;
			changeDisplay=true;
			theScore=theScore+100;
		}//end if
		if(resetDiamond==true)
		{
			//select random position and vertical level for diamond to appear
			diamondX=((random.nextInt()>>>1) % 9)*10+diamondLeftX;
			randDiamondLevel=(random.nextInt()>>>1) % 5;
			if(randDiamondLevel==0)
			{
				diamondY=diamondL1;
				diamondPlatform=1;
			}
			else if(randDiamondLevel==1)
			{
				diamondY=diamondL2;
				diamondPlatform=2;
			}
			else if(randDiamondLevel==2)
			{
				diamondY=diamondL3;
				diamondPlatform=3;
			}
			else if(randDiamondLevel==3)
			{
				diamondY=diamondL4;
				diamondPlatform=4;
			}
			else if(randDiamondLevel==4)
			{
				diamondY=diamondL5;
				diamondPlatform=5;
			}//end if-else
			displayDiamond=true;
			resetDiamond=false;
			// This overrides the per-level reduction made when a new level starts.
			timerDiamondLimit=100;//set it just to be sure
			timerDiamondCount=0;
		}//end if
		if(displayDiamond==true)
		{
			//if level of the diamond is same as user
			if(diamondPlatform==whichLevel)
			{
				diamondProxX=Math.abs(diamondX-userX);
				diamondProxY=Math.abs(diamondY-userY);
				//if user is within range of the diamond
				if((diamondProxX<10)&(diamondProxY<10))
				{
					displayDiamond=false;
					resetDiamond=true;
					diamondCountInt=diamondCountInt-1;
					theScore=theScore+20;
					changeDisplay=true;
				}//end if in range of diamond
			}//end if on same level
			// The count runs 0..101 before the diamond is withdrawn, so an uncollected diamond
			// stays for about 102 calls before a new one is placed.
			if(timerDiamondCount<=timerDiamondLimit)
				timerDiamondCount++;
			else
			{
				resetDiamond=true;//allow appearance of new diamond
				displayDiamond=false;
			}//end if-else
		}//end if displayDiamond
		if(resetEnemy1==true)//if the enemy needs to be reset
		{
			enemyX=leftX+10+widthDiff;
			enemyY=upperY+30+heightDiff;
			cycleEnemyImages=0;
			resetEnemy1=false;
			enemyDir=0;
			displayEnemy1=true;
			targetAcquired=false;
			targetDelay=0;
		}//end if
		if(displayEnemy1==true)
		{
			if(targetAcquired==false)//if no target has been acquired
			{
				// The enemy waits targetDelayCount calls, then samples the user's position once.
				// It flies toward that point 1px per axis per call, and when it gets there it
				// starts waiting again. So it chases where the user was, not where the user is.
				if(targetDelay<targetDelayCount)
					targetDelay++;
				else
				{
					targetPointX=userX;
					targetPointY=userY;
					targetAcquired=true;
					targetDelay=0;
				}//end if-else
			}//end if
			else if(targetAcquired==true)//if the target has already been acquired
			{
				//test for user proximity and if close enough, hurt the user
				proxX=Math.abs(enemyX-userX);//abs method produces the absolute (ie:without sign) difference of two values
				proxY=Math.abs(enemyY-userY);
				//if the enemy within a few pixels of the user - hurt user
				if((proxX<12)&(proxY<15))
				{
					displayEnemy1=false;
					userDizzy=true;
				}//end if user proximity test
				//change the enemy direction and position according to the 
				//target point only if the target has been acquired,
				//and set to false when target point reached
				if(enemyX>targetPointX)
				{
					enemyX=enemyX-1;
					if(enemyDir!=0)
						enemyDir=0;
				}
				else if(enemyX<targetPointX)
				{
					enemyX=enemyX+1;
					if(enemyDir!=1)
						enemyDir=1;
				}//end big if-else that changes direction
				if(enemyY>targetPointY)
				{
					enemyY--;
				}
				else if(enemyY<targetPointY)
				{
					enemyY++;
				}//end big if-else that moves only in y-axis
				//see if target point reached then set targetAcquired false
				if((enemyX==targetPointX)&(enemyY==targetPointY))
				{
						targetAcquired=false;
				}//end new targetAcquired if
			}//end else if - targetAcquired true - this allows changed target during motion
			// After moving, the enemy is turned to face the user, whatever direction it just moved
			// in.
			if(enemyX>userX)
			{
				//always face the user
				if(enemyDir!=0)
					enemyDir=0;
			}
			else if(enemyX<userX)
			{
				if(enemyDir!=1)
					enemyDir=1;
			}//end if-else-if
			if(enemyDir==0)
			{
				if(cycleEnemyImages==0)
				{
						bird=birdLeft1;
						cycleEnemyImages++;
				}
				else if(cycleEnemyImages==1)
				{
						bird=birdLeft2;
						cycleEnemyImages++;
				}
				else if(cycleEnemyImages==2)
				{
						bird=birdLeft3;
						cycleEnemyImages++;
				}
				else if(cycleEnemyImages==3)
				{
						bird=birdLeft4;
						cycleEnemyImages=0;
				}//end if
			}//end if
			else if(enemyDir==1)
			{
				if(cycleEnemyImages==0)
				{
						bird=birdRight1;
						cycleEnemyImages++;
				}
				else if(cycleEnemyImages==1)
				{
						bird=birdRight2;
						cycleEnemyImages++;
				}
				else if(cycleEnemyImages==2)
				{
						bird=birdRight3;
						cycleEnemyImages++;
				}
				else if(cycleEnemyImages==3)
				{
						bird=birdRight4;
						cycleEnemyImages=0;
				}//end if
			}//end if-else-if
		}//end if enemy is to be displayed - regardless of user jumping and/or moving
		// A jump lasts seven calls. jumpCycle 0..2 raises userY 1px each, 3..5 lowers it 1px each,
		// so userY ends where it started. Each of the six moving calls steps 4px sideways, 24px in
		// all, with each step skipped once the limit is reached. The seventh call clears the jump.
		if(userJump&&!userMoving)
		{
			if(userDirection==1)//user is/was facing left
			{
				if(jumpCycle<=2)
				{
					if(userX>=userLeftLimit)
						userX=userX-4;
					userY--;
					jumpCycle++;
				}//end if jump first cheme
				else if(jumpCycle>2&jumpCycle<=5)
				{
					if(userX>=userLeftLimit)
						userX=userX-4;
					userY++;
					jumpCycle++;
				}//end jump 2nd scheme if
				else if(jumpCycle>5)
				{//reset jump status for new jump and moving status
					userJump=false;
					userMoving=false;
					jumpCycle=0;
				}//end jump 3rd scheme if
			}//end left direction if jumping
			else if(userDirection==2)//user was facing right
			{
				if(jumpCycle<=2)
				{
					if(userX<=userRightLimit)
						userX=userX+4;
					userY--;
					jumpCycle++;
				}//end jump 1st scheme if
				else if(jumpCycle>2&jumpCycle<=5)
				{
					if(userX<=userRightLimit)
						userX=userX+4;
					userY++;
					jumpCycle++;
				}//end jump 2nd scheme if
				else if(jumpCycle>5)
				{
					userJump=false;
					userMoving=false;
					jumpCycle=0;
				}//end jump 3rd scheme if
			}//end right direction jumping else-if
		}//end big if user is jumping
		//the following logic checks for changes in position, that ensure
		//that walking (ie:NOT task "changes"=jump,falling,ladder etc) is to be done
		if(userMoving&&!userJump)
		{
			//Test 1- is the user standing over a hole on the platform?
			//and if so, change the status accordingly, making user fall.
			if((userX>hole1Left)&(userX<hole1Right)&(whichLevel==2))
			{
				userMoving=false;//stop user from moving in intended direction
				userJump=false;//stop jumping logic code from firing
				userFalling=true;//switch on falling code
			}
			else if((userX>hole2Left)&(userX<hole2Right)&(whichLevel==3))
			{
				userMoving=false;
				userJump=false;
				userFalling=true;
				fallCycle=0;
			}
			else if((userX>hole3Left)&(userX<hole3Right)&(whichLevel==4))
			{
				userMoving=false;
				userJump=false;
				userFalling=true;
				fallCycle=0;
			}
			else if((userX>hole4Left)&(userX<hole4Right)&(whichLevel==5))
			{
				userMoving=false;
				userJump=false;
				userFalling=true;
				fallCycle=0;
			}
			else if((userX>hole5Left)&(userX<hole5Right)&(whichLevel==4))
			{
				userMoving=false;
				userJump=false;
				userFalling=true;
				fallCycle=0;
			}//end hole tests if-else
			//end test 1 - hole test
				//Test 2 - change to the leftImage2 or rightImage2
				if(userDirection==1)//user went left ie, needs left images
				{
						if(userImageCycle==0)
						{
							user=userLeft1;
							userImageCycle=1;
						}
						else if(userImageCycle==1)
						{
							user=userLeft2;
							userImageCycle=0;
						}//end if-else
				}//end left Image choice if
				else if(userDirection==2)//user went right ie,needs right images
				{
						if(userImageCycle==0)
						{
							user=userRight1;
							userImageCycle=1;
						}
						else if(userImageCycle==1)
						{
							user=userRight2;
							userImageCycle=0;
						}//end if-else
				}//end right Image choice if
				else if(userDirection==3)//user is now climbing ladder
				{
					if(userImageCycle==0)
					{
						user=userClimb1;
						userImageCycle=1;
					}
					else if(userImageCycle==1)
					{
						user=userClimb2;
						userImageCycle=0;
					}//end if-else
					//note this if only switches between climb images - position is changed in keyPressed
				}//end if-else
			//end Test 2 - image cycle
		}//end moving&&!jumping if
		//start the test to see if the user is currently falling
		if(userFalling)
		{
			// Five calls add 4px each and the sixth adds 2px, 22px in all, which is the spacing
			// between platforms (diamondL1 101 to diamondL2 79). The seventh call ends the fall
			// and lowers whichLevel by one, so a fall always lands exactly one platform down.
			if(fallCycle<5)
			{
				fallCycle++;
				userY=userY+4;
			}
			else if(fallCycle>=5&fallCycle<6)
			{
				fallCycle++;
				userY=userY+2;
			}
			else if(fallCycle>=6)
			{
				fallCycle=0;
				userFalling=false;
				//every time user falls, lower whichLevel value
				if(whichLevel==2)
				{
					whichLevel=1;
				}
				else if(whichLevel==3)
				{
					whichLevel=2;
				}
				else if(whichLevel==4)
				{
					whichLevel=3;
				}
				else if(whichLevel==5)
				{
					whichLevel=4;
				}//end whichLevel if-else
			}//end fallCycle ifs
		}//end if falling
		//end fall cycle code
		if(userDizzy)
		{
			// Dizziness lasts 11 calls of alternating images, and the twelfth call ends it. Each
			// hit costs one life and slides the red bar 5px left, so the 4 starting lives use 20px
			// of bar. Movement keys are ignored while userDizzy is set.
			if(delayUserDizziness<=10)
			{
				delayUserDizziness++;
				if(userImageCycle==0)
				{
					user=userDizzy1;
					userImageCycle=1;
				}
				else if(userImageCycle==1)
				{
					user=userDizzy2;
					userImageCycle=0;
				}//end dizzy image if-else
			}//end if dizziness still active
			else if(delayUserDizziness>10)
			{
				delayUserDizziness=0;
				userDizzy=false;
				user=userStand;
				// Brings the enemy back to its start point if it was hidden by the contact.
				if(displayEnemy1==false)//if just incase
					resetEnemy1=true;
				movingLifeBarImageX=movingLifeBarImageX-5;
				theLife=theLife-1;
			}//end if-else
		}//end dizziness if
		if(displayBomb&&detonateBomb)
		{
			cycleEX=0;
			displayExplosion=true;
			exX=bombX;
			exY=bombY;
			displayBomb=false;
			detonateBomb=false;
			bombArmed=false;
			//Proximity test to decide enemy destruction
			bombProxX=Math.abs(bombX-enemyX);
			bombProxY=Math.abs(bombY-enemyY);
			// Enemy hit box is under 20px horizontally and under 11px vertically from the bomb. A
			// kill is worth 100 points.
			if((bombProxX<20)&(bombProxY<11))
			{
				enemyExCycle=0;
				displayEnEx=true;
				enExX=enemyX;
				enExY=enemyY-20;
				displayEnemy1=false;
				//award 100 points for killing enemy
				changeDisplay=true;
				theScore=theScore+100;
			}//end if
			//proximity test to decide if the user is hurt
			bombProxX=Math.abs(bombX-userX);
			bombProxY=Math.abs(bombY-userY);
			// The bomb is dropped at userY+3, so a user who stays on the same platform is within
			// 20px horizontally and gets hurt by their own blast.
			if((bombProxX<20)&(bombProxY<10))
			{
				userDizzy=true;
				userJump=false;
				userFalling=false;
			}//end if
		}//end displayBomb&&detonateBomb if
		if(displayEnEx)
		{
			if(enemyExCycle==0)
			{
				g.drawImage(ex1,enExX,enExY,Graphics.VCENTER | Graphics.HCENTER);
				enemyExCycle++;
			}
			else if(enemyExCycle==1)
			{
				g.drawImage(ex2,enExX,enExY,Graphics.VCENTER | Graphics.HCENTER);
				enemyExCycle++;
			}
			else if(enemyExCycle==2)
			{
				g.drawImage(ex3,enExX,enExY,Graphics.VCENTER | Graphics.HCENTER);
				enemyExCycle++;
			}
			else if(enemyExCycle==3)
			{
				g.drawImage(ex4,enExX,enExY,Graphics.VCENTER | Graphics.HCENTER);
				enemyExCycle++;
			}
			else if(enemyExCycle==4)
			{
				g.drawImage(ex5,enExX,enExY,Graphics.VCENTER | Graphics.HCENTER);
				enemyExCycle=0;
				displayEnEx=false;
				// Once the five frames are shown, the enemy restarts from its start point.
				resetEnemy1=true;
			}//end if-else
		}//end if displayEnEx
		if(displayExplosion)
		{
			if(cycleEX==0)
			{
				g.drawImage(ex1,exX,exY,Graphics.VCENTER | Graphics.HCENTER);
				cycleEX++;
			}
			else if(cycleEX==1)
			{
				g.drawImage(ex2,exX,exY,Graphics.VCENTER | Graphics.HCENTER);
				cycleEX++;
			}
			else if(cycleEX==2)
			{
				g.drawImage(ex3,exX,exY,Graphics.VCENTER | Graphics.HCENTER);
				cycleEX++;
			}
			else if(cycleEX==3)
			{
				g.drawImage(ex4,exX,exY,Graphics.VCENTER | Graphics.HCENTER);
				cycleEX++;
			}
			else if(cycleEX==4)
			{
				g.drawImage(ex5,exX,exY,Graphics.VCENTER | Graphics.HCENTER);
				cycleEX=0;
				displayExplosion=false;
			}//end if-else
		}//end if displayExplosion
		g.drawImage(user,userX,userY,Graphics.VCENTER | Graphics.HCENTER);
		if(displayBomb==true)
		{
			g.drawImage(bomb,bombX,bombY,Graphics.VCENTER | Graphics.HCENTER);
		}//end if displayBomb
		if(displayDiamond==true)
			g.drawImage(diamond,diamondX,diamondY,Graphics.VCENTER | Graphics.HCENTER);
		if(displayEnemy1==true)
		{
			g.drawImage(bird,enemyX,enemyY,Graphics.BOTTOM | Graphics.HCENTER);
		}//end enemy draw if
		// The HUD strings are only rebuilt when changeDisplay is set. Any change to score,
		// diamonds or bombs must set it, or the old text stays on screen.
		if(changeDisplay)
		{
			stringTheScore=Integer.toString(theScore);
			stringTheLife=Integer.toString(theLife);
			diamondCountString=Integer.toString(diamondCountInt);
			bombsLeftString=Integer.toString(bombsLeftInt);
			changeDisplay=false;
		}//end if redraw score/life etc
		g.setColor(0x000000);
		g.setFont(theFont);
		g.drawString(stringTheScore,scorePosX,scorePosY,Graphics.TOP | Graphics.LEFT);
		// The black strip is drawn first and the upper bar last, so the red lower bar only shows
		// between them as it slides left.
		g.drawImage(blackout,lifeBarImageX,lifeBarImageY,Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(lowerBar,movingLifeBarImageX,lifeBarImageY,Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(upperBar,lifeBarImageX,lifeBarImageY,Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(diamond,diamondCollectedX2,lifeBarImageY,Graphics.VCENTER | Graphics.HCENTER);
		g.drawString(diamondCountString,diamondCollectedX,scorePosY,Graphics.TOP | Graphics.LEFT);
		g.drawImage(bomb,bombsLeftX2,lifeBarImageY,Graphics.VCENTER | Graphics.HCENTER);
		g.drawString(bombsLeftString,bombsLeftX,scorePosY,Graphics.TOP | Graphics.LEFT);
		if(nextLevelImage)
		{
			// The level complete image shows for 10 calls, then clears.
			if(nextLevelCounter<10)
			{
				g.drawImage(levelComplete,gameOverX,gameOverY,Graphics.VCENTER | Graphics.HCENTER);
				nextLevelCounter++;
			}
			else
			{
				nextLevelCounter=0;
				nextLevelImage=false;
			}//end if-else
		}//end if true
		if(gameOver==true)
		{
			g.drawImage(gameover,gameOverX,gameOverY,Graphics.VCENTER | Graphics.HCENTER);
		}//end if gameOver true
	}//end paint method
	public void gameOver()
	{
		// Replaces the 100ms repeating task with a single run after 100000ms, which stops the
		// animation.
		tt.cancel();
		tm.cancel();
		tm = new Timer ();
		tt = new BCAnimateTimerTask(this);
		tm.schedule(tt, 100000);
	}//end gameOver code
	/**
	 * Starts a new 100ms timer. The flags are cleared here, while score, lives and positions are
	 * set in showNotify.
	 */
	public void restartGame()
	{
		tm = new Timer ();
		tt = new BCAnimateTimerTask(this);
		tm.schedule(tt, 0, 100);

		resetGame=true;
		changeDisplay=false;
		gameOver=false;
		userMoving=false;
		onLadder1=false;
		onLadder2=false;
		onLadder3=false;
		onLadder4=false;
		displayEnemy1=false;
		resetEnemy1=true;
		userJump=false;
		userFalling=false;
		targetAcquired=false;
		userDizzy=false;
		displayBomb=false;
		displayExplosion=false;
		detonateBomb=false;//is the bomb to be detontated
		bombArmed=false;//is the bomb now "armed" and ready to blow on detonation command
		resetBomb=true;//is the bomb in the reset state
		displayEnEx=false;//is the enemy explosion to be displayed next cycle
		displayDiamond=false;//if the diamond is to be displayed this cycle
		resetDiamond=true;//if the diamond timer needs resetting
		nextLevelImage=false;
		nextLevel=false;
		user=userStand;
		bird=birdLeft1;
	}//end restartGame
	protected void hideNotify() 
	{
		//this method is called when the game canvas is hidden
		
	}//end hideNotify method
	public void commandAction(Command c,Displayable d)
	{
		if(c==cmClose)
		{
			tt.cancel();
			tm.cancel();
			hideNotify();
			// Hands the score to the midlet before it stores it.
			midlet.setScore(theScore);
	        midlet.RMSScore();
		}
	}//end of method commandAction
	protected void keyRepeated(int keyCode)
	{
		// The key code is handed to the timer task only on devices that report repeat events.
		// keyPressed hands it over always.
		if(hasRepeatEvents())
		{
			tt.repeatKey=true;
			tt.repeatKeyCode=keyCode;
		}//end if
	}
	protected void keyPressed(int keyCode) 
	{
		gameAction=getGameAction(keyCode);
		switch(gameAction)
		{
			case UP:
				if(!userJump&!userFalling&!userDizzy)
				{//either onLadder==true, or the user needs to be teleported into the ladder position
					if(!onLadder1)
					{
						if((userX>ladder1Left)&(userX<ladder1Right)&(whichLevel==1))
						{
							onLadder1=true;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							userDirection=3;
							userMoving=true;
							// Boarding snaps userX to the middle of the ladder: 50 lies between 45
							// and 55.
							userX=leftX+50+widthDiff;
						}//end if onLadder1
					}//end if NOT onLadder1
					else if(onLadder1)
					{	
						// Climbing moves 2px per press and leaves the ladder only once userY is
						// above the platform line. For example, from the start userY of 98, eleven
						// presses reach 76 (<78), and the twelfth press sets whichLevel to 2. The
						// ladder checks run one after another, not as else-if, so one press can
						// leave one ladder and test the next.
						if(userY<platform2Level)
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							whichLevel=2;
						}
						else
						{
							userY=userY-2;
							if(!userMoving)
								userMoving=true;
						}//end if-else onLadder points
					}//end else if onLadder1
					if(!onLadder2)
					{
						if((userX>ladder2Left)&(userX<ladder2Right)&(whichLevel==2))
						{
							onLadder1=false;
							onLadder2=true;
							onLadder3=false;
							onLadder4=false;
							userDirection=3;
							userMoving=true;
							userX=leftX+90+widthDiff;
						}//end if onLadder2
					}//end if NOT onLadder2
					else if(onLadder2)
					{	
						if(userY<platform3Level)
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							whichLevel=3;
						}
						else
						{
							userY=userY-2;
							if(!userMoving)
								userMoving=true;
						}//end if-else onLadder points
					}//end else if onLadder2
					if(!onLadder3)
					{
						if((userX>ladder3Left)&(userX<ladder3Right)&(whichLevel==3))
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=true;
							onLadder4=false;
							userDirection=3;
							userMoving=true;
							userX=leftX+10+widthDiff;
						}//end if onLadder3
					}//end if NOT onLadder3
					else if(onLadder3)
					{	
						if(userY<platform4Level)
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							whichLevel=4;
						}
						else
						{
							userY=userY-2;
							if(!userMoving)
								userMoving=true;
						}//end if-else onLadder points
					}//end else if onLadder3
					if(!onLadder4)
					{
						if((userX>ladder4Left)&(userX<ladder4Right)&(whichLevel==4))
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=true;
							userDirection=3;
							userMoving=true;
							userX=leftX+70+widthDiff;
						}//end if onLadder4
					}//end if NOT onLadder4
					else if(onLadder4)
					{	
						if(userY<platform5Level)
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							whichLevel=5;
						}
						else
						{
							userY=userY-2;
							if(!userMoving)
								userMoving=true;
						}//end if-else onLadder points
					}//end else if onLadder4
				}//end if in middle of jump or about to fall
				break;
			case LEFT:
				if(!userJump&!userFalling&!userDizzy)
				{
					if(!onLadder1&!onLadder2&!onLadder3&!onLadder4)
					{
						// The limit is checked before the step, so userX can end up to 4px beyond
						// the limit.
						if(userX>=userLeftLimit)
						{
							userX=userX-4;
							if(!userMoving)
							{
								userMoving=true;
								userDirection=1;
								user=userLeft1;
							}//end if userMoving
						}//end if constraint value
					}//end if on ladder,so ignore key
				}//end if in middle of jump or about to fall
				break;
			case RIGHT:
				if(!userJump&!userFalling&!userDizzy)
				{
					if(!onLadder1&!onLadder2&!onLadder3&!onLadder4)
					{
						if(userX<=userRightLimit)
						{
							userX=userX+4;
							if(!userMoving)
							{
								userMoving=true;
								userDirection=2;
								user=userRight1;
							}//end if userMoving
						}//end if userRightLimit
						//end if on ladder,so ignore key
					}
				}//end if in middle of jump or about to fall
				break;
			case DOWN:
				if(!userJump&!userFalling&!userDizzy)
				{
					if(!onLadder1)
					{//use levels Above decided points
						// Going down, a ladder is boarded from the platform above it. Ladder N
						// joins level N and level N+1.
						if((userX>ladder1Left)&(userX<ladder1Right)&(whichLevel==2))
						{
							onLadder1=true;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							userDirection=3;
							userMoving=true;
							userX=leftX+50+widthDiff;
						}//end if onLadder1
					}//end if NOT onLadder1
					else if(onLadder1)
					{	
						if(userY>platform1Level)
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							whichLevel=1;
						}
						else
						{
							userY=userY+2;
							if(!userMoving)
								userMoving=true;
						}//end if-else onLadder points
					}//end else if onLadder1
					if(!onLadder2)
					{
						if((userX>ladder2Left)&(userX<ladder2Right)&(whichLevel==3))
						{
							onLadder1=false;
							onLadder2=true;
							onLadder3=false;
							onLadder4=false;
							userDirection=3;
							userMoving=true;
							userX=leftX+90+widthDiff;
						}//end if onLadder2
					}//end if NOT onLadder2
					else if(onLadder2)
					{	
						// Downward exits test the "A" line, which sits 4px above the upward exit
						// line of the same platform.
						if(userY>platform2LevelA)
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							whichLevel=2;
						}
						else
						{
							userY=userY+2;
							if(!userMoving)
								userMoving=true;
						}//end if-else onLadder points
					}//end else if onLadder2
					if(!onLadder3)
					{
						if((userX>ladder3Left)&(userX<ladder3Right)&(whichLevel==4))
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=true;
							onLadder4=false;
							userDirection=3;
							userMoving=true;
							userX=leftX+10+widthDiff;
						}//end if onLadder3
					}//end if NOT onLadder3
					else if(onLadder3)
					{	
						if(userY>platform3LevelA)
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							whichLevel=3;
						}
						else
						{
							userY=userY+2;
							if(!userMoving)
								userMoving=true;
						}//end if-else onLadder points
					}//end else if onLadder3
					if(!onLadder4)
					{
						if((userX>ladder4Left)&(userX<ladder4Right)&(whichLevel==5))
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=true;
							userDirection=3;
							userMoving=true;
							userX=leftX+70+widthDiff;
						}//end if onLadder4
					}//end if NOT onLadder4
					else if(onLadder4)
					{	
						if(userY>platform4LevelA)
						{
							onLadder1=false;
							onLadder2=false;
							onLadder3=false;
							onLadder4=false;
							whichLevel=4;
						}
						else
						{
							userY=userY+2;
							if(!userMoving)
								userMoving=true;
						}//end if-else onLadder points
					}//end else if onLadder4
				}//end if in middle of jump or about to fall
				break;
			case FIRE:
				// A jump needs a left or right facing (userDirection 1 or 2), so it is refused
				// while standing forward or after climbing.
				if(!userJump&!userFalling&!userDizzy&(userDirection==1||userDirection==2))
				{
					jumpCycle=0;
					userJump=true;
					userMoving=false;//prevents non-jump image/movement processing
				}//end if only allow valid direction & free jump
				break;
			case GAME_A:
				//first press drops the bomb, a later press after release detonates it
				if(resetBomb&!displayBomb&bombsLeftInt>0)
				{
					displayBomb=true;
					bombCounter=0;
					bombX=userX;
					bombY=userY+3;
					bombArmed=false;
					detonateBomb=false;
					resetBomb=false;
				}//end if-else resetBomb
				else if(!detonateBomb&displayBomb&bombArmed)
				{
					detonateBomb=true;
					bombsLeftInt=bombsLeftInt-1;
					changeDisplay=true;
				}//end else if&else
				break;
			default:
				break;
		}//end switch of key actions
		tt.repeatKey=true;//The next 2 lines perform the key repetition handling.
		tt.repeatKeyCode=keyCode;
	}//end keyPressed method
	protected void keyReleased(int keyCode)
	{
		//needed for testing for key held-down issues
		tt.repeatKey=false;
		// Arming on release keeps the press that dropped the bomb, or its repeats, from detonating
		// it straight away.
		if(displayBomb&!bombArmed)
			bombArmed=true;
		if(!displayBomb)
			resetBomb=true;
		// Walking animation runs only while a key is held, because release clears userMoving.
		if(userMoving)//stop user movement by halting animation images
			userMoving=false;
	}//end keyReleased method
}//end BCAnimationCanvas class
