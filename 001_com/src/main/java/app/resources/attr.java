/*
 * Twenty-seven public static int fields in an abstract class, read as attr.attrN without an
 * instance. None is final, so they are not compile-time constants: callers read them at run time,
 * and any code may reassign them. Values lie close together but do not follow field order; attr1
 * is larger than all the others.
 */
package app.resources;

public abstract class attr {
    public static int attr1 = 2130904105;
    public static int attr2 = 2130903097;
    public static int attr3 = 2130903145;
    public static int attr4 = 2130903195;
    public static int attr5 = 2130903209;
    public static int attr6 = 2130903224;
    public static int attr7 = 2130903264;
    public static int attr8 = 2130903265;
    public static int attr9 = 2130903278;
    public static int attr10 = 2130903284;
    public static int attr11 = 2130903289;
    public static int attr12 = 2130903294;
    public static int attr13 = 2130903415;
    public static int attr14 = 2130903417;
    public static int attr15 = 2130903418;
    public static int attr16 = 2130903419;
    public static int attr17 = 2130903567;
    public static int attr18 = 2130903715;
    public static int attr19 = 2130903716;
    public static int attr20 = 2130903729;
    public static int attr21 = 2130903737;
    public static int attr22 = 2130903741;
    public static int attr23 = 2130903807;
    public static int attr24 = 2130903865;
    public static int attr25 = 2130904028;
    public static int attr26 = 2130904058;
    public static int attr27 = 2130904069;
}
