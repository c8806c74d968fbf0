package unnamed;

import java.io.File;

public class FileUtil {
    /** Ensures that the specified directory exists.
     * @param directoryPath the path to the directory
     * @return <code>true</code> if the directory now exists, <code>false</code> otherwise
     */
    public static boolean ensureDirectory(String directoryPath) {
        // An existing non-directory yields false. mkdir creates only the last path element, so
        // missing parents also give false.
        File dir = new File(directoryPath);
        if(dir.exists())
            return (dir.isDirectory());
        else
            return dir.mkdir();
    }
    
    /** Replaces the extension of the specified file.
     * @param sourceFile The file whose extension will be replaced.
     * @param extension The new extension.
     * @return A file object with the given extension. The file may or may not exist,
     * depending on the original file. If <code>sourceFile</code> is <code>null</code>,
     * it will return <code>null</code>.
     */
    public static File replaceExtension(File sourceFile, String extension) {
        if(sourceFile == null)
            return null;            
        // "txt" and ".txt" give the same result; a null extension throws.
        if(extension.startsWith("."))
            extension = extension.substring(1);

        String filePath = sourceFile.getAbsolutePath();
        int pos = filePath.lastIndexOf(".");
        // Only a dot in the last name element counts: "/a.b/c" becomes "/a.b/c.csv", and
        // "/x/r.txt" becomes "/x/r.csv".
        if(pos > filePath.lastIndexOf(File.separatorChar))
            filePath = filePath.substring(0, pos);
        filePath = new StringBuffer().append(filePath).append(".").append(extension).toString();
        return new File(filePath);
    }
}
