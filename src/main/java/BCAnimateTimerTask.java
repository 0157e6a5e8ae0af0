import java.util.TimerTask;

public class BCAnimateTimerTask extends TimerTask {
    private BCAnimationCanvas canvas;
    boolean repeatKey = false;
    int repeatKeyCode;

    public BCAnimateTimerTask(BCAnimationCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Each tick repaints, and while repeatKey is set it replays repeatKeyCode as a new key press.
     */
    public final void run() {
        canvas.repaint(); // causes canvas.paint()

        if(repeatKey){ // allows the pressed key action to be repeated

        canvas.keyPressed(repeatKeyCode); // for a key press
        }

    }
}
