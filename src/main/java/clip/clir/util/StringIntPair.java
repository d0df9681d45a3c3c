/*
 * Immutable holder pairing a string with an integer id.
 */
package clip.clir.util;

public class StringIntPair {
    public final String str;
    public final int id;
    
    public StringIntPair (String str, int id) {
        this.str = str;
        this.id = id;
    }
}
