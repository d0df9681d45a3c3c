package clip.clir.util.stemmer;

import java.lang.reflect.Method;

import org.tartarus.snowball.SnowballProgram;

/**
 * One row of a Snowball stemmer lookup table. It holds the search string, the index of the longest
 * matching substring, a result code, and an optional routine.
 */
public class Among {
    public Among(String s, int substring_i, int result,
            String methodname, SnowballProgram methodobject) {
        this.s_size = s.length();
        this.s = s;
        this.substring_i = substring_i;
        this.result = result;
        this.methodobject = methodobject;
        // An empty name means no routine. A name not declared with no parameters on methodobject's
        // class also leaves method null. A non-empty name requires a non-null methodobject.
        if (methodname.length() == 0) {
            this.method = null;
        } else {
            try {
                this.method = methodobject.getClass().
                        getDeclaredMethod(methodname);
            } catch (NoSuchMethodException e) {
                this.method = null;
            }
        }
    }

    public int s_size;     /* length of search string */
    public String s;   /* search string */
    public int substring_i;   /* index to longest matching substring */
    public int result;      /* result of the lookup */
    public Method method;     /* method to use if substring matches */
    public SnowballProgram methodobject;
}
