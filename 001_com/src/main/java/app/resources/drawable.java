/*
 * Thirty-nine public static int fields in an abstract class, read as drawable.drawableN without an
 * instance. None is final, so reads happen at run time and assignments elsewhere change them.
 * Values rise within two runs, with no duplicates.
 */
package app.resources;

public abstract class drawable {
    public static int drawable1 = 2131231251;
    public static int drawable2 = 2131231255;
    public static int drawable3 = 2131231329;
    public static int drawable4 = 2131231352;
    public static int drawable5 = 2131231375;
    public static int drawable6 = 2131231376;
    public static int drawable7 = 2131231440;
    public static int drawable8 = 2131231442;
    public static int drawable9 = 2131231443;
    public static int drawable10 = 2131231444;
    public static int drawable11 = 2131231445;
    public static int drawable12 = 2131231446;
    public static int drawable13 = 2131231447;
    /**
     * The second run starts here: drawable14 through drawable39 ascend but are all below
     * drawable1, so field number does not sort the values.
     */
    public static int drawable14 = 2131230849;
    public static int drawable15 = 2131230868;
    public static int drawable16 = 2131230887;
    public static int drawable17 = 2131230915;
    public static int drawable18 = 2131230916;
    public static int drawable19 = 2131231122;
    public static int drawable20 = 2131231203;
    public static int drawable21 = 2131231204;
    public static int drawable22 = 2131231205;
    public static int drawable23 = 2131231208;
    public static int drawable24 = 2131231210;
    public static int drawable25 = 2131231211;
    public static int drawable26 = 2131231213;
    public static int drawable27 = 2131231221;
    public static int drawable28 = 2131231227;
    public static int drawable29 = 2131231229;
    public static int drawable30 = 2131231230;
    public static int drawable31 = 2131231231;
    public static int drawable32 = 2131231232;
    public static int drawable33 = 2131231235;
    public static int drawable34 = 2131231236;
    public static int drawable35 = 2131231237;
    public static int drawable36 = 2131231238;
    public static int drawable37 = 2131231239;
    public static int drawable38 = 2131231242;
    public static int drawable39 = 2131231249;
}
