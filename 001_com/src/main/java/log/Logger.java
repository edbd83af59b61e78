/*
 * Static logging front end. Each level method formats the message and params through the current
 * Settings formatter, then passes the text to that Settings' printers. A global enabled flag
 * decides whether every printer gets each message or only those reporting themselves enabled.
 * Settings is a mutable builder that setSettings swaps in whole, and every call reads the static
 * field again.
 */
package log;

import android.util.Log;

import env.AppHostEnv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志打印器
 */
public final class Logger {

    /**
     * Starts disabled with only Printer.DEFAULT, which reports itself disabled. Nothing prints and
     * isLoggable is false until the settings change.
     */
    public static Settings settings = new Settings(false);

    public static void debug(String message, Object... params) {
        debug(Settings.getTag(settings), message, params);
    }

    public static void debug(String tag, String message, Object... params) {
        log(Log.DEBUG, tag, message, params);
    }

    public static void error(String message, Object... params) {
        error(Settings.getTag(settings), message, params);
    }

    /**
     * This resolves to error(message, params) because a Throwable is not a String. The tag is the
     * settings tag, and the formatter turns the empty message plus the throwable into a newline
     * followed by its stack trace.
     */
    public static void error(Throwable throwable) {
        error("", throwable);
    }

    public static void error(String tag, String message, Object... params) {
        log(Log.ERROR, tag, message, params);
    }

    public static void errorException(Throwable throwable) {
        error(throwable);
    }

    public static void exception(Throwable throwable) {
        error(throwable);
    }

    /**
     * Matches by exact runtime class, so a subclass instance is not returned; returns null when no
     * printer matches.
     */
    public static Printer getPrinter(Class<Printer> clazz) {
        for (Printer p : (List<Printer>) Settings.getPrinters(settings)) {
            if (p.getClass() == clazz) {
                return p;
            }
        }

        return null;
    }

    /**
     * Returns the settings' own list, so adding or removing entries here changes which printers
     * log.
     */
    public static List<Printer> getPrinters() {
        return Settings.getPrinters(settings);
    }

    public static void info(String message, Object... params) {
        info(Settings.getTag(settings), message, params);
    }

    /**
     * 当前日志打印器是否被需要
     */
    public static boolean isLoggable() {
        // True when the global switch is on and any printer exists, or when at least one printer
        // reports itself enabled.
        if (Settings.isEnabled(settings)) {
            // With the switch on, an empty printer list still means nothing would print.
            return !Settings.getPrinters(settings).isEmpty();
        }

        for (Printer printer : (List<Printer>) Settings.getPrinters(settings)) {
            if (printer.isEnabled()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEnabled() {
        return Settings.isEnabled(settings);
    }

    public static void info(String tag, String message, Object... params) {
        log(Log.INFO, tag, message, params);
    }

    public static void log(int level, String tag, String message, Object... params) {
        // Every message is dropped when the formatter is null, which setFormatter(null) allows.
        if (Settings.getFormatter(settings) == null) {
            return;
        }

        // Switched on, the text is formatted once and sent to every printer, including those
        // reporting disabled, such as DEFAULT.
        if (Settings.isEnabled(settings)) {
            String text = Settings.getFormatter(settings).format(message, params);
            for (Printer printer : (List<Printer>) Settings.getPrinters(settings)) {
                printer.println(level, tag, text);
            }
        } else {
            // Switched off, formatting waits for the first enabled printer, so no formatting work
            // happens when none is enabled.
            String text = null;
            for (Printer printer : (List<Printer>) Settings.getPrinters(settings)) {
                if (printer.isEnabled()) {
                    if (text == null) {
                        text = Settings.getFormatter(settings).format(message, params);
                    }
                    printer.println(level, tag, text);
                }
            }
        }
    }

    public static void setSettings(Settings setting) {
        // A null argument is ignored and the current settings stay.
        if (setting != null) {
            settings = setting;
        }
    }

    public static void verbose(String message, Object... params) {
        verbose(Settings.getTag(settings), message, params);
    }

    public static void verbose(String tag, String message, Object... params) {
        log(Log.VERBOSE, tag, message, params);
    }

    public static void warn(String message, Object... params) {
        warn(Settings.getTag(settings), message, params);
    }

    public static void warn(Throwable throwable) {
        warn("", throwable);
    }

    public static void warn(String tag, String message, Object... params) {
        log(Log.WARN, tag, message, params);
    }

    public static void warnException(Throwable throwable) {
        warn(throwable);
    }

    public interface Printer {
        /**
         * 输出日志
         *
         * @param level 日志等级,对应{@link Log},{@link Logger#log(int, String, String, Object...)}
         */
        void println(int level, String tag, String msg);

        /**
         * 当前控制台是否可用
         */
        boolean isEnabled();

        /**
         * Writes through android.util.Log but reports itself disabled, so it prints only while the
         * global switch is on.
         */
        Printer DEFAULT = new Printer() {
            @Override
            public void println(int level, String tag, String msg) {
                Log.println(level, tag, msg);
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

        };
    }

    /**
     * 日志格式化日志
     */
    public interface Formatter {
        String format(String message, Object... params);

        /**
         * The method reference passes the varargs array as MessageFormatter.format's Object[]
         * parameter.
         */
        Formatter DEFAULT = MessageFormatter::format;
    }

    public static class Settings {

        /**
         * Holds DEFAULT from construction; addPrinters appends after it, and setPrinters replaces
         * it.
         */
        private final List<Printer> printers = new ArrayList<>();
        private Formatter formatter = Formatter.DEFAULT;
        /**
         * Used by each level method that takes no tag argument.
         */
        private String tag = "atlas";
        private boolean enabled;
        private AppHostEnv hostEnv;

        public Settings(boolean enabled) {

            this.enabled = enabled;

            //添加默认打印器
            printers.add(Printer.DEFAULT);
        }

        public static boolean isEnabled(Settings settings) {
            return settings.enabled;
        }

        public static List getPrinters(Settings settings) {
            return settings.printers;
        }

        public static Formatter getFormatter(Settings settings) {
            return settings.formatter;
        }

        public static String getTag(Settings settings) {
            return settings.tag;
        }


        public Settings addPrinters(Printer... printers) {
            if (printers != null) {
                this.printers.addAll(Arrays.asList(printers));
            }
            return this;
        }

        public Settings setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Settings setFormatter(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Settings setPrinters(List<Printer> printers) {
            // Clears the owned list before copying entries in, so DEFAULT is dropped unless it is
            // passed again; null leaves the list empty.
            this.printers.clear();
            if (printers != null) {
                this.printers.addAll(printers);
            }

            return this;
        }

        public Settings setHostEnv(AppHostEnv hostEnv) {
            this.hostEnv = hostEnv;
            return this;
        }

        public Settings setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
