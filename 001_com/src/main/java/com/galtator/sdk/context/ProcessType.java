/*
 * Names four process kinds; the enum itself attaches no behaviour to any of them.
 */
package com.galtator.sdk.context;

public enum ProcessType {
    MAIN,
    SERVER,
    CONTAINER,
    UNDEFINED
}
