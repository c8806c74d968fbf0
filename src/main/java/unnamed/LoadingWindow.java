/*
 * Shows a component in an undecorated window with a Loading label and a growing bar painted over
 * it on the glass pane. A Swing Timer fires every 100 ms, and each tick advances progress by speed
 * and repaints. fireTick lets code on the event thread add extra ticks, which are dropped when
 * they come within 100 ms of the last one. The first tick fixes hideTime two seconds later, and
 * waitAndHide holds a non-event thread until then before closeWindow stops the timer and disposes
 * the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A window that shows an embedded component with an animated
 * "Loading" bar painted over it by a timer.
 */
public class LoadingWindow extends JWindow {

    private Timer timer;

    /**
     * Bar length in units; the bar is painted scale (2) pixels per unit.
     */
    private double progress = 0.0D;

    /**
     * Units added per tick; 0 freezes the bar while ticks still repaint.
     */
    private double speed = 1.5D;

    private long lastEventTime;

    private ActionListener tickListener;

    private long startTime = 0L;

    /**
     * Set once, to startTime plus 2000 ms, on the first tick; stays 0 until a tick has happened.
     */
    private long hideTime = 0L;

    public LoadingWindow(JComponent comp, Frame parent, int width,
            boolean splash, Color color) {
        super(parent);
        Dimension size = comp.getPreferredSize();
        // Put the loading component in the center of this window.
        getContentPane().add(comp, BorderLayout.CENTER);
        // Add a glass pane that paints the progress bar.
        buildLoadingPanel(size, color);
        pack();
        // Position the window and show it if requested.
        setBounds(UiUtils.getCenteredBounds(this));
        // The window is shown only when splash is true, but the timer starts either way.
        setVisible(splash);
        tickListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                long eventTime = System.currentTimeMillis();
                // Only ticks fired through fireTick are throttled; timer ticks always count and
                // reset lastEventTime.
                if ("EXTERNAL".equals(e.getActionCommand())) {
                    if (eventTime - lastEventTime < 100L)
                        return;
                }
                lastEventTime = eventTime;
                if (startTime == 0L) {
                    startTime = eventTime;
                    hideTime = startTime + 2000L;
                }
                // Progress grows 1.5 per tick and wraps to 0 once above 170: after 114 ticks it
                // reaches 171, so the bar peaks at 342 px, and the next tick starts it again.
                if (LoadingWindow.this.progress > 170.0D)
                    LoadingWindow.this.progress = 0.0D;
                else
                    LoadingWindow.this.progress += LoadingWindow.this.speed;
                getContentPane().repaint();
            }
        };
        timer = new Timer(100, tickListener);
        timer.start();
    }

    public synchronized void waitAndHide() {
        long currTime = System.currentTimeMillis();
        // With no tick yet hideTime is 0, so the window closes at once; on the event thread it
        // also closes at once instead of blocking painting.
        if (hideTime - currTime > 100L)
            try {
                if (!SwingUtilities.isEventDispatchThread()) {
                    // wait needs the monitor, which the synchronized method holds; any exception
                    // just ends the wait early.
                    wait(hideTime - currTime);
                }
            } catch (Exception ex) {
            }
        closeWindow();
    }

    public void closeWindow() {
        timer.stop();
        // Hiding and disposing are posted to the event thread so this can be called from any
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                hide();
                dispose();
            }
        });
    }

    public void fireTick() {
        // Calls from other threads are ignored, which keeps every progress update on the thread
        // that paints.
        if (SwingUtilities.isEventDispatchThread()) {
            tickListener.actionPerformed(new ActionEvent(this, hashCode(),
                    "EXTERNAL"));
        }
    }

    public void pause() {
        this.speed = 0.0D;
    }

    public void resume() {
        this.speed = 1.5D;
    }

    public void toggle() {
        if (this.speed == 1.5D) {
            this.speed = 0.0D;
        } else if (this.speed == 0.0D) {
            this.speed = 1.5D;
        }
    }

    public void stopTimer() {
        if (timer.isRunning())
            timer.stop();
    }

    public void control(int action) {
        // Code 1 stops the timer, 2 toggles the speed and 3 closes the window; other values are
        // ignored.
        switch (action) {
        case 1:
            stopTimer();
            break;
        case 2:
            toggle();
            break;
        case 3:
            closeWindow();
            break;
        }
    }

    /**
     * Sets a JPanel holding the loading bar as this JWindow's glass
     * pane, which lies on top of the content.  The bar is painted in
     * paintComponent whenever the timer repaints the window.
     */
    private void buildLoadingPanel(Dimension size, Color color) {
        JPanel loadingPane;
        JComponent progressBar;
        final LoadingWindow window = this;
        loadingPane = new JPanel();
        loadingPane.setOpaque(false);
        loadingPane.setLayout(new BorderLayout());
        progressBar = new JComponent() {
            private FontMetrics fm;

            private int width;

            private int height;

            private int startX = 30;

            private int textX;

            private int textY;

            private String text = "Loading  ";

            private Font font = new Font("SanSerif", Font.BOLD, 14);

            private Color textColor;

            private int scale = 2;

            private int barHeight = 10;

            {
                setDoubleBuffered(true);
                setOpaque(true);
                width = size.width;
                height = size.height;
                textColor = color;
            }

            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Draw the string.
                g.setFont(font);
                fm = g.getFontMetrics();
                textX = startX;
                // The text baseline sits at 83% of the height; for a 200 px component that is y =
                // 166.
                textY = (int) (height * .83D);
                g.setColor(textColor);
                g.drawString(text, textX, textY);
                // Draw the loading progress blocks.
                textX += fm.stringWidth(text);
                g.fillRect(textX, textY - barHeight, scale
                        * (int) window.progress, barHeight);
            }

            // The bar pane is fixed at the loading component's preferred size.
            public Dimension getPreferredSize() {
                return new Dimension(width, height);
            }

            public Dimension getMinimumSize() {
                return getPreferredSize();
            }

            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };
        loadingPane.add(progressBar, BorderLayout.CENTER);
        this.setGlassPane(loadingPane);
        getGlassPane().setVisible(true);
    }
}
