/*
 * Fifteen public static ints read as style.styleN; none is final, so all can be reassigned. Values
 * rise with the field number except at one point.
 */
package app.resources;

public abstract class style {
    public static int style1 = 2131755408;
    public static int style2 = 2131755749;
    public static int style3 = 2131755816;
    public static int style4 = 2131755823;
    public static int style5 = 2131755824;
    public static int style6 = 2131755974;
    public static int style7 = 2131755982;
    public static int style8 = 2131756000;
    /**
     * style9 is below style8, so ordering by field name does not order the values.
     */
    public static int style9 = 2131755996;
    public static int style10 = 2131756006;
    public static int style11 = 2131756007;
    public static int style12 = 2131756014;
    public static int style13 = 2131756015;
    public static int style14 = 2131756073;
    public static int style15 = 2131756081;
}
