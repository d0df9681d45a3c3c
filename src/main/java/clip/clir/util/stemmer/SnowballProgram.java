package clip.clir.util.stemmer;

/** Base of the snowball stemmers whose methods an Among names. */
public class SnowballProgram {
}
