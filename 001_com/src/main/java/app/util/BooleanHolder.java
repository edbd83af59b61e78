/*
 * Mutable boolean box: code that holds the same reference, such as a lambda or callback, can
 * change the value and read it back.
 */
package app.util;

public class BooleanHolder {
    public boolean value;
    
    public BooleanHolder(boolean value){
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
