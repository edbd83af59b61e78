package app.engine;

public abstract class CrashReporter {

    public abstract void report(String code, String message, String processName, int vmId);
}
