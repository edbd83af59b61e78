package app.util;

import org.apache.commons.io.IOCase;

import java.io.File;
import java.io.IOException;

/**
 * Separator rules accept both "/" and "\" whatever the platform.
 */
public class PathUtils {
    /**
     * The Unix separator character.
     */
    public static final char UNIX_SEPARATOR = '/';

    /**
     * The Windows separator character.
     */
    public static final char WINDOWS_SEPARATOR = '\\';

    /**
     * The system separator character.
     */
    public static final char SYSTEM_SEPARATOR = File.separatorChar;

    /**
     * The separator character that is the opposite of the current system separator.
     */
    public static char SEPARATOR;

    static {
        // SEPARATOR is the opposite of the system separator, so on Android it is '\'.
        if (isSystemWindows()) {
            SEPARATOR = UNIX_SEPARATOR;
        } else {
            SEPARATOR = WINDOWS_SEPARATOR;
        }
    }

    /**
     * The extension separator character.
     */
    public static final char EXTENSION_SEPARATOR = '.';

    /**
     * The extension separator as a string.
     */
    public static final String EXTENSION_SEPARATOR_STR = Character.toString(EXTENSION_SEPARATOR);

    /**
     * Returns true if the system separator is the Windows separator.
     *
     * @return true if this is windows
     */
    public static boolean isSystemWindows() {
        return SYSTEM_SEPARATOR == WINDOWS_SEPARATOR;
    }

    /**
     * Tests if the child path lies within the parent path.
     * <p>
     * The canonical paths are compared with the system case sensitivity;
     * equal paths are not considered contained.
     *
     * @param parent  the parent path
     * @param child the path to check
     * @return true if child's canonical path lies below parent's, false otherwise
     * @throws IllegalArgumentException if {@code parent} is {@code null}
     */
    public static boolean isSubdirectory(final String parent, final String child) throws IOException {
        if (parent == null) {
            throw new IllegalArgumentException("Directory must not be null");
        }
        if (child == null){
            return false;
        }
        // ".." and links are resolved, and the child must go on past a separator after the parent:
        // "/a/bc" and "/a/b/../c" are not inside "/a/b", and "/a/b" is not inside itself.
        final String dir = new File(parent).getCanonicalPath();
        final String path = new File(child).getCanonicalPath();
        if (IOCase.SYSTEM.checkEquals(dir, path)) {
            return false;
        }
        return IOCase.SYSTEM.checkStartsWith(path, dir.endsWith(File.separator) ? dir : dir + File.separator);
    }

    /**
     * Gets the extension from a filename or a URL path (without the dot).
     * <p>
     * This method returns the textual part of the filename or path after the last dot.
     * There must be no directory separator after the dot.
     * <pre>
     * getExtension("foo.txt")      = "txt"
     * getExtension("a/b/c.jpg")    = "jpg"
     * getExtension("a.b/c")        = ""
     * getExtension("a.b/c.txt")    = "txt"
     * getExtension("a/b/c")        = ""
     * </pre>
     * 
     * @param fileNameOrURL the filename or path, null returns null
     * @return the extension of the filename or path
     */
    public static String getExtension(String fileNameOrURL) {
        if (fileNameOrURL == null) {
            return null;
        }
        // For "file.", the index points at the last character, so the result is "".
        final int index = indexOfExtension(fileNameOrURL);
        if (index == -1) {
            return "";
        }
        return fileNameOrURL.substring(index + 1);
    }

    /**
     * Removes an extension from a filename.
     * <p>
     * This method returns the textual part of the filename before the last dot.
     * <pre>
     * removeExtension("file.ext") = "file"
     * removeExtension("README") = "README"
     * </pre>
     * 
     * @param fileNameOrURL the filename to query
     * @return the filename minus the extension
     */
    public static String removeExtension(String fileNameOrURL) {
        // Like getExtension, a dot before the last separator is ignored, so "a.b/c" stays "a.b/c".
        // A null argument returns null.
        int lastDot = indexOfExtension(fileNameOrURL);
        if (lastDot != -1) {
            return fileNameOrURL.substring(0, lastDot);
        }
        return fileNameOrURL;
    }

    /**
     * Returns the index of the last extension separator character, which is a dot.
     *
     * @param fileNameOrURL the filename or path, null returns -1
     * @return the index of the last separator character, or -1 if there is no such character
     */
    public static int indexOfExtension(String fileNameOrURL) {
        if (fileNameOrURL == null) {
            return -1;
        }
        final int extensionPos = fileNameOrURL.lastIndexOf(EXTENSION_SEPARATOR);
        final int lastSeparator = indexOfLastSeparator(fileNameOrURL);
        // A dot before the last separator belongs to a directory name. For "a.b/c" the dot is at 1
        // and the separator at 3, so the result is -1.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Returns the index of the last directory separator character.
     * This method will handle a file in either Unix or Windows format. The position of the last forward or
     * backslash is returned.
     *
     * @param fileNameOrURL the filename or path, null returns -1
     * @return the index of the last separator character, or -1 if there is no such character
     */
    public static int indexOfLastSeparator(String fileNameOrURL) {
        if (fileNameOrURL == null) {
            return -1;
        }
        final int lastUnixPos = fileNameOrURL.lastIndexOf(UNIX_SEPARATOR);
        final int lastWindowsPos = fileNameOrURL.lastIndexOf(WINDOWS_SEPARATOR);
        // With no separator of either kind, both values are -1 and so is the result.
        return Math.max(lastUnixPos, lastWindowsPos);
    }

}
