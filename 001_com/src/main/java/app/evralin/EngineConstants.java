/*
 * Holds shared constants for the engine: small numeric codes, negative status values, key strings,
 * event identifiers in a 5000 block and a 6000 block, and intent action strings. Two static
 * helpers sit beside them. newId produces random hex identifiers. nameOfValue maps a value back to
 * the names of the public constants that carry it, by scanning this class with reflection. That
 * lookup compares values as text, so every constant that shares a value appears together in its
 * result. Any constant added here with a value that is already used joins those results too.
 */
package app.evralin;

import java.lang.reflect.Field;
import java.util.UUID;

/**
 * Every member is static, and enabled is the only field that is not final.
 */
public class EngineConstants {

    /**
     * As a static final boolean this is a compile-time constant, so callers inline its value.
     * Changing it only takes effect in code that is recompiled against the new value.
     */
    public final static boolean FLAG_FALSE = false;

    /**
     * Holds the same value as FLAG_FALSE, so nameOfValue(false) lists both names, and also enabled
     * while that flag stays false.
     */
    public final static boolean FLAG_FALSE_2 = false;

    /**
     * CODE_0 through CODE_62 each hold exactly the number in their name, in one unbroken run.
     * nameOfValue(7) therefore returns CODE_7 together with every suffixed variant below that also
     * holds 7, such as CODE_7_2 and CODE_7_3.
     */
    public final static int CODE_0 = 0;
    public final static int CODE_1 = 1;
    public final static int CODE_2 = 2;
    public final static int CODE_3 = 3;
    public final static int CODE_4 = 4;
    public final static int CODE_5 = 5;
    public final static int CODE_6 = 6;
    public final static int CODE_7 = 7;
    public final static int CODE_8 = 8;
    public final static int CODE_9 = 9;
    public final static int CODE_10 = 10;
    public final static int CODE_11 = 11;
    public final static int CODE_12 = 12;
    public final static int CODE_13 = 13;
    public final static int CODE_14 = 14;
    public final static int CODE_15 = 15;
    public final static int CODE_16 = 16;
    public final static int CODE_17 = 17;
    public final static int CODE_18 = 18;
    public final static int CODE_19 = 19;
    public final static int CODE_20 = 20;
    public final static int CODE_21 = 21;
    public final static int CODE_22 = 22;
    public final static int CODE_23 = 23;
    public final static int CODE_24 = 24;
    public final static int CODE_25 = 25;
    public final static int CODE_26 = 26;
    public final static int CODE_27 = 27;
    public final static int CODE_28 = 28;
    public final static int CODE_29 = 29;
    public final static int CODE_30 = 30;
    public final static int CODE_31 = 31;
    public final static int CODE_32 = 32;
    public final static int CODE_33 = 33;
    public final static int CODE_34 = 34;
    public final static int CODE_35 = 35;
    public final static int CODE_36 = 36;
    public final static int CODE_37 = 37;
    public final static int CODE_38 = 38;
    public final static int CODE_39 = 39;
    public final static int CODE_40 = 40;
    public final static int CODE_41 = 41;
    public final static int CODE_42 = 42;
    public final static int CODE_43 = 43;
    public final static int CODE_44 = 44;
    public final static int CODE_45 = 45;
    public final static int CODE_46 = 46;
    public final static int CODE_47 = 47;
    public final static int CODE_48 = 48;
    public final static int CODE_49 = 49;
    public final static int CODE_50 = 50;
    public final static int CODE_51 = 51;
    public final static int CODE_52 = 52;
    public final static int CODE_53 = 53;
    public final static int CODE_54 = 54;
    public final static int CODE_55 = 55;
    public final static int CODE_56 = 56;
    public final static int CODE_57 = 57;
    public final static int CODE_58 = 58;
    public final static int CODE_59 = 59;
    public final static int CODE_60 = 60;
    public final static int CODE_61 = 61;
    public final static int CODE_62 = 62;

    /**
     * Declared apart from the 0 to 62 run, but it follows the same rule: the value matches the
     * number in the name.
     */
    public static final int CODE_118 = 118;

    /**
     * The suffix after the second underscore in the groups below only tells same-valued names
     * apart. For example, CODE_1_1 through CODE_1_9 all equal 1.
     */
    public final static int CODE_100 = 100;
    public final static int CODE_200 = 200;
    public final static int CODE_300 = 300;
    public final static int CODE_1_1 = 1;
    public final static int CODE_2_1 = 2;

    public final static int CODE_1_2 = 1;
    public final static int CODE_2_2 = 2;
    public final static int CODE_3_2 = 3;

    public final static int CODE_1_3 = 1;
    public final static int CODE_2_3 = 2;
    public final static int CODE_3_3 = 3;
    public final static int CODE_4_2 = 4;
    public final static int CODE_5_2 = 5;
    public final static int CODE_6_2 = 6;
    public final static int CODE_7_2 = 7;
    public final static int CODE_8_2 = 8;
    public final static int CODE_9_2 = 9;
    public final static int CODE_10_2 = 10;
    public final static int CODE_11_2 = 11;
    public final static int CODE_12_2 = 12;
    public final static int CODE_13_2 = 13;
    public final static int CODE_14_2 = 14;

    public final static int CODE_15_2 = 15;
    public final static int CODE_16_2 = 16;
    public final static int CODE_17_2 = 17;
    public final static int CODE_18_2 = 18;
    public final static int CODE_19_2 = 19;
    /**
     * Shares its value with CODE_100, so nameOfValue(100) yields both names joined by a bar, in
     * whatever order reflection reports them.
     */
    public final static int CODE_100_2 = 100;
    public final static int CODE_1_4 = 1;
    public final static int CODE_2_4 = 2;
    public final static int CODE_3_4 = 3;
    public final static int CODE_4_3 = 4;
    /**
     * A second zero alongside CODE_0, so nameOfValue(0) returns at least two names.
     */
    public final static int CODE_0_2 = 0;
    public final static int CODE_1_5 = 1;

    public final static int CODE_3_5 = 3;
    public final static int CODE_1_6 = 1;
    public final static int CODE_2_5 = 2;
    public final static int CODE_2_6 = 2;
    public final static int CODE_3_6 = 3;
    public final static int CODE_4_4 = 4;
    public final static int CODE_5_3 = 5;
    public final static int CODE_6_3 = 6;
    public final static int CODE_7_3 = 7;
    public final static int CODE_8_3 = 8;

    public final static int CODE_10_3 = 10;
    public final static int CODE_11_3 = 11;
    public final static int CODE_12_3 = 12;
    public final static int CODE_13_3 = 13;
    public final static int CODE_14_3 = 14;
    public final static int CODE_1_7 = 1;
    public final static int CODE_3_7 = 3;
    public final static int CODE_4_5 = 4;
    public final static int CODE_5_4 = 5;
    public final static int CODE_6_4 = 6;
    public final static int CODE_1_8 = 1;

    public final static int CODE_1_9 = 1;
    public final static int CODE_3_8 = 3;

    /**
     * CODE_NEG_25 and CODE_NEG_25_2 are equal, so a lookup of -25 returns both names.
     */
    public final static int CODE_NEG_1 = -1;
    public final static int CODE_NEG_25 = -25;
    public final static int CODE_NEG_25_2 = -25;
    public final static int CODE_NEG_26 = -26;
    public final static int CODE_NEG_2 = -2;

    /**
     * A run of negative values in the thousands, well apart from the small negative codes above,
     * so nameOfValue does not mix the two groups.
     */
    public final static int CODE_NEG_1000 = -1000;
    public final static int CODE_NEG_1001 = -1001;
    public final static int CODE_NEG_1002 = -1002;

    /**
     * Only the key strings for the proxy host, port, user and password are defined here, not any
     * values for them.
     */
    public final static String VMPROXY_IP = "vmproxy.ip";
    public final static String VMPROXY_PORT = "vmproxy.port";
    public final static String VMPROXY_USR = "vmproxy.usr";
    public final static String VMPROXY_PW = "vmproxy.pw";

    public final static String KEY_STYLE = "key_style";

    /**
     * Because nameOfValue also compares strings, passing one of these values back gives its
     * constant name. For example, nameOfValue("persist.clip.enable") returns
     * "PERSIST_CLIP_ENABLE".
     */
    public final static String PERSIST_CLIP_ENABLE = "persist.clip.enable";

    public final static String PERSIST_NOTI_ENABLE = "persist.noti.enable";


    public final static String KEY_VMOS_BACK_CODE_INJECT = "key_vmos_back_code_inject";

    public final static String SOCKET_DISCONNECT_EXTRA = "ex.socket.disconnect";

    /**
     * Each key string here is distinct from the others, so a lookup by value returns a single name
     * for it.
     */
    public static final String EX_ENGINE_NAME = "ex_engine";

    public static final String EX_PLUGIN_NAME = "ex_plugin";

    public static final String EX_ENGINE_KRN_PORT = "ex_engine_krn_port";


    public static final String VMOS_R_NAME = "exvmosR";


    public static final String VMOS_ENG_NAME = "exvmoseng";


    public static final String VMOS_PLUGIN_NAME = "exvmosplugin";


    /**
     * Builds a random version 4 UUID and strips its hyphens. The result is a fresh value on every
     * call and carries no ordering.
     */
    public static String newId() {
        // UUID.toString gives 36 characters in 8-4-4-4-12 form. Removing the four hyphens leaves
        // 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }


    /**
     * 消息ID定义
     */
    public final static int ENGINE_EVENT_5000 = 5000;
    /**
     * Event identifiers rise by one from 5000 to 5040. No constant holds 5035, so
     * nameOfValue(5035) finds no name and returns "5035".
     */
    public final static int ENGINE_EVENT_5001 = 5001;
    public final static int ENGINE_EVENT_5002 = 5002;
    public final static int ENGINE_EVENT_5003 = 5003;
    public final static int ENGINE_EVENT_5004 = 5004;
    public final static int ENGINE_EVENT_5005 = 5005;
    public final static int ENGINE_EVENT_5006 = 5006;
    public final static int ENGINE_EVENT_5007 = 5007;
    public final static int ENGINE_EVENT_5008 = 5008;
    public final static int ENGINE_EVENT_5009 = 5009;
    public final static int ENGINE_EVENT_5010 = 5010;
    public final static int ENGINE_EVENT_5011 = 5011;
    public final static int ENGINE_EVENT_5012 = 5012;
    public final static int ENGINE_EVENT_5013 = 5013;
    public final static int ENGINE_EVENT_5014 = 5014;
    public final static int ENGINE_EVENT_5015 = 5015;
    public final static int ENGINE_EVENT_5016 = 5016;
    public final static int ENGINE_EVENT_5017 = 5017;
    public final static int ENGINE_EVENT_5018 = 5018;
    public final static int ENGINE_EVENT_5019 = 5019;
    public final static int ENGINE_EVENT_5020 = 5020;
    public final static int ENGINE_EVENT_5021 = 5021;
    public final static int ENGINE_EVENT_5022 = 5022;
    public final static int ENGINE_EVENT_5023 = 5023;
    public final static int ENGINE_EVENT_5024 = 5024;
    public final static int ENGINE_EVENT_5025 = 5025;
    public final static int ENGINE_EVENT_5026 = 5026;
    public final static int ENGINE_EVENT_5027 = 5027;
    public final static int ENGINE_EVENT_5028 = 5028;
    public final static int ENGINE_EVENT_5029 = 5029;
    public final static int ENGINE_EVENT_5030 = 5030;
    public final static int ENGINE_EVENT_5031 = 5031;
    public final static int ENGINE_EVENT_5032 = 5032;
    public final static int ENGINE_EVENT_5033 = 5033;
    public final static int ENGINE_EVENT_5034 = 5034;
    public final static int ENGINE_EVENT_5036 = 5036;
    public final static int ENGINE_EVENT_5037 = 5037;
    public final static int ENGINE_EVENT_5038 = 5038;
    public final static int ENGINE_EVENT_5039 = 5039;
    public final static int ENGINE_EVENT_5040 = 5040;


    /**
     * Stands alone, well above the 5000 to 5040 run.
     */
    public final static int ENGINE_EVENT_5400 = 5400;


    /**
     * A long copy of 5000. String.valueOf renders it as "5000", the same text as
     * ENGINE_EVENT_5000, so nameOfValue(5000) returns both names.
     */
    public final static long ENGINE_EVENT_5000_LONG = 5000l;


    /**
     * 虚拟机消息定义
     */
    public final static int ROM_EVENT_6000 = 6000;
    /**
     * Together with ROM_EVENT_6000 these run from 6000 to 6038 without gaps, so none shares a
     * value with the 5000 block.
     */
    public final static int ROM_EVENT_6001 = 6001;
    public final static int ROM_EVENT_6002 = 6002;
    public final static int ROM_EVENT_6003 = 6003;
    public final static int ROM_EVENT_6004 = 6004;
    public final static int ROM_EVENT_6005 = 6005;
    public final static int ROM_EVENT_6006 = 6006;
    public final static int ROM_EVENT_6007 = 6007;
    public final static int ROM_EVENT_6008 = 6008;
    public final static int ROM_EVENT_6009 = 6009;
    public final static int ROM_EVENT_6010 = 6010;
    public final static int ROM_EVENT_6011 = 6011;
    public final static int ROM_EVENT_6012 = 6012;
    public final static int ROM_EVENT_6013 = 6013;
    public final static int ROM_EVENT_6014 = 6014;
    public final static int ROM_EVENT_6015 = 6015;
    public final static int ROM_EVENT_6016 = 6016;
    public final static int ROM_EVENT_6017 = 6017;
    public final static int ROM_EVENT_6018 = 6018;
    public final static int ROM_EVENT_6019 = 6019;
    public final static int ROM_EVENT_6020 = 6020;
    public final static int ROM_EVENT_6021 = 6021;
    public final static int ROM_EVENT_6022 = 6022;
    public final static int ROM_EVENT_6023 = 6023;
    public final static int ROM_EVENT_6024 = 6024;
    public final static int ROM_EVENT_6025 = 6025;
    public final static int ROM_EVENT_6026 = 6026;
    public final static int ROM_EVENT_6027 = 6027;
    public final static int ROM_EVENT_6028 = 6028;
    public final static int ROM_EVENT_6029 = 6029;
    public final static int ROM_EVENT_6030 = 6030;
    public final static int ROM_EVENT_6031 = 6031;
    public final static int ROM_EVENT_6032 = 6032;
    public final static int ROM_EVENT_6033 = 6033;
    public final static int ROM_EVENT_6034 = 6034;
    public final static int ROM_EVENT_6035 = 6035;
    public final static int ROM_EVENT_6036 = 6036;
    public final static int ROM_EVENT_6037 = 6037;
    public final static int ROM_EVENT_6038 = 6038;


    public final static String VOLUME_MUTE = "volume_mute";//是否静音的常量


    /**
     * The action strings share one dotted prefix and differ only in their last segment, which
     * keeps each value distinct.
     */
    public final static String ACTION_VOLUME_MUTE = "com.galtator.evralin.engine.ACTION_VOLUME_MUTE";//静音的action

    public final static String ACTION_ENGINE_NOTIFICATION = "com.galtator.evralin.engine.ACTION_ENGINE_NOTIFICATION";

    public final static String ACTION_ROM_NOTIFICATION = "com.galtator.evralin.engine.ACTION_ROM_NOTIFICATION";

    public final static String ACTION_ENGINE_INTERNAL_NOTIFICATION = "com.galtator.evralin.engine.ACTION_ENGINE_INTERNAL_NOTIFICATION";

    /**
     * The only mutable field here, and getFields also returns it, so nameOfValue reads its current
     * value. While it is false, nameOfValue(false) includes "enabled". Once it is set to true,
     * nameOfValue(true) returns "enabled".
     */
    public static boolean enabled = false;

    // Returns the names of all public constants whose value equals the given one, joined by "|".
    public static String nameOfValue(Object value) {
        // A reflection failure outside the loop falls through to the String.valueOf fallback at
        // the end instead of throwing.
        try {
            // getFields returns only public fields, in no guaranteed order, so the order of names
            // in the joined result is not fixed.
            Field[] declaredFields = EngineConstants.class.getFields();
            StringBuilder nameBuilder = new StringBuilder();
            for (Field f : declaredFields) {
                try {
                    // Comparing String.valueOf of both sides lets values of different types match
                    // when their text is equal. Integer 1, Long 1L and the String "1" all select
                    // CODE_1, CODE_1_1 and every other constant equal to 1. A null argument
                    // compares as "null".
                    if (String.valueOf(f.get(null)).equals(String.valueOf(value))) {
                        nameBuilder.append(f.getName()).append("|");
                    }
                } catch (Exception ignored) {

                }
            }
            // Each match appended a trailing bar. For matches CODE_9 and CODE_9_2 the builder
            // holds "CODE_9|CODE_9_2|", and deleting the last character leaves "CODE_9|CODE_9_2".
            int length = nameBuilder.length();
            if (length > 0) {
                nameBuilder.deleteCharAt(length - 1);
                return nameBuilder.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when nothing matched or reflection failed, so the caller still gets text. For
        // example, nameOfValue(12345) returns "12345".
        return String.valueOf(value);
    }
}
