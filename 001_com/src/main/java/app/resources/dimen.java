/*
 * Seven public static ints, ascending in field order and read as dimen.dimenN; none is final, so
 * each can be reassigned.
 */
package app.resources;

public abstract class dimen {
    public static int dimen1 = 2131165350;
    public static int dimen2 = 2131165419;
    public static int dimen3 = 2131165421;
    public static int dimen4 = 2131165429;
    public static int dimen5 = 2131165430;
    public static int dimen6 = 2131165432;
    public static int dimen7 = 2131165438;
}
