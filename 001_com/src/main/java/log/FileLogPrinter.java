/*
 * Abstract printer holding a File; it is always enabled, so Logger feeds it messages even when
 * switched off.
 */
package log;

import java.io.File;

public abstract class FileLogPrinter implements Logger.Printer {

    public final File file;

    public FileLogPrinter(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
