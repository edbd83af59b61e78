package app.engine;

import log.Logger;

public class EngineHeartbeat {
    public volatile boolean running = false;

    public Thread thread = null;

    /**
     * stop heartbeat
     */
    public void stop() {
        running = false;
    }

    public void start(final String pkg) {
        running = true;
        if (null == thread || !thread.isAlive()) {
            thread = new Thread() {
                @Override
                public void run() {
                    Thread.currentThread().setName(String.format("vmos-engine-heartbeat#%s", pkg));
                    while (running) {
                        try {
                            EngineEventDispatcher.postEventDefault(1005, null);
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            Logger.debug("vmos engine heartbeat error: " + e.getMessage());
                        }
                    }
                }
            };

            thread.start();
        }
    }
}
