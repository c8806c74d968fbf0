package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FocusDefinition is a file chooser filter that accepts directories and the files with one extension.
 */
public class FocusDefinition extends FileFilter {
    private final String description;
    private final String extension;

    public FocusDefinition(String description, String extension) {
        this.description = description;
        this.extension = extension.startsWith(".") ? extension.substring(1) : extension;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return description;
    }
}
