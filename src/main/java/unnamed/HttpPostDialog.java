/*
 * Posts a request body to a URL on a background daemon thread while a dialog shows progress
 * messages appended to a text area. The worker and the Swing side share an int state through
 * synchronized accessors: 0 while running, 1 once the response was fully read, 2 on a bad URL or
 * connect failure, 3 on a send or read failure, and 4 after cancel. A Swing timer checks every 500
 * ms whether the worker has ended, shows a warning for state 2 or 3, then confirms the dialog;
 * cancel skips all of this. After a successful read, the body is parsed into Properties, and one
 * property, whose key is the app property "ap27", becomes the status text that getStatusCode maps
 * to a number.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public final class HttpPostDialog extends BaseDialog
{
    /**
     * Holds the dialog it reports to, plus a stop flag that is written on the event thread by
     * onCancel and read on this worker thread, so both accessors are synchronized.
     */
    private static final class PostThread extends Thread
    {

        private PostThread(HttpPostDialog httppostdialog)
        {
            dialog = httppostdialog;
            stopRequested = false;
            
        }

        
        /**
         * post checks the flag at only two points, after the connection object is opened and after
         * the output stream is obtained; a stop request at any later point does not end post
         * through this flag.
         */
        public synchronized void requestStop()
        {
            stopRequested = true;
        }
        
        private synchronized boolean isStopRequested()
        { 
            return stopRequested;
        }
        
        
        /**
         * Response handling runs only when post left the state at 1; a cancel sets state 4 first,
         * so a late result is then ignored.
         */
        public void run()
        {
            try
            {
                String s = post(dialog.postUrl, dialog.postData, dialog.outputArea);
                if (dialog.getState() == 1)
                {
                    dialog.setResponseBody(s);
                    dialog.parseResponse(s);
                    HttpPostDialog httppostdialog = dialog;
                    Properties properties = dialog.getResponseProperties();
                    // The property may be missing, giving null; setStatus accepts null, and
                    // getStatus turns it into "", which maps to code 0.
                    httppostdialog.setStatus(properties.getProperty(AppContext.getAppProperty("ap27")));
                }
            }
            catch(Exception exception)
            {
                // The exceptions that post wraps land here after post has already set state 2 or
                // 3, and this check keeps that value; for example, a read failure leaves state 3
                // rather than 2.
                if (dialog.getState() == 0)
                {
                        
                    dialog.setState(2);
                }
            }
           
        }
        
        /**
         * Returns the response with each line ending in CRLF, or null if the worker stopped or a
         * failure was raised. A null output component is replaced by a throwaway text field, so
         * the progress appends below never need a null check.
         */
        public final String post(String urlIn, String queryIn, JTextComponent outputComponent)
        {
            if (outputComponent == null)
            {
                outputComponent = new JTextField();
            }
            HttpURLConnection conn;
            PrintStream writer;
            BufferedReader reader;
            conn = null;
            writer = null;
            reader = null;
            String result = null;
            try
            {
                try
                {
                    URL url = new URL(urlIn);
                    StringBuffer s = new StringBuffer();
                    s.append(outputComponent.getText());
                    s.append(AppContext.getIdMessage("app.25", "na"));
                    outputComponent.setText(s.toString());
                    // openConnection does not yet contact the server, so stopping here costs no
                    // network traffic.
                    conn = (HttpURLConnection)url.openConnection();
                    if (isStopRequested())
                    {
                         
                        s = new StringBuffer();
                        s.append(outputComponent.getText());
                        s.append(AppContext.getIdMessage("app.25", "nb"));
                        outputComponent.setText(s.toString());
                        // This InterruptedException only jumps to the outer catch, which swallows
                        // it; result stays null and the finally block releases whatever was
                        // opened.
                        throw new InterruptedException();
                    }
                    // With output enabled, HttpURLConnection sends the request as a POST carrying
                    // the body written below; caching is turned off so that every call reaches the
                    // server.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    // Product name and version, JVM vendor and runtime version, and OS name,
                    // architecture, version and patch level are joined with spaces and slashes; a
                    // system property that is not set is appended as the text "null".
                    conn.setRequestProperty("User-Agent", (new StringBuffer()).append(dialog.context.getProductName()).append(" ").append(dialog.context.getVersion()).append(" / ").append(System.getProperty("java.vendor")).append(" ").append("Java ").append(System.getProperty("java.runtime.version")).append(" / ").append(System.getProperty("os.name")).append(" ").append(System.getProperty("os.arch")).append(" ").append(System.getProperty("os.version")).append(" ").append(System.getProperty("sun.os.patch.level")).toString());
                    // Getting the output stream is the step that connects, so a failure to reach
                    // the host ends up in the IOException catch below as state 2.
                    writer = new PrintStream(conn.getOutputStream());
                    if (isStopRequested())
                    {
                        s = new StringBuffer();
                        s.append(outputComponent.getText());
                        s.append(AppContext.getIdMessage("app.25", "nc"));
                        outputComponent.setText(s.toString());
                        throw new InterruptedException();
                    }
                }
                
                catch(MalformedURLException malformedurlexception)
                {
                    // The state moves only from 0, so a cancel that already set 4 is never
                    // overwritten.
                    if (dialog.getState() == 0)
                    {
                        dialog.setState(2);
                    }
                     
                    {
                        StringBuffer s1 = new StringBuffer();
                        s1.append(outputComponent.getText());
                        s1.append(AppContext.getIdMessage("app.25", "nd"));
                        outputComponent.setText(s1.toString());
                        throw AppException2.wrap("URL invld", malformedurlexception);
                    }
                } catch(IOException ioexception)
                {
                    if (dialog.getState() == 0)
                    {
                        dialog.setState(2);
                    }
                     
                    StringBuffer s6 = new StringBuffer();
                    s6.append(outputComponent.getText());
                    s6.append(AppContext.getIdMessage("app.25", "ne"));
                    outputComponent.setText(s6.toString());
                    throw AppException2.wrap("URL cnn fal", ioexception);
                }
                try
                {
                    StringBuffer s = new StringBuffer();
                    s.append(outputComponent.getText());
                    s.append(AppContext.getIdMessage("app.25", "nf"));
                    outputComponent.setText(s.toString());
                    // PrintStream does not throw IOException on write errors, so a failed send
                    // shows up later, when the response is read.
                    writer.print(queryIn);
                    writer.close();
                    StringBuffer s1 = new StringBuffer();
                    s1.append(outputComponent.getText());
                    s1.append(AppContext.getIdMessage("app.25", "ng"));
                    outputComponent.setText(s1.toString());
                    // For an HTTP error status, getInputStream throws an IOException, which is
                    // reported as state 3.
                    reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(conn.getInputStream())));
                    StringBuffer responseSb = new StringBuffer("");
                    while (true)
                    {                    
                        String line;
                        if ((line = reader.readLine()) == null)
                            break;
                        
                        // Lines are rejoined with CRLF whatever their original terminator, so a
                        // body "a\nb" becomes "a\r\nb\r\n".
                        responseSb.append(line).append("\r\n");
                    }
                    result = responseSb.toString();
                    if (dialog.getState() == 0)
                    {
                        dialog.setState(1);
                    }
                }
                catch(IOException ioexception1)
                {
                    // Failures after the connection opened, while sending or reading, give state
                    // 3, which the timer reports with a separate message.
                    if (dialog.getState() == 0)
                        dialog.setState(3);
                    {
                        StringBuffer s5 = new StringBuffer();
                        s5.append(outputComponent.getText());
                        s5.append(AppContext.getIdMessage("app.25", "nh"));
                        outputComponent.setText(s5.toString());
                        throw AppException2.wrap("URL unvbl", ioexception1);
                    }
                }
                
                try
                {
                    StringBuffer s7 = new StringBuffer();
                    s7.append(outputComponent.getText());
                    s7.append(AppContext.getIdMessage("app.25", "ni"));
                    outputComponent.setText(s7.toString());
                    reader.close();
                }
                catch (IOException e) {}
            }
            catch (InterruptedException e) {}
            finally
            {
                 // Each resource is closed in its own try, so a failure while closing one does not
                 // stop the others from being released.
                 try
                 {
                     if (writer != null)
                         writer.close();
                 }
                 catch (Exception e) {}
                 try
                 {
                     if (reader != null)
                         reader.close();
                 }
                 catch (Exception e) {}
                 try
                 {
                     if (conn != null)
                         conn.disconnect();
                 }
                 catch (Exception exception4) { }
            }
                          
            // The result is non-null only after the whole response was read.
            return result;
            
          
        }

        private boolean stopRequested;
        private final HttpPostDialog dialog;



        }

    public final String getDialogId()
    {
        return "app.25";
    }
    
    /**
     * The state starts at 0 before init, because init starts the worker, which reads and sets the
     * state.
     */
    public HttpPostDialog(AppContext contextIn, Dialog dialogIn, String s, String urlIn, String queryIn)
    {
        super(contextIn, dialogIn, s);
        state = 0;
        status = null;
        init(urlIn, queryIn, s);
    }

    public final synchronized void setResponseBody(String s)
    {
        responseBody = s;
    }

    public final synchronized Properties getResponseProperties()
    {
        return responseProperties;
    }

    /**
     * A body that cannot be parsed still leaves a non-null, empty Properties object, so the status
     * lookup in run cannot fail on null.
     */
    public final synchronized void parseResponse(String input)
    {
        try
        {
            responseProperties = PropertyTextCodec.stringToProperties(input);
        }
        catch(Exception exception)
        {
            responseProperties = new Properties();
        }
    }

    public final synchronized int getState()
    {
        return state;
    }

    public final boolean isSucceeded()
    {
        return getState() == 1;
    }

    private final synchronized void setState(int i)
    {
        state = i;
    }

    /**
     * Example: a status of "FAILED" gives 3, and null or empty gives 0; any text outside the six
     * known values throws a RuntimeException that names the value.
     */
    public final int getStatusCode()
    {
        String status = getStatus();
        if ("".equals(status))
            return 0;
        if ("HTTP_ERROR".equals(status))
            return 1;
        if ("INCOMPLETE".equals(status))
            return 2;
        if ("FAILED".equals(status))
            return 3;
        if ("EMAIL_IN_PROGRESS".equals(status))
            return 4;
        if ("SWITCHED_TO_EMAIL".equals(status))
            return 5;
        else
            throw new RuntimeException((new StringBuffer()).append("WT.gUS unk => ").append(status).toString());
    }

    private final synchronized String getStatus()
    {
        return status != null ? status : "";
    }

    private final synchronized void setStatus(String statusIn)
    {
        // Trimming allows a status with padding or a line ending from the response, such as "
        // FAILED\r", to still match in getStatusCode.
        if (statusIn != null)
            statusIn = statusIn.trim();
        status = statusIn;
    }

    /**
     * The URL, the body and the output area must all be set before the worker starts, because its
     * run method reads them straight from this dialog.
     */
    private final void init(String urlIn, String queryIn, String s)
    {
        postUrl = urlIn;
        postData = queryIn;
        title = s;
        outputArea = new JTextArea("", 6, 30);
        outputArea.setEditable(false);
        outputArea.setBackground(Color.white);
        outputArea.setBorder(BorderFactory.createEtchedBorder());
        JLabel titleLabel = new JLabel();
        String sbStr = (new StringBuffer()).append(UiUtils.getDefaultHtmlHeader()).append(s).toString();
        titleLabel.setText(sbStr);
        titleLabel.setBorder(new EmptyBorder(3, 3, 10, 3));
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(outputArea, "Center");
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add("North", titleLabel);
        contentPanel.add("Center", centerPanel);
        contentPanel.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(), new EmptyBorder(10, 10, 20, 10)));
        setContentPane(contentPanel);
        JButton cancelButton = context.createButton(1);
        cancelButton.addActionListener(cancelAction);
        southPanel.add(cancelButton);
        postThread = new PostThread(this);
        // As a daemon, the worker does not keep the JVM running if the application exits while a
        // post is still in progress.
        postThread.setDaemon(true);
        postThread.start();
        running = false;
                
        // Polls the post thread and reports the outcome once it has finished
        timer = new Timer(500, new AbstractAction() {

            // This returns until the worker has ended; the running flag lets only one tick do the
            // reporting even if another tick is already queued.
            public void actionPerformed(ActionEvent actionevent)
            {
                if (postThread.isAlive())
                    return;
                if (running)
                    return;
                running = true;
                timer.stop();
                // A cancelled dialog (state 4) neither shows a message nor calls confirm.
                if (getState() == 4)
                    return;
                if (getState() == 2)
                {
                    HttpPostDialog httppostdialog = HttpPostDialog.this;
                    StringBuffer message = new StringBuffer();
                    message.append(UiUtils.getDefaultHtmlHeader());
                    message.append(AppContext.getIdMessage("app.25", "ab"));
                    String messageStr = message.toString();
                    String title = AppContext.getIdMessage("app.25", "ac");
                    // Message type 2 is JOptionPane.WARNING_MESSAGE, and the header prefix makes
                    // the text render as HTML.
                    JOptionPane.showMessageDialog(httppostdialog, messageStr, title, 2);
                }
                if (getState() == 3)
                {
                    HttpPostDialog httppostdialog1 = HttpPostDialog.this;
                    StringBuffer message = new StringBuffer();
                    message.append(UiUtils.getDefaultHtmlHeader());
                    message.append(AppContext.getIdMessage("app.25", "ad"));
                    String messageStr = message.toString();
                    String title = AppContext.getIdMessage("app.25", "ae");
                    JOptionPane.showMessageDialog(httppostdialog1, messageStr, title, 2);
                }
                // States 0, 1, 2 and 3 all reach confirm; callers use isSucceeded or getStatusCode
                // to tell them apart.
                confirm();
                return;
            }
        }
);
        timer.start();
    }

    
    public final void onCancel()
    {
        // Setting 4 first makes the worker's later transitions, which move only from 0, into
        // no-ops, and makes run skip parsing the response.
        setState(4);
        if (timer != null)
        {
            timer.stop();
            timer = null;
        }
        // The stop flag is set before the interrupt, so the worker's next check sees the request.
        if (postThread.isAlive())
        {
            ((PostThread)postThread).requestStop();
            postThread.interrupt();
        }
        super.onCancel();
    }

    /**
     * Guards the timer handler so the outcome is reported once.
     */
    private boolean running;
    private Timer timer;
    private JTextComponent outputArea;
    public Thread postThread;
    private String responseBody;
    private Properties responseProperties;
    /**
     * Read and written only through the synchronized accessors, because both the worker thread and
     * the event thread use it.
     */
    private int state;
    private String status;
    private String postUrl;
    private String postData;
    private String title;



}
