package app;

/**
 * Settings that the engine hands to the host app's EngineProvider when it creates one.
 */
public class ProviderConfig {
}
