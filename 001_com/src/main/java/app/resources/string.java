/*
 * Sixteen public static int fields, strictly ascending with no duplicates, read as string.stringN
 * without an instance. None is final, so callers see the current value at each read rather than a
 * copy fixed in their own code.
 */
package app.resources;

public abstract class string {
    public static int string1 = 2131689517;
    public static int string2 = 2131689537;
    public static int string3 = 2131689538;
    public static int string4 = 2131689539;
    public static int string5 = 2131689543;
    public static int string6 = 2131689661;
    public static int string7 = 2131689662;
    public static int string8 = 2131689751;
    public static int string9 = 2131689756;
    public static int string10 = 2131689762;
    public static int string11 = 2131689767;
    public static int string12 = 2131689781;
    public static int string13 = 2131689782;
    public static int string14 = 2131689783;
    public static int string15 = 2131689784;
    public static int string16 = 2131689791;
}
