// Stand-in for the host's API (not the host's code): the window of a console task. The host opens
// it with open(): pInit(), then buildView() over a status line, sized getFrameSize(). Closing the
// window asks verifyOnClose(); that or consoleCancel() closes it, runs pCleanUp() and tells the host.
package com.tivoli.twg.console;

import com.tivoli.twg.engine.TWGTaskActivator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public abstract class TWGTaskFrame extends JFrame
{
    // verifyOnClose's reason when the user closes the window
    public static final int CLOSED_BY_USER = 0;

    private final JLabel status = new JLabel(" ");
    private final JProgressBar indicator = new JProgressBar();
    private TWGTaskActivator activator;
    private Runnable ended;

    // every frame is its task's main frame here: closing it ends the console task
    public TWGTaskFrame(boolean mainFrame)
    {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                if (verifyOnClose(CLOSED_BY_USER))
                    end();
            }
        });
    }

    // the host opens the frame on the Swing thread; ended runs when the console task ends
    public void open(TWGTaskActivator activator, Runnable ended)
    {
        this.activator = activator;
        this.ended = ended;
        if (!pInit())
        {
            end();
            return;
        }
        JPanel statusLine = new JPanel(new BorderLayout());
        statusLine.add(status, BorderLayout.CENTER);
        statusLine.add(indicator, BorderLayout.EAST);
        getContentPane().add(buildView(), BorderLayout.CENTER);
        getContentPane().add(statusLine, BorderLayout.SOUTH);
        setSize(getFrameSize());
        setVisible(true);
    }

    public TWGTaskActivator getTaskActivator()
    {
        return activator;
    }

    public void startStatusIndicator()
    {
        indicator.setIndeterminate(true);
    }

    public void stopStatusIndicator()
    {
        indicator.setIndeterminate(false);
    }

    public void setStatusText(String text)
    {
        status.setText(text);
        System.out.println("[Console] status: " + text);
    }

    public void consoleCancel()
    {
        end();
    }

    private void end()
    {
        Runnable host = ended;
        ended = null;
        if (host == null)
            return;
        dispose();
        pCleanUp();
        host.run();
    }

    protected abstract boolean pInit();

    protected abstract void pCleanUp();

    // the server ended the task while the frame is open
    public abstract void serverTaskEnded();

    protected abstract boolean verifyOnClose(int closeReason);

    protected abstract Container buildView();

    protected abstract Dimension getFrameSize();
}
