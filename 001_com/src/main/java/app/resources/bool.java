/*
 * Six public static ints read without an instance; since none is final, readers see any
 * reassignment.
 */
package app.resources;

public abstract class bool {
    public static int bool1 = 2131034227;
    public static int bool2 = 2131034684;
    public static int bool3 = 2131034709;
    public static int bool4 = 2131034732;
    public static int bool5 = 2131034733;
    public static int bool6 = 2131034736;
}
