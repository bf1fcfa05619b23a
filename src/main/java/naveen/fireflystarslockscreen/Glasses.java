/*
 * Declares an empty public class with no fields or methods.
 */
package naveen.fireflystarslockscreen;

public class Glasses {
}
