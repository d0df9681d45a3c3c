/*
 * Mutable string holder, initially empty, whose public field callers reassign.
 */
package clip.clir.util.stemmer;

class NewString {
    public String str = "";
}
