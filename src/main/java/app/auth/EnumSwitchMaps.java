/*
 * Builds lookup tables for five enums in a static initializer. Each table maps chosen constant
 * ordinals to case numbers starting at 1 and leaves every other slot at 0. Each table is sized
 * from values().length, so each enum needs more constants than the highest ordinal written into
 * its table.
 */
package app.auth;

import app.device2.DeviceState;
import app.state.ErrorType;
import app.state.ResultType;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$auth$MainScreenState;

    static {
        // MainScreenState ordinals 0 to 4 map to cases 1 to 5 in order, so this table yields
        // ordinal plus one, and a sixth or later constant yields 0.
        int[] screenStates = new int[MainScreenState.values().length];
        try {
            // The catch handles only NoSuchFieldError; an index past the end of the array, caused
            // by an enum with too few constants, throws ArrayIndexOutOfBoundsException out of the
            // static initializer.
            screenStates[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            screenStates[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            screenStates[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            screenStates[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            screenStates[4] = 5;
        } catch (NoSuchFieldError e) {}
        // DeviceState is mapped out of order: ordinal 7 gives case 1, 1 gives 2, 2 gives 3, 0
        // gives 4, and 4 gives 5, while ordinals 3, 5 and 6 stay 0; the enum needs at least eight
        // constants.
        int[] deviceStates = new int[DeviceState.values().length];
        try {
            deviceStates[7] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            deviceStates[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            deviceStates[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            deviceStates[0] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            deviceStates[4] = 5;
        } catch (NoSuchFieldError e) {}
        int[] dialogTypes = new int[MainDialogType.values().length];
        try {
            dialogTypes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dialogTypes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dialogTypes[2] = 3;
        } catch (NoSuchFieldError e) {}
        // ErrorType ordinals 2, 4 and 3 map to cases 1, 2 and 3, and ordinals 0 and 1 stay 0.
        int[] errorTypes = new int[ErrorType.values().length];
        try {
            errorTypes[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorTypes[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorTypes[3] = 3;
        } catch (NoSuchFieldError e) {}
        int[] resultTypes = new int[ResultType.values().length];
        try {
            resultTypes[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            resultTypes[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            resultTypes[3] = 3;
        } catch (NoSuchFieldError e) {}
        // Only screenStates is published, under this field name; the other tables are built and
        // then dropped.
        $SwitchMap$app$auth$MainScreenState = screenStates;
    }
}
