/*
 * Forty-one public static int fields in an abstract class, read as color.colorN. None is final, so
 * values are not inlined into callers and can be changed at run time. No two fields share a value,
 * so each name maps to a distinct int.
 */
package app.resources;

public abstract class color {
    public static int color1 = 2131100099;
    public static int color2 = 2131100111;
    public static int color3 = 2131100112;
    public static int color4 = 2131100113;
    public static int color5 = 2131100114;
    public static int color6 = 2131100115;
    public static int color7 = 2131100137;
    public static int color8 = 2131100139;
    public static int color9 = 2131100170;
    public static int color10 = 2131100204;
    public static int color11 = 2131100216;
    public static int color12 = 2131100224;
    public static int color13 = 2131100225;
    public static int color14 = 2131100226;
    public static int color15 = 2131100227;
    /**
     * Field order is not numeric order: color16 through color41 are all smaller than color1
     * through color15, so code must not assume the names sort the values.
     */
    public static int color16 = 2131099785;
    public static int color17 = 2131099795;
    public static int color18 = 2131099810;
    public static int color19 = 2131099811;
    public static int color20 = 2131099817;
    public static int color21 = 2131100007;
    public static int color22 = 2131100008;
    public static int color23 = 2131100009;
    public static int color24 = 2131100015;
    public static int color25 = 2131100024;
    public static int color26 = 2131100025;
    public static int color27 = 2131100026;
    public static int color28 = 2131100027;
    public static int color29 = 2131100028;
    public static int color30 = 2131100029;
    public static int color31 = 2131100030;
    public static int color32 = 2131100031;
    public static int color33 = 2131100032;
    public static int color34 = 2131100033;
    public static int color35 = 2131100041;
    public static int color36 = 2131100042;
    public static int color37 = 2131100090;
    public static int color38 = 2131100091;
    public static int color39 = 2131100093;
    public static int color40 = 2131100097;
    public static int color41 = 2131100098;
}
