/*
 * Eighteen public static int fields, strictly ascending in field order, in an abstract class read
 * without an instance. None is final, so each read fetches the current value, and any assignment
 * elsewhere changes what later readers get.
 */
package app.resources;

public abstract class layout {
    public static int layout1 = 2131427390;
    public static int layout2 = 2131427391;
    public static int layout3 = 2131427392;
    public static int layout4 = 2131427423;
    public static int layout5 = 2131427424;
    public static int layout6 = 2131427425;
    public static int layout7 = 2131427427;
    public static int layout8 = 2131427428;
    public static int layout9 = 2131427429;
    public static int layout10 = 2131427438;
    public static int layout11 = 2131427439;
    public static int layout12 = 2131427440;
    public static int layout13 = 2131427442;
    public static int layout14 = 2131427444;
    public static int layout15 = 2131427447;
    public static int layout16 = 2131427448;
    public static int layout17 = 2131427453;
    public static int layout18 = 2131427454;
}
