/*
 * Opens files through the system open command. The class checks for that command once, when it
 * loads, by running which open and testing for exit status zero. If that check fails or throws,
 * isAvailable reports false and openUrl returns without doing anything.
 */
package unnamed;

public final class FileOpener extends HelpBrowser {
    
    /* Open available */
    private static boolean openAvailable = false;
    
    /* Static constructor */
    static {
        try {
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec("which open");
            if(proc.waitFor() == 0)
                openAvailable = true;                
        }
        catch(Exception ex) {
            // ignore exceptions
        }
    }
    
    public FileOpener(AppContext context) {
        super(context);
    }

    public boolean isAvailable() {
        return openAvailable;
    }

    public final void openUrl(String absoluteFileName) throws Exception {
        if(openAvailable == false)
            return;
        
        String[] cmd = new String[2];
        cmd[0] = "open";
        cmd[1] = absoluteFileName;
        // Passing an array keeps a path that contains spaces as one argument; the process is
        // started but never waited on.
        Runtime.getRuntime().exec(cmd);        
    }
}
