import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public class BCAnimateTimerTask extends TimerTask {
    private BCAnimationCanvas canvas;
    boolean repeatKey = false;
    int m_gameAction;

    public BCAnimateTimerTask(BCAnimationCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint(); // causes canvas.paint()

        if(repeatKey){ // allows the pressed key action to be repeated

        canvas.keyPressed(m_gameAction); // for a key press
        }

    }
}
