/*
 * One public static int, read as id.id1 and reassignable because it is not final.
 */
package app.resources;

public abstract class id {
    public static int id1 = 2131296303;
}
