/*
 * Keeps one engine provider, a VM id and an initialized flag in static fields shared by the whole
 * process, and hands out the provider's audio recorder and sink. initEngine builds the provider
 * reflectively and passes it the current vmId, so setVmId has to come first. The audio getters
 * return null until a provider exists. Nothing here ever resets the initialized flag once
 * markInitialized sets it.
 */
package app.engine;

import app.EngineProvider;
import app.ProviderConfig;
import audio.AudioRecorder;
import audio.AudioSink;

import java.lang.reflect.Constructor;

public class EngineHolder {

    public static EngineProvider engineProvider;
    public static int vmId;
    public static boolean initialized;

    public static AudioRecorder getAudioRecorder() {
        // Reads the static field once into a local, so the null check and the call see the same
        // provider.
        EngineProvider engineProvider = EngineHolder.engineProvider;
        if (null != engineProvider) {
            return engineProvider.getAudioRecorder();
        }
        return null;
    }

    public static int getVmId() {
        return vmId;
    }

    public static void setVmId(int id) {
        vmId = id;
    }

    public static AudioSink getAudioSink() {
        EngineProvider engineProvider = EngineHolder.engineProvider;
        if (null != engineProvider) {
            return engineProvider.getAudioSink();
        }
        return null;
    }

    public static EngineProvider getEngineProvider() {
        return engineProvider;
    }

    /**
     * The provider class needs a public (int, ProviderConfig) constructor. Set vmId
     * first, because it is read at construction. A failure is printed and leaves the previous
     * provider in place.
     */
    public static void initEngine(Class<? extends EngineProvider> providerCls) {
        if (null != providerCls) {
            try {
                Constructor<?> constructor = providerCls.getConstructor(int.class, ProviderConfig.class);
                engineProvider = (EngineProvider) constructor.newInstance(getVmId(), new ProviderConfig());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        initialized = true;
    }

}
